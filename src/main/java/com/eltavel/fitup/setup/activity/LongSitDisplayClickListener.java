/*
 * On click, closes the threshold picker and shows the last value stored by the threshold picker
 * listener in the threshold view.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 久坐阈值显示
 */
class LongSitDisplayClickListener implements View.OnClickListener {

    private final LongSitSettingActivity activity;

    LongSitDisplayClickListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissThresholdPicker();
        activity.thresholdValue.setText(activity.thresholdText);
    }
}
