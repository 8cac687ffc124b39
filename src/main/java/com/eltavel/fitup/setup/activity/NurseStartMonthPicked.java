/*
 * Keeps the last-period day picker valid when the month changes: stores lastMonth, refills
 * lastDayPicker with the day count getDaysInMonth returns for lastYear, and fixes lastDay.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

import java.util.ArrayList;
import java.util.List;

class NurseStartMonthPicked implements SlidePickerView.OnPickerChangeListener {
    final NurseSettingActivity activity;

    NurseStartMonthPicked(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String itemSelected) {
        activity.lastMonth = itemSelected;
        int days = activity.getDaysInMonth(activity.lastYear, activity.lastMonth);
        List<String> data = new ArrayList<String>();
        // Items below 10 are zero-padded to two characters, so 5 becomes 05.
        for (int i = 1; i <= days; i++) {
            if (i < 10) {
                data.add("0" + i);
            } else {
                data.add(i + "");
            }
        }
        activity.lastDayPicker.setData(data);
        String selectedDay = activity.lastDay;
        if (selectedDay.startsWith("0")) {
            selectedDay = selectedDay.substring(1, 2);
        }
        int selectedDayNumber = Integer.parseInt(selectedDay);
        // A day past the month's end, such as 31 against 28 days, resets to 01 before it is
        // selected.
        if (selectedDayNumber > days) {
            activity.lastDay = "01";
        }
        activity.lastDayPicker.setSelected(activity.lastDay);
    }
}
