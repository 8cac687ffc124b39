/*
 * Reacts to the blood-pressure auto-detect switch by sending the device a new custom setting. The
 * setting is rebuilt from the CustomSettingData cached in the DeviceSettings singleton, with only
 * the auto-BP flag replaced by the new switch state, and passed to the activity's
 * setCustomSetting. If flag one is unset, or no setting is cached yet, a failure toast is shown
 * and nothing is sent.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;

class BpDetectSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SwitchControlActivity activity;

    BpDetectSwitchListener(SwitchControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (DeviceSettings.getInstance().isFlagOne()) {
            CustomSettingData customSettingData = DeviceSettings.getInstance().getCustomSetting();
            if (customSettingData != null) {
                // The metric and 24-hour values come from the app's preferences and the system
                // clock format, not from the cached data. So each toggle also pushes the phone's
                // current choices for those two to the device.
                CustomSetting set = new CustomSetting(
                        customSettingData.isHaveMetricSystem(),
                        PrefsUtils.isMetricSystem(activity.getApplicationContext()),
                        SystemUtils.is24HourFormat(activity.getApplicationContext()),
                        customSettingData.isOpenAutoHeartDetect(),
                        isChecked,
                        customSettingData.getSportOverRemain(),
                        customSettingData.getVoiceBpHeart(),
                        customSettingData.getFindPhoneUi(),
                        customSettingData.getSecondsWatch(), customSettingData.getLowSpo2hRemain(),
                        customSettingData.getSkin(), customSettingData.getAutoIncall(),
                        customSettingData.getAutoHrv(), customSettingData.getDisconnectRemind()
                );
                // The heart flag is copied unchanged from the cache, so only the blood-pressure
                // value differs from what was last stored.
                activity.setCustomSetting(set, true);
            } else {
                activity.showInfoToast(activity.getString(R.string.app_setting_fail));
            }
        } else {
            activity.showInfoToast(activity.getString(R.string.app_setting_fail));
        }
    }
}
