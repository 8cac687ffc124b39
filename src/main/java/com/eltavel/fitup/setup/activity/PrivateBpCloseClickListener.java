/*
 * Closes the dialog through dismissBpDialog on click, the same action as the back listener,
 * without committing any picker values.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class PrivateBpCloseClickListener implements View.OnClickListener{
    final PrivateBpActivity activity;

    PrivateBpCloseClickListener(PrivateBpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissBpDialog();
    }
}
