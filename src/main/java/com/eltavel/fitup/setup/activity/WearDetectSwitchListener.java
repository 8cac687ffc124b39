/*
 * Turns each wear-detect switch change into a new CheckWearSetting whose open flag equals the
 * switch state. It hands that setting to the activity's setCheckWear with true.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

import com.evmero.protocol.model.settings.CheckWearSetting;

class WearDetectSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SwitchControlActivity activity;

    WearDetectSwitchListener(SwitchControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean open) {
        CheckWearSetting checkWearSetting = new CheckWearSetting();
        checkWearSetting.setOpen(open);
        activity.setCheckWear(checkWearSetting, true);
    }
}
