/*
 * Click handler that closes the date dialog of the AddEventRemindActivity it was built with. It
 * reads that activity's dateDialog field at click time, not when the listener is created.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener{
    final AddEventRemindActivity activity;

    DismissDialogListener(AddEventRemindActivity outerinstance) {
        this.activity = outerinstance;
    }

    @Override
    public void onClick(View v) {
        activity.dateDialog.dismiss();
    }
}
