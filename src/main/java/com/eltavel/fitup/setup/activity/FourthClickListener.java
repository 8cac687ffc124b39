/*
 * Closes the dialog dismissed by dismissHeightFootDialog, the one the feet-and-inches save also
 * closes, without saving anything.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class FourthClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	FourthClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	activity.dismissHeightFootDialog();
    }
}
