/*
 * On click, saves the picked year, month and day as the last-period date, shows it and closes the
 * date dialog.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 经期日期确认按钮
 */
class MenstrualSaveClickListener implements View.OnClickListener {

    private final MenstrualSettingActivity activity;

    MenstrualSaveClickListener(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The date is joined with hyphens as year-month-day and kept in lastDay for the activity
        // to use.
        activity.lastDay = activity.selectedYear + "-" + activity.selectedMonth + "-" + activity.selectedDay;
        activity.lastMenstrualValueText.setText(activity.lastDay);
        activity.dismissDateDialog();
    }
}
