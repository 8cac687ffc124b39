/*
 * Confirms the choice in the reminder's date dialog. It reads the calendar's year, zero-based
 * month and day, and closes the dialog in every case. When a day is set, it stores the date as
 * year-MM-dd in activity.date and switches the reminder to one-time repeat.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.R;

class AddEventDateConfirmListener implements View.OnClickListener {
    final AddEventRemindActivity activity;

    AddEventDateConfirmListener(AddEventRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int year = this.activity.calendarView.getYear();
        int month = this.activity.calendarView.getMonth();
        int day = this.activity.calendarView.getDay();
        this.activity.dateDialog.dismiss();
        String todayString = "";
        // With a day of 0 or less the dialog still closes, but date, repeat type and labels keep
        // their old values.
        if (day > 0) {
            todayString = todayString + year;
            // Month and day are zero-padded to two digits, with the month shifted by one. For
            // example, month 2 and day 5 give "-03-05", while month 10 and day 12 give "-11-12".
            if (month > 8) {
                todayString = todayString + "-" + (month + 1);
                if (day > 9) {
                    todayString = todayString + "-" + day;
                } else {
                    todayString = todayString + "-0" + day;
                }
            } else {
                todayString = todayString + "-0" + (month + 1);
                if (day > 9) {
                    todayString = todayString + "-" + day;
                } else {
                    todayString = todayString + "-0" + day;
                }
            }

            // A picked date always means a single occurrence, so repeatType goes to 0, the same
            // type that the repeat list's first entry sets.
            this.activity.repeatType = 0;
            this.activity.date = todayString;
            this.activity.repeatValueView.setText(R.string.app_one_time);
            this.activity.dateValueView.setText(todayString);
        }

    }
}
