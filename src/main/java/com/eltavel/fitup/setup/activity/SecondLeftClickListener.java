/*
 * Closes the dialog dismissed by dismissHeightDialog without reading or saving the selected height
 * values.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class SecondLeftClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	SecondLeftClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	activity.dismissHeightDialog();
    }
}
