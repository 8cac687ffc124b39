/*
 * Passes the switch's new checked state straight to the activity's setNightTurn, with true as the
 * second argument, so each toggle requests a night wrist-turn change.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

class WearDetectToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SwitchControlActivity activity;
    WearDetectToggleListener(SwitchControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
//自动亮屏
        activity.setNightTurn(isChecked, true);

    }
}
