/*
 * Closes the step fragment's date dialog on click, leaving the selected date unchanged.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class HealthPickerCancelListener
        implements android.view.View.OnClickListener {

    final StepFragment host;

    HealthPickerCancelListener(StepFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.dateDialog.dismiss();
    }
}
