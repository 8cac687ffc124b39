/*
 * Moves the host calendar dialog back one month on click. It updates host.selectedYear and
 * host.selectedMonth, the year-MM title and the calendar view, with the same steps as a right
 * swipe in CalendarMonthListener.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class CalendarPrevMonthClickListener
        implements android.view.View.OnClickListener {

    final RateFragment host;

    CalendarPrevMonthClickListener(RateFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Month 0 wraps to 11 and the year drops by one; other months just subtract one.
        if (host.selectedMonth == 0) {
            host.selectedYear = host.selectedYear + -1;
            host.selectedMonth = 11;
        } else {
            host.selectedMonth = host.selectedMonth + -1;
        }
        String s = "";
        if (host.selectedMonth > 8)
            s = (new StringBuilder()).append(host.selectedYear).append("-").append(host.selectedMonth + 1).toString();
        else
            s = (new StringBuilder()).append(host.selectedYear).append("-0").append(host.selectedMonth + 1).toString();
        // The title pads months below 10 with a zero, so month index 3 shows as "-04".
        host.dialogDateText.setText(s);
        host.calendarView.setDate(host.selectedYear, host.selectedMonth, -1);
    }
}
