/*
 * Click handler that only dismisses RegigerActivity's privacy dialog, without calling doRegister
 * as the submit handler does.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class RegisterCancelClickListener implements View.OnClickListener {

    final RegigerActivity activity;

    RegisterCancelClickListener(RegigerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPrivacyDialog();
    }
}
