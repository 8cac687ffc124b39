/*
 * Stores each picked text in selectedHeight, the first part of the string that
 * HeightMetricSaveListener joins with selectedHeightDecimal and parses.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class HeightFeetPickerListener implements SlidePickerView.OnPickerChangeListener
{
	final UserInfoActivity activity;
	
	HeightFeetPickerListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onSelect(String text)
	{
		activity.selectedHeight = text;
	}
}
