/*
 * Records each picker change in selectedLength without committing it; MenstrualCycleConfirmClick
 * parses and applies the value only when the user confirms.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class MenstrualCycleLengthPicked implements SlidePickerView.OnPickerChangeListener {
    final MenstrualSettingActivity activity;

    MenstrualCycleLengthPicked(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String itemSelected) {
        activity.selectedLength = itemSelected;
    }
}
