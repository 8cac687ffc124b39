/*
 * On click, closes the adjust dialog first and then calls cancelAdjust on the activity, so the
 * dialog is gone before the cancel runs.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class PrivateBpResetClickListener implements View.OnClickListener{
    final PrivateBpActivity activity;

    PrivateBpResetClickListener(PrivateBpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissAdjustDialog();
        activity.cancelAdjust();
    }
}
