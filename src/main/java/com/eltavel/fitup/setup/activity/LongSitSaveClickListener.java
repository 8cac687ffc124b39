/*
 * On click, closes the threshold picker without copying the picked threshold into the threshold
 * view.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 关闭久坐阈值选择框
 */
class LongSitSaveClickListener implements View.OnClickListener {

    private final LongSitSettingActivity activity;

    LongSitSaveClickListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissThresholdPicker();
    }
}
