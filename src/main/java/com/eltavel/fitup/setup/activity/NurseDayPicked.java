/*
 * Stores the picked day in selectedDay; NurseEndDateConfirmClick builds birthDay from it, and
 * NurseMonthPicked and NurseYearPicked may reset it to 01.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class NurseDayPicked implements SlidePickerView.OnPickerChangeListener {
    final NurseSettingActivity activity;

    NurseDayPicked(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String itemSelected) {
        activity.selectedDay = itemSelected;
    }
}
