/*
 * Passes the custom setting data reported by the device straight into the DeviceSettings
 * singleton. The ScanDeviceActivity reference is held but not read, and no UI changes here.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.settings.CustomSettingData;

class ScanDeviceSettingDataListener implements ICustomSettingDataListener {

    final ScanDeviceActivity activity;

    ScanDeviceSettingDataListener(ScanDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnSettingDataChange(CustomSettingData customSettingData) {
        DeviceSettings.getInstance().setCustomSetting(customSettingData);
    }
}
