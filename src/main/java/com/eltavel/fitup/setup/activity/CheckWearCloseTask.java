/*
 * Builds a new CheckWearSetting marked closed and passes it to SwitchControlActivity.setCheckWear
 * with false, as the counterpart of CheckWearOpenTask.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.model.settings.CheckWearSetting;

class CheckWearCloseTask implements Runnable {
    final SwitchControlActivity activity;

    CheckWearCloseTask(SwitchControlActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        CheckWearSetting setting = new CheckWearSetting();
        setting.setOpen(false);
        activity.setCheckWear(setting, false);
    }
}
