/*
 * Handles custom setting data read from the watch during the settings sync chain. It marks flag
 * five as done and moves on to the language sync if flag four is still false. When the status is
 * SETTING_SUCCESS, it copies the skin, 24-hour and metric values into the cached custom setting.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.operate.CustomOprate;

class SettingsCustomDataListener implements ICustomSettingDataListener {
    final SettingsActivity activity;

    SettingsCustomDataListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnSettingDataChange(CustomSettingData customSettingData) {
        Logger.debug("SettingsActivity", customSettingData.toString());
        // Flag five is set first, so the battery and person-info listeners do not request custom
        // settings again.
        DeviceSettings.getInstance().setFlagFive(true);
        if (!DeviceSettings.getInstance().isFlagFour()) {
            activity.syncLanguageSetting();
        }
        if (customSettingData.getStatus() == CustomOprate.DCStatus.SETTING_SUCCESS) {
            CustomSettingData customSettingData1 = DeviceSettings.getInstance().getCustomSetting();
            // If nothing is cached yet, the received values are dropped rather than stored.
            if (customSettingData1 != null) {
                customSettingData1.setSkin(customSettingData.getSkin());
                customSettingData1.setIs24Hour(customSettingData.is24Hour());
                customSettingData1.setMetricSystemValue(customSettingData.isMetricSystemValue());
            }
        }
    }
}
