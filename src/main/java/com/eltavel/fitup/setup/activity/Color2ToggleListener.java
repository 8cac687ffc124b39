/*
 * Toggles skin5Button within the shared single selection. The other five skin buttons are reset to
 * their unselected images, then skinIndex becomes 5 when selecting or 0 when skin5Button was
 * already the selected one. SkinColorClickListener later reads the stored value to apply the
 * color.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.eltavel.fitup.R;

/**
 * Handles color 2 toggle events
 */
class Color2ToggleListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    Color2ToggleListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The other five buttons are reset first, so after this click only skin5Button can show a
        // selected image.
        activity.skin6Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_1_unselected));
        activity.skin4Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_3_unselected));
        activity.skin3Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_4_unselected));
        activity.skin2Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_5_unselected));
        activity.skin1Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_6_unselected));

        // Example: a skinIndex of 5 becomes 0 and shows color_2 unselected; any other value, such
        // as 1, becomes 5 and shows color_2 selected.
        if (activity.skinIndex == 5) {
            activity.skinIndex = 0;
            activity.skin5Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.color_2_unselected));
        } else {
            activity.skinIndex = 5;
            activity.skin5Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.color_2_selected));
        }
    }
}
