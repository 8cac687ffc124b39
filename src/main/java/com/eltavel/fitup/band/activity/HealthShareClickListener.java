/*
 * Closes the rate menu and opens heartFragment's share dialog; when heartFragment is null, the
 * click only closes the menu.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

class HealthShareClickListener implements View.OnClickListener {
    final HealthDataInfoActivity activity;

    HealthShareClickListener(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissRateMenu();
        if (activity.heartFragment != null) {
            activity.heartFragment.showShareDialog();
        }
    }
}
