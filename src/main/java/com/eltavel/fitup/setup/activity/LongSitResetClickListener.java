/*
 * On click, closes the end-time picker without copying the picked time into the end-time view.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 关闭结束时间选择框
 */
class LongSitResetClickListener implements View.OnClickListener {

    private final LongSitSettingActivity activity;

    LongSitResetClickListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissEndTimePicker();
    }
}
