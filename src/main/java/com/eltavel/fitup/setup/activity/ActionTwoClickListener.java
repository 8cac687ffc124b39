/*
 * Photo-dialog option handler that closes the dialog first and then asks the activity to pick a
 * photo, passing argument 2.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class ActionTwoClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	ActionTwoClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	activity.dismissPhotoDialog();
    	activity.pickPhoto(2);
    }
}
