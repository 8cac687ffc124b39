/*
 * Parses each picked entry into selectedHigh for the save and confirm listeners; text that is not
 * an integer throws NumberFormatException.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class PrivateBpSystolicListener implements SlidePickerView.OnPickerChangeListener{
    final PrivateBpActivity activity;

    PrivateBpSystolicListener(PrivateBpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String data) {
        activity.selectedHigh = Integer.parseInt(data);
    }
}
