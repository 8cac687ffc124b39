/*
 * Click handler that closes the adjust-fail dialog through dismissAdjustFailDialog and does
 * nothing else; the adjust dialog is not touched.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class PrivateBpProgressClickListener implements View.OnClickListener{
    final PrivateBpActivity activity;

    PrivateBpProgressClickListener(PrivateBpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissAdjustFailDialog();
    }
}
