/*
 * Resets the step fragment's date dialog to the host's today string on click. The string is parsed
 * into year, zero-based month and day, which set the title, selectYear, selectMonth and the
 * ccvDate view.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;

import java.util.Calendar;

class HealthTodayClickListener
        implements android.view.View.OnClickListener {

    final StepFragment host;

    HealthTodayClickListener(StepFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        long l = DateUtil2.parseDateToMillis(host.today);
        Calendar calendar = Calendar.getInstance();
        // Clearing first leaves only the parsed instant to decide the fields; get(1), get(2) and
        // get(5) read year, zero-based month and day of month.
        calendar.clear();
        calendar.setTimeInMillis(l);
        int i = calendar.get(1);
        int j = calendar.get(2);
        int k = calendar.get(5);
        String s = "";
        if (j > 8)
            s = (new StringBuilder()).append(i).append("-").append(j + 1).toString();
        else
            s = (new StringBuilder()).append(i).append("-0").append(j + 1).toString();
        host.tvDialogDate.setText(s);
        host.selectYear = i;
        host.selectMonth = j;
        // Only the view gets the day k; selectDay is left unchanged.
        host.ccvDate.setDate(i, j, k);
    }
}
