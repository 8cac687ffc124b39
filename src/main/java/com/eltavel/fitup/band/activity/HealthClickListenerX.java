/*
 * Dismisses the step menu of HealthDataInfoActivity and does nothing else, the same behaviour as
 * HealthClickListenerW.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

class HealthClickListenerX implements View.OnClickListener {
    final HealthDataInfoActivity activity;

    HealthClickListenerX(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissStepMenu();
    }
}
