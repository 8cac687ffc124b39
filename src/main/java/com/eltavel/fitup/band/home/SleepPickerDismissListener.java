/*
 * Closes the sleep fragment's date dialog on click, leaving all selection fields unchanged.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class SleepPickerDismissListener implements android.view.View.OnClickListener {

    final SleepFragment host;

    SleepPickerDismissListener(SleepFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.dateDialog.dismiss();
    }
}
