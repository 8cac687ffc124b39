/*
 * Click handler with the same effect as DismissDialogListener: it dismisses the activity's
 * dateDialog, looking the field up when the click happens.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class DismissPickerListener implements View.OnClickListener{
    final AddEventRemindActivity activity;

    DismissPickerListener(AddEventRemindActivity outerinstance) {
        this.activity = outerinstance;
    }

    @Override
    public void onClick(View v) {
        activity.dateDialog.dismiss();
    }
}
