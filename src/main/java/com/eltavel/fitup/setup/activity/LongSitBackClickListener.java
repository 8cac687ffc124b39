/*
 * On click, closes the begin-time picker without copying the picked time into the begin-time view.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 开始时间返回点击
 */
class LongSitBackClickListener implements View.OnClickListener {

    private final LongSitSettingActivity activity;

    LongSitBackClickListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissBeginTimePicker();
    }
}
