/*
 * On click, closes the login activity's visitor dialog and does nothing else.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 关闭游客对话框
 */
class LoginRefreshClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    LoginRefreshClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissVisitorDialog();
    }
}
