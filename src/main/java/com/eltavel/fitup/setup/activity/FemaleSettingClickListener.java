/*
 * Closes the female dialog and then opens FemaleSettingActivity through an explicit Intent.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.view.View;

/**
 * Handles female setting button click
 */
class FemaleSettingClickListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    FemaleSettingClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is already closed when FemaleSettingActivity
        // starts.
        activity.dismissFemaleDialog();
        Intent intent = new Intent();
        intent.setClass(activity, FemaleSettingActivity.class);
        activity.startActivity(intent);
    }
}
