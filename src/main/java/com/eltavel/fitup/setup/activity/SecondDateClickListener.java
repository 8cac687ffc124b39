/*
 * Another cancel handler for the birthday dialog: it closes the dialog, saves nothing and leaves
 * the picked date on the activity.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class SecondDateClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	SecondDateClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	activity.dismissBirthdayDialog();
    }
}
