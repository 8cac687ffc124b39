/*
 * When a new year is picked, stores it, rebuilds the day picker for the stored month in that year
 * and keeps the selected day valid. The day count depends on both year and month. If the selected
 * day no longer exists, it falls back to "01".
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上次经期年份监听
 */
class MenstrualStartMonthPickerListener implements SlidePickerView.OnPickerChangeListener {

    private final MenstrualSettingActivity activity;

    MenstrualStartMonthPickerListener(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String newVal) {
        activity.selectedYear = newVal;
        int amountOfDays = activity.daysInMonth(activity.selectedYear, activity.selectedMonth);
        List<String> days = new ArrayList<>();
        // The days are zero-padded to two characters, "01" to "09" and then "10" upward, so they
        // match the stored day strings.
        for (int i = 1; i <= amountOfDays; i++) {
            if (i < 10) {
                days.add("0" + i);
            } else {
                days.add("" + i);
            }
        }
        activity.dayPicker.setData(days);
        // The leading zero is stripped before parsing. For example, if the new year gives the
        // month 28 days, a selected "29" resets to "01".
        String tmp = activity.selectedDay;
        if (tmp.startsWith("0")) {
            tmp = tmp.substring(1, 2);
        }
        if (Integer.parseInt(tmp) > amountOfDays) {
            activity.selectedDay = "01";
        }
        activity.dayPicker.setSelected(activity.selectedDay);
    }
}
