/*
 * Confirms the week-day repeat dialog of AddClockActivity. A "0000000" repeat code just closes the
 * dialog. Any other code is stored with repeatType 3 and turned into localized day names for the
 * repeat label, and then the remaining time is updated.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.R;

class RepeatDaysClickListener implements View.OnClickListener
{
	final AddClockActivity activity;
	
	RepeatDaysClickListener(AddClockActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	String weekDayStr = activity.weekDayAdapter.getRepeatCode();
    	// With no day selected, the previous repeat settings stay untouched.
    	if(weekDayStr.equals("0000000"))
    		activity.dismissWeekDayDialog();
    	else
    	{
    		activity.dismissWeekDayDialog();
    		activity.repeatType = 3;
        	activity.repeatDays = weekDayStr;
        	StringBuilder sb = new StringBuilder("");
        	// Walking from the last character to the first lists the days Monday to Sunday, since
        	// index 6 is Monday and index 0 is Sunday. So "1000001" yields the Monday label and
        	// then the Sunday label, each followed by a space.
        	for(int i = activity.repeatDays.length() - 1; i >= 0; --i)
        	{
        		String temp = activity.repeatDays.substring(i, i + 1);
        		if(i == 6)
        		{
        			if(temp.equals("1"))
        				sb.append(activity.getString(R.string.app_monday2)).append(" ");
        		}
        		else if(i == 5)
        		{
        			if(temp.equals("1"))
        				sb.append(activity.getString(R.string.app_tuesday2)).append(" ");
        		}
        		else if(i == 4)
        		{
        			if(temp.equals("1"))
        				sb.append(activity.getString(R.string.app_wednesday2)).append(" ");
        		}
        		else if(i == 3)
        		{
        			if(temp.equals("1"))
        				sb.append(activity.getString(R.string.app_thursday2)).append(" ");
        		}
        		else if(i == 2)
        		{
        			if(temp.equals("1"))
        				sb.append(activity.getString(R.string.app_friday2)).append(" ");
        		}
        		else if(i == 1)
        		{
        			if(temp.equals("1"))
        				sb.append(activity.getString(R.string.app_saturday2)).append(" ");
        		}
        		else if(i == 0)
        		{
        			if(temp.equals("1"))
        				sb.append(activity.getString(R.string.app_sunday2)).append(" ");
        		}
        	}
        	activity.repeatValueView.setText(sb.toString());
        	activity.updateRemainingTime();
    	}
    }
}
