/*
 * On click, closes the begin-time picker without copying the picked time into the begin-time view.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 开始时间关闭点击
 */
class LongSitCloseClickListener implements View.OnClickListener {

    private final LongSitSettingActivity activity;

    LongSitCloseClickListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissBeginTimePicker();
    }
}
