/*
 * Keeps the interval picker's current item in selectedInterval until NurseCycleConfirmClick parses
 * it into menstrualInterval.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class NurseCyclePicked implements SlidePickerView.OnPickerChangeListener {
    final NurseSettingActivity activity;

    NurseCyclePicked(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String itemSelected) {
        activity.selectedInterval = itemSelected;
    }
}
