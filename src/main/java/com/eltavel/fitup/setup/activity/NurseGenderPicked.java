/*
 * Records the picker's label in genderValue; NurseGenderConfirmClick compares it with the male
 * string and treats null as male.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class NurseGenderPicked implements SlidePickerView.OnPickerChangeListener {
    final NurseSettingActivity activity;

    NurseGenderPicked(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String itemSelected) {
        activity.genderValue = itemSelected;
    }
}
