/*
 * On click, closes the login activity's privacy dialog and does nothing else.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 关闭隐私对话框
 */
class LoginButtonClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPrivacyDialog();
    }
}
