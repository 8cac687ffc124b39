/*
 * Closes the BP menu of HealthDataInfoActivity first, then starts BpTestActivity through an
 * explicit intent built with setClass and carrying no extras.
 */
package com.eltavel.fitup.band.activity;

import android.content.Intent;
import android.view.View;

class HealthBpClickListener implements View.OnClickListener {
    final HealthDataInfoActivity activity;

    HealthBpClickListener(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissBpMenu();
        Intent intent = new Intent();
        intent.setClass(activity, BpTestActivity.class);
        activity.startActivity(intent);
    }
}
