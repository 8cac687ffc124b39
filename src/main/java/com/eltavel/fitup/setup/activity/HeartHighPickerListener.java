/*
 * Parses each value the rate picker reports into currentRate, so picker values must be numeric
 * strings. Nothing is shown or sent until HeartRateSaveClickListener copies it to pendingRate.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class HeartHighPickerListener implements SlidePickerView.OnPickerChangeListener {
    final HeartRateSettingActivity activity;

    HeartHighPickerListener(HeartRateSettingActivity heartRateSettingActivity) {
        this.activity = heartRateSettingActivity;
    }

    @Override
    public void onSelect(String rateValue) {
        activity.currentRate = Integer.parseInt(rateValue);
    }
}
