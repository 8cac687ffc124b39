/*
 * Handles the reply to a custom setting write from the settings screen. On SETTING_SUCCESS the
 * received object replaces the cached custom setting in DeviceSettings and a success toast is
 * shown. Any other status is only logged.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.operate.CustomOprate;

class SettingsSettingSuccessListener implements ICustomSettingDataListener {
    final SettingsActivity activity;

    SettingsSettingSuccessListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnSettingDataChange(CustomSettingData customSettingData) {
        Logger.debug("SettingsActivity", customSettingData.toString());
        if (customSettingData.getStatus() == CustomOprate.DCStatus.SETTING_SUCCESS) {
            // The whole object is stored here, whereas SettingsCustomDataListener copies only
            // three fields into the cached setting.
            DeviceSettings.getInstance().setCustomSetting(customSettingData);
            activity.showSuccessToast(activity.getString(R.string.app_setting_success));
        }
    }
}
