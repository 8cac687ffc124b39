/*
 * Keeps the length picker's current item in selectedMenstrualLength; NurseIntervalConfirmClick
 * parses and applies it only when the user confirms.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class NurseIntervalPicked implements SlidePickerView.OnPickerChangeListener {
    final NurseSettingActivity activity;

    NurseIntervalPicked(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String itemSelected) {
        activity.selectedMenstrualLength = itemSelected;
    }
}
