/*
 * Resets the sleep fragment's calendar dialog to host.todayDate on click. The string is parsed
 * into year, zero-based month and day, which set the title, calYear, calMonth and the view.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;

class SleepTodayClickListener implements android.view.View.OnClickListener {

    final SleepFragment host;

    SleepTodayClickListener(SleepFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        long l = DateUtil2.parseDateToMillis(host.todayDate);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Clearing before setTimeInMillis leaves the parsed instant alone to decide the fields;
        // get(1), get(2) and get(5) are year, zero-based month and day.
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
        host.dialogDateText.setText(s);
        host.calYear = i;
        host.calMonth = j;
        // Only the view gets day k; calDay is not changed here.
        host.dialogCalendarView.setDate(i, j, k);
    }
}
