/*
 * Parses each picked entry into selectedLow, which the save and confirm listeners read later; text
 * that is not an integer throws NumberFormatException.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class PrivateBpDiastolicListener implements SlidePickerView.OnPickerChangeListener{
    final PrivateBpActivity activity;

    PrivateBpDiastolicListener(PrivateBpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String data) {
        activity.selectedLow = Integer.parseInt(data);
    }
}
