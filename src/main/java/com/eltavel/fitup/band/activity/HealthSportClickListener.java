/*
 * Closes the step menu of HealthDataInfoActivity, then starts SportTypeActivity from the sport
 * package through an explicit intent with no extras, the same pattern the BP and rate menu
 * listeners use.
 */
package com.eltavel.fitup.band.activity;

import android.content.Intent;
import android.view.View;

import com.eltavel.fitup.sport.activity.SportTypeActivity;

class HealthSportClickListener implements View.OnClickListener {
    final HealthDataInfoActivity activity;

    HealthSportClickListener(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissStepMenu();
        Intent intent = new Intent();
        intent.setClass(activity, SportTypeActivity.class);
        activity.startActivity(intent);
    }
}
