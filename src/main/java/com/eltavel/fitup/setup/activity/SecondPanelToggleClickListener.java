/*
 * Closes the gender dialog without reading selectedGender, so isMale and the shown gender keep
 * their current values.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class SecondPanelToggleClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	SecondPanelToggleClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) 
    {
    	activity.dismissGenderDialog();
    }
}
