/*
 * Stores each custom setting the device pushes in the DeviceSettings singleton.
 * CustomSettingCheckListener later reads it back to fill every unchanged field of a new write.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.settings.CustomSettingData;

class CustomSettingDataChangeListener implements ICustomSettingDataListener {

    final DeviceTypeInfoActivity activity;

    CustomSettingDataChangeListener(DeviceTypeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnSettingDataChange(CustomSettingData customSettingData) {
        DeviceSettings.getInstance().setCustomSetting(customSettingData);
    }
}
