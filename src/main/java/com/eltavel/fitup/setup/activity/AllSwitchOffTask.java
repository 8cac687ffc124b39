/*
 * Switches a group of band functions off in one step from SwitchControlActivity. It builds a
 * CustomSetting with false in the fourth and fifth arguments, which SwitchCheckedListener fills
 * from isOpenAutoHeartDetect and isOpenAutoBpDetect. When cached band data exists, it also sets
 * the function-status slot to SUPPORT_CLOSE, then passes the setting to setCustomSetting with
 * false. The unit and 24-hour values always come from the phone's preferences and clock setting,
 * never from the band. Afterwards the activity's listeners are attached again and the bulk button
 * is relabelled for the opposite action.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;

class AllSwitchOffTask implements Runnable {
    final SwitchControlActivity activity;

    AllSwitchOffTask(SwitchControlActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        // With a connection and a cached band setting, every other field is copied from the cache,
        // so only the switched values differ from what the band already has.
        if (DeviceSettings.getInstance().isConnected()) {
            CustomSettingData customSettingData =
                    DeviceSettings.getInstance().getCustomSetting();
            if (customSettingData != null) {
                CustomSetting customSetting =
                        new CustomSetting(customSettingData.isHaveMetricSystem(),
                                PrefsUtils.isMetricSystem(activity.getApplicationContext()),
                                SystemUtils.is24HourFormat(activity.getApplicationContext()),
                                false, false,
                                customSettingData.getSportOverRemain(),
                                customSettingData.getVoiceBpHeart(),
                                EFunctionStatus.SUPPORT_CLOSE,
                                customSettingData.getSecondsWatch(),
                                customSettingData.getLowSpo2hRemain(),
                                customSettingData.getSkin(),
                                customSettingData.getAutoIncall(),
                                customSettingData.getAutoHrv(),
                                customSettingData.getDisconnectRemind());
                activity.setCustomSetting(customSetting, false);
            } else {
                // Without cached data only the five-argument constructor is used, so the
                // function-status slot is not given here and the first argument is fixed at true.
                CustomSetting customSetting =
                        new CustomSetting(true,
                                PrefsUtils.isMetricSystem(activity.getApplicationContext()),
                                SystemUtils.is24HourFormat(activity.getApplicationContext()),
                                false, false);
                activity.setCustomSetting(customSetting, false);
            }
        } else {
            // A disconnected band gets the same short setting as the no-cache case.
            CustomSetting customSetting = new CustomSetting(true,
                    PrefsUtils.isMetricSystem(activity.getApplicationContext()),
                    SystemUtils.is24HourFormat(activity.getApplicationContext()),
                    false, false);
            activity.setCustomSetting(customSetting, false);
        }
        // This runs after setCustomSetting on every path.
        activity.addListeners();
        // Setting selectAll to true together with the open-all label means the next bulk tap
        // should turn everything back on.
        activity.selectAll = true;
        activity.optAllButton.setText(activity.getString(R.string.app_open_all_sms));
    }
}
