/*
 * Stores the picked due-date day in dueDay; PregnancyLunarConfirmClick joins it with dueYear and
 * dueMonth.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class PregnancyDayPicked implements SlidePickerView.OnPickerChangeListener {
    final PregnalSettingActivity activity;

    PregnancyDayPicked(PregnalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String itemSelected) {
        activity.dueDay = itemSelected;
    }
}
