/*
 * Closes the activity's tag dialog on click; tagDialog is used without a null check, so it has to
 * exist.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class AddEventCloseClickListener implements View.OnClickListener {
    final AddEventRemindActivity activity;

    AddEventCloseClickListener(AddEventRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.tagDialog.dismiss();
    }
}
