/*
 * Refreshes the last-period day picker when the year changes: stores lastYear, refills
 * lastDayPicker from the count getDaysInMonth returns with lastMonth, and keeps lastDay only while
 * it still fits.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

import java.util.ArrayList;
import java.util.List;

class PregnancyDueYearPicked implements SlidePickerView.OnPickerChangeListener {
    final PregnalSettingActivity activity;

    PregnancyDueYearPicked(PregnalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String itemSelected) {
        activity.lastYear = itemSelected;
        int days = activity.getDaysInMonth(activity.lastYear, activity.lastMonth);
        List<String> data = new ArrayList<String>();
        // Items run 01, 02 and so on up to the returned count, zero-padded below 10.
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
        // A stale day, such as 31 against 30 returned days, resets to 01.
        if (selectedDayNumber > days) {
            activity.lastDay = "01";
        }
        activity.lastDayPicker.setSelected(activity.lastDay);
    }
}
