/*
 * Confirms the weekday picker. It reads a repeat code of '0' and '1' characters from the weekday
 * adapter. If any day is set, it stores the code as repeatDays with repeat type 3 and writes a
 * space-separated list of short day names to the repeat label. A code of all zeros only closes the
 * dialog and keeps the previous repeat setting.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.R;

class AddEventWeekdayClickListener implements View.OnClickListener {
    final AddEventRemindActivity activity;

    AddEventWeekdayClickListener(AddEventRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String repeatDays = this.activity.weekDayAdapter.getRepeatCode();
        // This is a plain string comparison, so any code other than exactly "0000000" is accepted.
        if (!repeatDays.equals("0000000")) {
            this.activity.dismissWeekDayDialog();
            this.activity.repeatType = 3;
            this.activity.repeatDays = repeatDays;
            StringBuilder builder = new StringBuilder("");

            // The code is read from its last character back to the first. Index 6 stands for
            // Monday and index 0 for Sunday, so the label lists Monday first. For example,
            // "1000001" gives the Monday name and then the Sunday name, each followed by a space.
            // Indexes above 6 add nothing.
            for (int i = this.activity.repeatDays.length() - 1; i >= 0; i--) {
                String day = this.activity.repeatDays.substring(i, i + 1);
                if (i == 6) {
                    if (day.equals("1")) {
                        builder.append(this.activity.getString(R.string.app_monday2) + " ");
                    }
                } else if (i == 5) {
                    if (day.equals("1")) {
                        builder.append(this.activity.getString(R.string.app_tuesday2) + " ");
                    }
                } else if (i == 4) {
                    if (day.equals("1")) {
                        builder.append(this.activity.getString(R.string.app_wednesday2) + " ");
                    }
                } else if (i == 3) {
                    if (day.equals("1")) {
                        builder.append(this.activity.getString(R.string.app_thursday2) + " ");
                    }
                } else if (i == 2) {
                    if (day.equals("1")) {
                        builder.append(this.activity.getString(R.string.app_friday2) + " ");
                    }
                } else if (i == 1) {
                    if (day.equals("1")) {
                        builder.append(this.activity.getString(R.string.app_saturday2) + " ");
                    }
                } else if (i == 0) {
                    if (day.equals("1")) {
                        builder.append(this.activity.getString(R.string.app_sunday2) + " ");
                    }
                }
            }

            this.activity.repeatValueView.setText(builder.toString());
        } else {
            this.activity.dismissWeekDayDialog();
        }

    }
}
