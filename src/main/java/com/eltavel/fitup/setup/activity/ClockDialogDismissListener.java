/*
 * Closes the AddClockActivity's repeat dialog when the view it is attached to is clicked, and does
 * nothing else.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class ClockDialogDismissListener implements View.OnClickListener {

    final AddClockActivity activity;

    ClockDialogDismissListener(AddClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.repeatDialog.dismiss();
    }
}
