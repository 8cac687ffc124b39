/*
 * Click handler for the confirm button of SettingsActivity's exit dialog. It keeps the activity
 * only to call its dialog and logout methods, in that order.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * Confirms exit: closes the dialog, then logs out.
 */
class ExitConfirmClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ExitConfirmClickListener(SettingsActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.dismissExitLoginDialog();
        activity.logout();
    }
}
