/*
 * Stores each picked gender text in selectedGender, which the gender confirm handler compares
 * against the localized male label.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class GenderSelectionListener implements SlidePickerView.OnPickerChangeListener
{
	final UserInfoActivity activity;
	
	GenderSelectionListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onSelect(String text)
	{
		activity.selectedGender = text;
	}
}
