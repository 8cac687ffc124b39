/*
 * Stores each picker change in pendingSelection, which MenstrualPeriodLengthConfirmClick later
 * parses into menstrualInterval; until then the shown interval does not change.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class MenstrualPeriodLengthPicked implements SlidePickerView.OnPickerChangeListener {
    final MenstrualSettingActivity activity;

    MenstrualPeriodLengthPicked(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String itemSelected) {
        activity.pendingSelection = itemSelected;
    }
}
