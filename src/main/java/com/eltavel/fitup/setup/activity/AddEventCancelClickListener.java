/*
 * Closes the activity's repeat dialog on click; repeatDialog is used without a null check, so it
 * has to be created first.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class AddEventCancelClickListener implements View.OnClickListener {
    final AddEventRemindActivity activity;

    AddEventCancelClickListener(AddEventRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.repeatDialog.dismiss();
    }
}
