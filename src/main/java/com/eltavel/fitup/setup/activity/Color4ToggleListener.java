/*
 * Toggles skin3Button within the shared single selection kept in UserInfoActivity.skinIndex. All
 * six button images are set, then skinIndex becomes 3 when selecting or 0 when skin3Button was
 * already the chosen one. SkinColorClickListener later reads skinIndex to show and store the
 * matching color.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.eltavel.fitup.R;

/**
 * Handles color 4 toggle events
 */
class Color4ToggleListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    Color4ToggleListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The other buttons are given their unselected images, so after this click only
        // skin3Button can show a selected image.
        activity.skin6Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_1_unselected));
        activity.skin5Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_2_unselected));
        activity.skin4Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_3_unselected));
        activity.skin3Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_4_selected));
        activity.skin2Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_5_unselected));
        activity.skin1Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_6_unselected));

        // skin3Button's final image comes from this branch either way. Example: a skinIndex of 3
        // becomes 0 and shows color_4 unselected; any other value, such as 2, becomes 3 and shows
        // color_4 selected.
        if (activity.skinIndex == 3) {
            activity.skinIndex = 0;
            activity.skin3Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.color_4_unselected));
        } else {
            activity.skinIndex = 3;
            activity.skin3Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.color_4_selected));
        }
    }
}
