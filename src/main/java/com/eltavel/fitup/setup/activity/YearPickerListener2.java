/*
 * On each year pick, rebuilds the day list for the selected month of that year, since the day
 * count from getDaysInMonth can change with the year.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

import java.util.ArrayList;
import java.util.List;

class YearPickerListener2 implements SlidePickerView.OnPickerChangeListener
{
	final UserInfoActivity activity;
	
	YearPickerListener2(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onSelect(String text)
	{
		activity.selectedYear = text;
		int maxDay = activity.getDaysInMonth(activity.selectedYear, activity.selectedMonth);
		List<String> dayList = new ArrayList<String>();
		// Labels run from "01" to the month's last day, zero-padded below 10.
		for(int i = 1; i<= maxDay; i++)
		{
			if(i < 10)
				dayList.add("0" + i);
			else
				dayList.add("" +i );
		}
		activity.dayPicker.setData(dayList);
		String temp = activity.selectedDay;
		if(temp.startsWith("0"))
			temp = temp.substring(1, 2);
		
		int value2 = Integer.parseInt(temp);
		// A day beyond the new count falls back to "01", so "29" becomes "01" when the count drops
		// to 28. selectedDay must be non-null here.
		if(value2 > maxDay)
			activity.selectedDay = "01";
		activity.dayPicker.setSelected(activity.selectedDay);
	}
}
