/*
 * Moves the sleep fragment's calendar dialog back one month on click. It updates calYear and
 * calMonth, the year-MM title and dialogCalendarView.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class SleepPrevMonthClickListener implements android.view.View.OnClickListener {

    final SleepFragment host;

    SleepPrevMonthClickListener(SleepFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Month 0 wraps to 11 and the year drops by one.
        if (host.calMonth == 0) {
            host.calYear = host.calYear + -1;
            host.calMonth = 11;
        } else {
            host.calMonth = host.calMonth + -1;
        }
        String s = "";
        if (host.calMonth > 8)
            s = (new StringBuilder()).append(host.calYear).append("-").append(host.calMonth + 1).toString();
        else
            s = (new StringBuilder()).append(host.calYear).append("-0").append(host.calMonth + 1).toString();
        host.dialogDateText.setText(s);
        // The day is -1, so only year and month go to the view.
        host.dialogCalendarView.setDate(host.calYear, host.calMonth, -1);
    }
}
