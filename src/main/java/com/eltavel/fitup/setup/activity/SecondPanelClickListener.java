/*
 * Closes the dialog dismissed by dismissSkinDialog; this handler selects, stores and syncs
 * nothing.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class SecondPanelClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	SecondPanelClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	activity.dismissSkinDialog();
    }
}
