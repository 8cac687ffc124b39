/*
 * Stores each picked text in selectedInch, which ImperialHeightSaveListener requires to be
 * non-empty and parses as the inches added to the feet.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class ImperialInchPickerListener implements SlidePickerView.OnPickerChangeListener
{
	final UserInfoActivity activity;
	
	ImperialInchPickerListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onSelect(String text)
	{
		activity.selectedInch = text;
	}
}
