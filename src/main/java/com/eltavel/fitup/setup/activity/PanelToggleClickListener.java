/*
 * Closes the gender dialog without applying selectedGender, unlike GenderConfirmClickListener,
 * which sets isMale after closing it.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class PanelToggleClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	PanelToggleClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) 
    {
    	activity.dismissGenderDialog();
    }
}
