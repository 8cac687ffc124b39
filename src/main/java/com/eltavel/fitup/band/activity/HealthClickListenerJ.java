/*
 * Closes HealthDataInfoActivity's rate menu and nothing else, exactly the same behaviour as
 * HealthClickListenerI.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

class HealthClickListenerJ implements View.OnClickListener {
    final HealthDataInfoActivity activity;

    HealthClickListenerJ(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissRateMenu();
    }
}
