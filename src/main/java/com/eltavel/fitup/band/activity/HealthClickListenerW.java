/*
 * Only dismisses the step menu of HealthDataInfoActivity; HealthClickListenerX runs the same
 * single call.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

class HealthClickListenerW implements View.OnClickListener {
    final HealthDataInfoActivity activity;

    HealthClickListenerW(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissStepMenu();
    }
}
