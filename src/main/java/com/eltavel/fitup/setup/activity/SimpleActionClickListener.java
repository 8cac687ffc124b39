/*
 * Closes the photo dialog only; unlike the camera and pick handlers, it starts neither the camera
 * nor photo picking.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class SimpleActionClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	SimpleActionClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	activity.dismissPhotoDialog();
    }
}
