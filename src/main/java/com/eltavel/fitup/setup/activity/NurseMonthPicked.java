/*
 * Updates the birthday picker when the month changes: stores the month, refills the day list from
 * the count getDaysInMonth returns for selectedYear and the new month, and resets a day that no
 * longer fits.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

import java.util.ArrayList;
import java.util.List;

class NurseMonthPicked implements SlidePickerView.OnPickerChangeListener {
    final NurseSettingActivity activity;

    NurseMonthPicked(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String itemSelected) {
        activity.selectedMonth = itemSelected;
        int days = activity.getDaysInMonth(activity.selectedYear, activity.selectedMonth);
        List<String> data = new ArrayList<String>();
        // Items are zero-padded below 10, so 1 becomes 01, while 10 stays 10.
        for (int i = 1; i <= days; i++) {
            if (i < 10) {
                data.add("0" + i);
            } else {
                data.add(i + "");
            }
        }
        activity.dayPicker.setData(data);
        String selectedDay = activity.selectedDay;
        if (selectedDay.startsWith("0")) {
            selectedDay = selectedDay.substring(1, 2);
        }
        int selectedDayNumber = Integer.parseInt(selectedDay);
        // For example, day 31 with 30 days returned resets to 01, not to 30.
        if (selectedDayNumber > days) {
            activity.selectedDay = "01";
        }
        activity.dayPicker.setSelected(activity.selectedDay);
    }
}
