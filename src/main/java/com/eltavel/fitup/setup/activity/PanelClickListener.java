/*
 * Closes the dialog dismissed by dismissSkinDialog and does nothing else; no choice is read or
 * stored.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class PanelClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	PanelClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	activity.dismissSkinDialog();
    }
}
