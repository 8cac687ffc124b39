/*
 * Closes the host fragment's date-picker dialog on click, leaving the selected year, month and all
 * other host fields unchanged.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class CalendarDismissClickListener
        implements android.view.View.OnClickListener {

    final RateFragment host;

    CalendarDismissClickListener(RateFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.datePickerDialog.dismiss();
    }
}
