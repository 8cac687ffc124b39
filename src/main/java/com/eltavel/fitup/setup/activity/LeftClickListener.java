/*
 * Closes the dialog dismissed by dismissHeightDialog, the one HeightMetricSaveListener closes
 * after saving, without saving anything itself.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class LeftClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	LeftClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	activity.dismissHeightDialog();
    }
}
