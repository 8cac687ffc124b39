/*
 * Parses each value chosen on a SlidePickerView into the activity's selectedLow, where the save
 * listeners treat 0 as not yet picked.
 */
package com.eltavel.fitup.band.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class DiastolicPickerListener implements SlidePickerView.OnPickerChangeListener {
    final PrivateBpSettingActivity activity;
    DiastolicPickerListener(PrivateBpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String val) {
        activity.selectedLow = Integer.parseInt(val);
    }
}
