/*
 * Click handler that only calls UserInfoActivity.dismissNameDialog, without saving the typed name;
 * NameSaveClickListener is the handler that saves it.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * Dismisses the name dialog
 */
class FinishClickListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    FinishClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissNameDialog();
    }
}
