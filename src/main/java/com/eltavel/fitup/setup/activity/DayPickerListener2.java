/*
 * Records each picked day text in selectedDay, which the month and year listeners re-check and the
 * birthday save joins into the date.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class DayPickerListener2 implements SlidePickerView.OnPickerChangeListener
{
	final UserInfoActivity activity;
	
	DayPickerListener2(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onSelect(String text)
	{
		activity.selectedDay = text;
	}
}
