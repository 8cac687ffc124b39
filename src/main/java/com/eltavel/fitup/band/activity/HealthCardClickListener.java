/*
 * Closes the step menu and asks stepFragment to show its share dialog; when stepFragment is still
 * null, the click only closes the menu.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

class HealthCardClickListener implements View.OnClickListener {
    final HealthDataInfoActivity activity;

    HealthCardClickListener(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissStepMenu();
        if (activity.stepFragment != null) {
            activity.stepFragment.showShareDialog();
        }
    }
}
