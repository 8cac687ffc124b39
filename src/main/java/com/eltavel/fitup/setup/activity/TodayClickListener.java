/*
 * Click handler that jumps the calendar to the date held in the activity's currentDate string.
 * DateUtil2 turns that string into milliseconds. A Calendar then splits the value into year,
 * 0-based month and day, which set the title and the calendar view.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;

import java.util.Calendar;

class TodayClickListener implements View.OnClickListener{
    final AddEventRemindActivity activity;

    TodayClickListener(AddEventRemindActivity outerinstance) {
        this.activity = outerinstance;
    }

    @Override
    public void onClick(View v) {
        Long date = DateUtil2.parseDateToMillis(activity.currentDate);
        Calendar c =Calendar.getInstance();
        c.clear();

        c.setTimeInMillis(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        String currentDate = "";
        // The title keeps only year and month, in the same year-MM form as the month handlers; the
        // day goes only to setDate.
        if (month > 8) {
            currentDate = year + "-" + (month + 1);
        } else {
            currentDate = year + "-0" + (month + 1);
        }
        activity.dateTitleView.setText(currentDate);
        activity.calendarView.setDate(year,month, day);
    }
}
