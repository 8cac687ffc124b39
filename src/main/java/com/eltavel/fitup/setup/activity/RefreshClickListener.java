/*
 * Click handler that only calls UserInfoActivity.dismissSkinDesDialog, the same action
 * UpdateClickListener performs.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * Dismisses the skin description dialog
 */
class RefreshClickListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    RefreshClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissSkinDesDialog();
    }
}
