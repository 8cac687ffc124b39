/*
 * Parses each value chosen on a SlidePickerView into the activity's selectedHigh, where the save
 * listeners treat 0 as not yet picked.
 */
package com.eltavel.fitup.band.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class SystolicPickerListener implements SlidePickerView.OnPickerChangeListener {
    final PrivateBpSettingActivity activity;
    SystolicPickerListener(PrivateBpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String val) {
        activity.selectedHigh = Integer.parseInt(val);
    }
}
