/*
 * Cancel handler that only closes the birthday dialog. It saves nothing and leaves the picked
 * year, month and day on the activity.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class DateClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	DateClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	activity.dismissBirthdayDialog();
    }
}
