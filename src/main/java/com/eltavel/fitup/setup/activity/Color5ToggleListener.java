/*
 * Toggles skin2Button within the shared single selection kept in UserInfoActivity.skinIndex. The
 * other five buttons get their unselected images, then skinIndex becomes 2 when selecting or 0
 * when skin2Button was already chosen. SkinColorClickListener later reads the stored value to
 * apply the color.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.eltavel.fitup.R;

/**
 * Handles color 5 toggle events
 */
class Color5ToggleListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    Color5ToggleListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The other five buttons are reset first, so after this click only skin2Button can show a
        // selected image.
        activity.skin6Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_1_unselected));
        activity.skin5Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_2_unselected));
        activity.skin4Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_3_unselected));
        activity.skin3Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_4_unselected));
        activity.skin1Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_6_unselected));

        // Example: a skinIndex of 2 becomes 0 and shows color_5 unselected; any other value, such
        // as 5, becomes 2 and shows color_5 selected.
        if (activity.skinIndex == 2) {
            activity.skinIndex = 0;
            activity.skin2Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.color_5_unselected));
        } else {
            activity.skinIndex = 2;
            activity.skin2Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.color_5_selected));
        }
    }
}
