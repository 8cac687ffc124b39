package com.eltavel.fitup.band.home;

import android.view.View;

/**
 * Forward arrow of the step date dialog: steps the month on one and redraws.
 */
class HealthNextMonthClickListener
        implements android.view.View.OnClickListener {

    final StepFragment host;

    HealthNextMonthClickListener(StepFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Months are 0-based; stepping forward from 11 wraps to 0 and increments the year.
        if (host.selectedMonth == 11) {
            host.selectedYear = host.selectedYear + 1;
            host.selectedMonth = 0;
        } else {
            host.selectedMonth = host.selectedMonth + 1;
        }
        String s = "";
        // Shown as index plus one, zero-padded: index 8 prints 09, index 9 prints 10.
        if (host.selectedMonth > 8)
            s = (new StringBuilder()).append(host.selectedYear).append("-").append(host.selectedMonth + 1).toString();
        else
            s = (new StringBuilder()).append(host.selectedYear).append("-0").append(host.selectedMonth + 1).toString();
        host.dateDialogDateView.setText(s);
        host.calendarView.setDate(host.selectedYear, host.selectedMonth, -1);
    }
}
