/*
 * Stores each picked text in selectedFoot, which ImperialHeightSaveListener requires to be
 * non-empty and parses as the feet part of the height.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class ImperialFeetPickerListener implements SlidePickerView.OnPickerChangeListener
{
	final UserInfoActivity activity;
	
	ImperialFeetPickerListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onSelect(String text)
	{
		activity.selectedFoot = text;
	}
}
