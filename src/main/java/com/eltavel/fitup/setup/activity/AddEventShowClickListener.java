/*
 * Closes the weekday dialog on click through the activity's dismiss method, without reading or
 * keeping any weekday selection.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class AddEventShowClickListener implements View.OnClickListener {
    final AddEventRemindActivity activity;

    AddEventShowClickListener(AddEventRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dismissWeekDayDialog();
    }
}
