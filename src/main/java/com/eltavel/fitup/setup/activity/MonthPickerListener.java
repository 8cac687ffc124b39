/*
 * When the month picker changes, rebuilds FemaleActivity's day list for the chosen year and month
 * and keeps the selected day valid. YearPickerListener does the same on a year change.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

import java.util.ArrayList;
import java.util.List;

class MonthPickerListener implements SlidePickerView.OnPickerChangeListener {
    final FemaleActivity activity;

    MonthPickerListener(FemaleActivity femaleActivity) {
        this.activity = femaleActivity;
    }

    @Override
    public void onSelect(String month) {
        activity.selectedMonth = month;
        int days = activity.getDaysInMonth(activity.selectedYear, activity.selectedMonth);
        List<String> dayList = new ArrayList<>();
        // Days are zero-padded to two digits, so a 30-day month yields "01" to "30".
        for (int i = 1; i <= days; i++) {
            if (i < 10) {
                dayList.add("0" + i);
            } else {
                dayList.add(i + "");
            }
        }
        activity.dayPicker.setData(dayList);
        String currentDay = activity.selectedDay;
        // Drops a leading zero before parsing, so "07" gives 7. If the old day no longer exists,
        // as 31 in a 30-day month, the selection falls back to "01".
        int dayValue = Integer.parseInt(currentDay.startsWith("0") ? currentDay.substring(1, 2) : currentDay);
        if (dayValue > days) {
            activity.selectedDay = "01";
        }
        activity.dayPicker.setSelected(activity.selectedDay);
    }
}
