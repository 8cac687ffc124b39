package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * Confirms exit: closes the dialog, then logs out.
 */
class SettingsClickListener2 implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsClickListener2(SettingsActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.dismissExitLoginDialog();
        activity.logout();
    }
}
