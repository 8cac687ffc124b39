/*
 * Stores each picked text in selectedHeightDecimal, which is appended after selectedHeight when
 * HeightMetricSaveListener parses the height.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class HeightInchPickerListener implements SlidePickerView.OnPickerChangeListener
{
	final UserInfoActivity activity;
	
	HeightInchPickerListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onSelect(String text)
	{
		activity.selectedHeightDecimal = text;
	}
}
