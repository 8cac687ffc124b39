/*
 * Stores the custom settings the device reports during the password check into the DeviceSettings
 * singleton, ignoring null reports so an earlier value is kept.
 */
package com.eltavel.fitup.services;

import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.settings.CustomSettingData;

class CustomSettingListener implements ICustomSettingDataListener {
    final BlueToothConnectService service;

    CustomSettingListener(BlueToothConnectService service) {
        this.service = service;
    }

    @Override
    public void OnSettingDataChange(CustomSettingData customSettingData) {
        if (customSettingData != null) {
            DeviceSettings.getInstance().setCustomSetting(customSettingData);
        }
    }
}
