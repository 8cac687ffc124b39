/*
 * Handles a click on the settings screen by asking the activity to dismiss its exit-login dialog;
 * the clicked view is not used.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissExitLoginDialog();
    }
}
