/*
 * Closes the photo dialog and does nothing else, so neither the camera nor photo picking starts.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class HeaderClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	HeaderClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	activity.dismissPhotoDialog();
    }
}
