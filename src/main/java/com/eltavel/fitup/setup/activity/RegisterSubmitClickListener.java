/*
 * Click handler that closes RegigerActivity's privacy dialog and then starts registration through
 * doRegister, in that order.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class RegisterSubmitClickListener implements View.OnClickListener {

    final RegigerActivity activity;

    RegisterSubmitClickListener(RegigerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPrivacyDialog();
        activity.doRegister();
    }
}
