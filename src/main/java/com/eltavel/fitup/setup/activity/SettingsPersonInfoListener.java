/*
 * Runs after person info is written to the watch. It logs the status, marks flag three as done,
 * then continues the sync chain: custom settings if flag five is false, otherwise language if flag
 * four is false.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.model.enums.EOprateStauts;

class SettingsPersonInfoListener implements IPersonInfoDataListener {
    final SettingsActivity activity;

    SettingsPersonInfoListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnPersoninfoDataChange(EOprateStauts status) {
        Logger.debug("SettingsActivity", status.toString());
        // Set for every reported status, so a failed write also ends this step of the chain.
        DeviceSettings.getInstance().setFlagThree(true);
        if (!DeviceSettings.getInstance().isFlagFive()) {
            activity.syncCustomSettingFromDevice();
        } else if (!DeviceSettings.getInstance().isFlagFour()) {
            activity.syncLanguageSetting();
        }
    }
}
