/*
 * Click handler that only calls UserInfoActivity.dismissSkinDesDialog, closing the dialog that
 * SkinDesClickListener opens.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * Dismisses the skin description dialog
 */
class UpdateClickListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    UpdateClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissSkinDesDialog();
    }
}
