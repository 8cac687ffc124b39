/*
 * One of six click handlers that share UserInfoActivity.skinIndex as a single skin selection. It
 * resets the other five skin buttons to their unselected images, then toggles skin6Button, storing
 * 6 when selecting and 0 when the same button is clicked again. SkinColorClickListener later reads
 * skinIndex to apply the choice.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.eltavel.fitup.R;

/**
 * Handles color 1 toggle events
 */
class Color1ToggleListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    Color1ToggleListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The other five buttons are cleared first, so after this click only skin6Button can show
        // a selected image.
        activity.skin5Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_2_unselected));
        activity.skin4Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_3_unselected));
        activity.skin3Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_4_unselected));
        activity.skin2Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_5_unselected));
        activity.skin1Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.color_6_unselected));

        // Example: a skinIndex of 6 becomes 0 and the button is shown unselected; any other value,
        // such as 3, becomes 6 and the button is shown selected.
        if (activity.skinIndex == 6) {
            activity.skinIndex = 0;
            activity.skin6Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.color_1_unselected));
        } else {
            activity.skinIndex = 6;
            activity.skin6Button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.color_1_selected));
        }
    }
}
