/*
 * Closes the gender dialog and then applies the picked gender. Text equal to the localized
 * app_male string sets isMale and the male gender, any other text sets female, and no pick at all
 * defaults to male.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.R;

class GenderConfirmClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;
	
	GenderConfirmClickListener(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v)
    {
    	activity.dismissGenderDialog();
		if(activity.selectedGender != null)
		{
			String temp = activity.getString(R.string.app_male);
			if(activity.selectedGender.equals(temp))
			{
				activity.isMale = true;
				activity.setMaleGender();
			}
			else
			{
				activity.isMale = false;
				activity.setFemaleGender();
			}
		}
		else
		{
			activity.isMale = true;
			activity.setMaleGender();
		}
    }
}
