/*
 * Stores the picked day of the last-period date in lastDay; NurseStartDateConfirmClick later joins
 * it with lastYear and lastMonth.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class NurseCycleDayPicked implements SlidePickerView.OnPickerChangeListener {
    final NurseSettingActivity activity;

    NurseCycleDayPicked(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String itemSelected) {
        activity.lastDay = itemSelected;
    }
}
