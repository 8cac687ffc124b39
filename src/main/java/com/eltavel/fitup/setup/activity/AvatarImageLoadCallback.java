/*
 * Shows a loaded avatar bitmap in the activity's avatar view and a blurred copy, made with
 * avatarRadius, in the background view. A null bitmap, or a call to the Drawable-taking a method,
 * falls back to the bundled icon_user_avatar image.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.BitmapUtil;

class AvatarImageLoadCallback implements com.c.a.at
{
	final UserInfoActivity activity;
	
	AvatarImageLoadCallback(UserInfoActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void a(Bitmap bitmap, com.c.a.ae.d_2 from) 
	{     	
        if (bitmap != null) 
		{
			activity.avatarView.setImageBitmap(bitmap);

			Bitmap bg = BitmapUtil.blurBitmap(activity, bitmap, activity.avatarRadius);
			// Blurring can yield null, and then the background keeps whatever it showed before.
			if (bg != null)
			{
				activity.avatarBgView.setImageBitmap(bg); 
			}
        }
		else
		{
			Bitmap b = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_user_avatar);
			activity.avatarView.setImageBitmap(b);
		}
    }

    /**
     * Does nothing, so the avatar view keeps its current image.
     */
    @Override
    public void b(Drawable drawable) 
	{

    }

    @Override
    public void a(Drawable drawable) 
	{
    	Bitmap b = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_user_avatar);
        activity.avatarView.setImageBitmap(b);
    }
}
