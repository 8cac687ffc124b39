/*
 * Closes the BP menu of HealthDataInfoActivity and nothing more; HealthClickListenerN behaves
 * identically.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

class HealthClickListenerM implements View.OnClickListener {
    final HealthDataInfoActivity activity;

    HealthClickListenerM(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissBpMenu();
    }
}
