/*
 * Fills the avatar views of a CareInfoActivity from an image result. A non-null bitmap is shown in
 * the avatar view, and a blurred copy at the activity's defaultSize goes into the background view.
 * A null bitmap, or a call to a(Drawable), shows the bundled user icon instead.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.c.a.ae;
import com.c.a.at;
import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.BitmapUtil;

class AvatarTarget implements at {
    final CareInfoActivity activity;

    AvatarTarget(CareInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty, so this call changes no view.
     */
    @Override
    public void b(Drawable drawable) {

    }

    @Override
    public void a(Bitmap bitmap, ae.d_2 from) {
        if (bitmap != null) {
            activity.avatarView.setImageBitmap(bitmap);
            // The blurred copy is optional; when blurBitmap returns null the background keeps
            // whatever it showed before.
            Bitmap bitmap2 = BitmapUtil.blurBitmap(activity, bitmap, activity.defaultSize);
            if (bitmap2 != null) {
                activity.avatarBgView.setImageBitmap(bitmap2);
            }
        } else {
            activity.avatarView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_user_avatar));
        }
    }

    @Override
    public void a(Drawable drawable) {
        // Same fallback icon as the null-bitmap case, decoded again on each call.
        activity.avatarView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_user_avatar));
    }
}
