/*
 * Closes the dialog dismissed by dismissHeightFootDialog without parsing selectedFoot or
 * selectedInch or saving a height.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class ThirdClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	ThirdClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	activity.dismissHeightFootDialog();
    }
}
