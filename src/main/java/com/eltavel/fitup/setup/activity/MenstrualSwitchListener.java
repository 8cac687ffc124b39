/*
 * Keeps the activity's smartPrediction flag equal to the switch's checked state, for the activity
 * to read when it saves.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

/**
 * 开关状态监听
 */
class MenstrualSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final MenstrualSettingActivity activity;

    MenstrualSwitchListener(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.smartPrediction = isChecked;
    }
}
