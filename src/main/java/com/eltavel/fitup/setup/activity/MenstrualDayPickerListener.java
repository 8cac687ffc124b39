/*
 * Stores each picked day, which the save click later joins into the date and which the month and
 * year listeners check against the month's length.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

/**
 * 上次经期日期监听
 */
class MenstrualDayPickerListener implements SlidePickerView.OnPickerChangeListener {

    private final MenstrualSettingActivity activity;

    MenstrualDayPickerListener(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String newVal) {
        activity.selectedDay = newVal;
    }
}
