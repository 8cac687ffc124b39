/*
 * Closes the rate menu of HealthDataInfoActivity, then starts RateTestActivity through an explicit
 * intent with no extras, so the menu is closed before the new activity launches.
 */
package com.eltavel.fitup.band.activity;

import android.content.Intent;
import android.view.View;

class HealthRateClickListener implements View.OnClickListener {
    final HealthDataInfoActivity activity;

    HealthRateClickListener(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissRateMenu();
        Intent intent = new Intent();
        intent.setClass(activity, RateTestActivity.class);
        activity.startActivity(intent);
    }
}
