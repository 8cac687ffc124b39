package com.eltavel.fitup.band.home;

import android.view.View;

/**
 * Date-picker dismissal listener: closes the sleep date dialog without
 * changing the selected date.
 */
class SleepPickerCloseListener
        implements View.OnClickListener {

    final SleepFragment host;

    SleepPickerCloseListener(SleepFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Only the dialog closes; the selected date and loaded data do not change.
        host.dateDialog.dismiss();
    }
}
