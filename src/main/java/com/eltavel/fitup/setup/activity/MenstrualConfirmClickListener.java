/*
 * On click, closes the last-period date dialog without saving the picked date.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 关闭经期日期选择框
 */
class MenstrualConfirmClickListener implements View.OnClickListener {

    private final MenstrualSettingActivity activity;

    MenstrualConfirmClickListener(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDateDialog();
    }
}
