/*
 * Click handler that dismisses the activity's bmiDialog; bmiDialog must already exist when the
 * click arrives.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * Handles dismiss dialog button click
 */
class DismissDialogClickListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    DismissDialogClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bmiDialog.dismiss();
    }
}
