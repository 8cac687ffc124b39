/*
 * On click, closes the last-period date dialog without saving the picked date.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 关闭经期日期选择框
 */
class MenstrualPickerClickListener implements View.OnClickListener {

    private final MenstrualSettingActivity activity;

    MenstrualPickerClickListener(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDateDialog();
    }
}
