/*
 * Builds a new CheckWearSetting marked open and passes it to SwitchControlActivity.setCheckWear
 * with false, as the counterpart of CheckWearCloseTask.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.model.settings.CheckWearSetting;

class CheckWearOpenTask implements Runnable {
    final SwitchControlActivity activity;

    CheckWearOpenTask(SwitchControlActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        CheckWearSetting setting = new CheckWearSetting();
        setting.setOpen(true);
        activity.setCheckWear(setting, false);
    }
}
