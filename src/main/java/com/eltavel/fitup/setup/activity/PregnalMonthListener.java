/*
 * Reacts to a month pick by storing it, rebuilding the day picker's list for that year and month,
 * and keeping the selected day inside the new range.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

import java.util.ArrayList;
import java.util.List;

class PregnalMonthListener implements SlidePickerView.OnPickerChangeListener{
    final PregnalSettingActivity activity;

    PregnalMonthListener(PregnalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String data) {
        activity.lastMonth = data;
        // Reads the stored lastYear, so the number of days follows the year already picked.
        int daysInMonth = activity.getDaysInMonth(activity.lastYear, activity.lastMonth);
        List<String> list = new ArrayList<>();
        // Days are padded to two digits, e.g. 1 becomes "01" and 12 stays "12".
        for (int i = 1; i <= daysInMonth; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        activity.lastDayPicker.setData(list);
        String s1 = activity.lastDay;
        if (s1.startsWith("0")) {
            s1 = s1.substring(1, 2);
        }
        // A stored day past the new month's end resets to "01"; e.g. "31" followed by a 30-day
        // month gives 31 > 30.
        if (Integer.parseInt(s1) > daysInMonth) {
            activity.lastDay = "01";
        }
        activity.lastDayPicker.setSelected(activity.lastDay);
    }
}
