/*
 * Only dismisses the rate menu of HealthDataInfoActivity; HealthClickListenerJ makes the same
 * single call.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

class HealthClickListenerI implements View.OnClickListener {
    final HealthDataInfoActivity activity;

    HealthClickListenerI(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissRateMenu();
    }
}
