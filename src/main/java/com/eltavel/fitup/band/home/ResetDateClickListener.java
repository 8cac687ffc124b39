/*
 * Returns the blood-pressure calendar dialog to the fragment's todayDate. It sets the label,
 * pickYear and pickMonth, and selects that day on the calendar, so later swipes continue from
 * today's month.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;

import java.util.Calendar;

class ResetDateClickListener implements View.OnClickListener {
    final BloodPressureFragment fragment;

    ResetDateClickListener(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Long todayMillis = DateUtil2.parseDateToMillis(fragment.todayDate);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(todayMillis);
        // Fields 1, 2 and 5 are Calendar's YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based,
        // matching pickMonth.
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        String monthText;
        if (month > 8) {
            monthText = year + "-" + (month + 1);
        } else {
            monthText = year + "-0" + (month + 1);
        }

        fragment.dialogDateText.setText(monthText);
        fragment.pickYear = year;
        fragment.pickMonth = month;
        // Unlike the swipe handlers, a real day is passed here instead of -1, so today is shown as
        // chosen.
        fragment.calendarView.setDate(year, month, day);
    }
}
