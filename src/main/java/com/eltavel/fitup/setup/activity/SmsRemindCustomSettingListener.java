/*
 * Caches the custom setting data the watch reports to the reminder screen. Non-null data is logged
 * and replaces the DeviceSettings custom setting; null is ignored.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.settings.CustomSettingData;

class SmsRemindCustomSettingListener implements ICustomSettingDataListener {
    final SmsRemindSettingActivity activity;

    SmsRemindCustomSettingListener(SmsRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnSettingDataChange(CustomSettingData customSettingData) {
        if (customSettingData != null) {
            Logger.debug("SmsRemindSetting", "customSettingData=" + customSettingData.toString());
            // Stored whatever its status, unlike SettingsSettingSuccessListener, which stores only
            // on SETTING_SUCCESS.
            DeviceSettings.getInstance().setCustomSetting(customSettingData);
        }
    }
}
