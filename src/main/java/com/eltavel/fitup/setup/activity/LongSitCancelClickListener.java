/*
 * On click, closes the threshold picker and leaves the threshold text on screen unchanged.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 久坐阈值取消
 */
class LongSitCancelClickListener implements View.OnClickListener {

    private final LongSitSettingActivity activity;

    LongSitCancelClickListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissThresholdPicker();
    }
}
