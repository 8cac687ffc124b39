/*
 * Empties UserInfoActivity's nameInput text field on click; no stored name is changed here.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * Handles clear name button click
 */
class ClearNameClickListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    ClearNameClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nameInput.setText("");
    }
}
