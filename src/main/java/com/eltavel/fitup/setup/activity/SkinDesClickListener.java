/*
 * Click handler that opens the skin description dialog through UserInfoActivity.showSkinDesDialog;
 * RefreshClickListener and UpdateClickListener close it again.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * Opens the skin description dialog
 */
class SkinDesClickListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    SkinDesClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSkinDesDialog();
    }
}
