/*
 * Advances the step fragment's date dialog one month on click. It updates selectYear and
 * selectMonth, the year-MM title in tvDialogDate and the ccvDate view.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class HealthNextMonthClickListener
        implements android.view.View.OnClickListener {

    final StepFragment host;

    HealthNextMonthClickListener(StepFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Month 11 wraps to 0 with the year plus one; months are zero-based, so the title shows
        // month + 1.
        if (host.selectMonth == 11) {
            host.selectYear = host.selectYear + 1;
            host.selectMonth = 0;
        } else {
            host.selectMonth = host.selectMonth + 1;
        }
        String s = "";
        if (host.selectMonth > 8)
            s = (new StringBuilder()).append(host.selectYear).append("-").append(host.selectMonth + 1).toString();
        else
            s = (new StringBuilder()).append(host.selectYear).append("-0").append(host.selectMonth + 1).toString();
        host.tvDialogDate.setText(s);
        // Passes -1 as the day, so only year and month go to the view.
        host.ccvDate.setDate(host.selectYear, host.selectMonth, -1);
    }
}
