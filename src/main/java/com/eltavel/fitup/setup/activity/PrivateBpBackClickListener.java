/*
 * Click handler that only closes the activity's dialog through dismissBpDialog; the clicked view
 * is ignored.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class PrivateBpBackClickListener implements View.OnClickListener{
    final PrivateBpActivity activity;

    PrivateBpBackClickListener(PrivateBpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissBpDialog();
    }
}
