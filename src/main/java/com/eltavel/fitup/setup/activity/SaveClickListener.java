package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.utils.PrefsUtils;

/**
 * Closes the female dialog and marks the female setting as open
 */
class SaveClickListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    SaveClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first. The value 1 is written on every tap, so repeated taps leave the
        // same stored value.
        activity.dismissFemaleDialog();
        PrefsUtils.setFemaleOpen(activity.getApplicationContext(), 1);
    }
}
