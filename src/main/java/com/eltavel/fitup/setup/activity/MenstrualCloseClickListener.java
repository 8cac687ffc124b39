/*
 * On click, closes the period-length dialog without applying any choice.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 经期时长选择框关闭按钮
 */
class MenstrualCloseClickListener implements View.OnClickListener {

    private final MenstrualSettingActivity activity;

    MenstrualCloseClickListener(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissLengthDialog();
    }
}
