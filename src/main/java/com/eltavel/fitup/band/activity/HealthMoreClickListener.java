/*
 * Closes the BP menu and, if bpFragment exists, opens that fragment's share dialog; with a null
 * fragment the click only closes the menu.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

class HealthMoreClickListener implements View.OnClickListener {
    final HealthDataInfoActivity activity;

    HealthMoreClickListener(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissBpMenu();
        if (activity.bpFragment != null) {
            activity.bpFragment.showShareDialog();
        }
    }
}
