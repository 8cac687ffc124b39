/*
 * Caches a custom setting read in DeviceSettings and shows the seconds watch switch from its
 * status. UNSUPPORT hides stepWatchLayout and returns, and any other status shows it. The listener
 * is cleared during setChecked and then replaced with a DeviceSecondsWatchSwitchListener built on
 * this object, so user toggles write settings but this update does not.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSettingData;

class DeviceCustomSettingListener implements ICustomSettingDataListener {
    final DeviceActivity deviceActivity;

    @Override
    public void OnSettingDataChange(CustomSettingData customSettingData) {
        if (customSettingData != null) {
            Logger.log("DeviceActivity", customSettingData.toString());
            // Cached before the UI branch, so the switch listeners can rebuild a CustomSetting
            // from it even when the layout ends up hidden.
            DeviceSettings.getInstance().setCustomSetting(customSettingData);
            EFunctionStatus status = customSettingData.getSecondsWatch();
            if (status == EFunctionStatus.UNSUPPORT) {
                deviceActivity.stepWatchLayout.setVisibility(View.GONE);
                return;
            }
            deviceActivity.stepWatchLayout.setVisibility(View.VISIBLE);
            deviceActivity.stepWatchSwitch.setOnCheckedChangeListener(null);
            if (status == EFunctionStatus.SUPPORT_OPEN) {
                // Only SUPPORT_OPEN checks the switch. SUPPORT_CLOSE and any other supported value
                // leave it unchecked.
                deviceActivity.stepWatchSwitch.setChecked(true);
            } else {
                deviceActivity.stepWatchSwitch.setChecked(false);
            }
            deviceActivity.stepWatchSwitch.setOnCheckedChangeListener(new DeviceSecondsWatchSwitchListener(this));
        }
    }

    DeviceCustomSettingListener(final DeviceActivity da) {
        deviceActivity = da;
    }
}
