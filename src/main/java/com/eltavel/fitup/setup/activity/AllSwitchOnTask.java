/*
 * Switches a group of band functions on in one step from SwitchControlActivity. It mirrors
 * AllSwitchOffTask, but passes true for the fourth and fifth arguments and, when cached band data
 * exists, sets SUPPORT_OPEN in the function-status slot. The unit and 24-hour values always come
 * from the phone, the result goes to setCustomSetting with false, and then the listeners are
 * attached again. The bulk button is left offering to close everything.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;

class AllSwitchOnTask implements Runnable {
    final SwitchControlActivity activity;

    AllSwitchOnTask(SwitchControlActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        // When connected and a cached setting exists, all the remaining fields are copied from it
        // so that nothing else the band holds is overwritten.
        if (DeviceSettings.getInstance().isConnected()) {
            CustomSettingData customSettingData =
                    DeviceSettings.getInstance().getCustomSetting();
            if (customSettingData != null) {
                CustomSetting customSetting =
                        new CustomSetting(customSettingData.isHaveMetricSystem(),
                                PrefsUtils.isMetricSystem(activity.getApplicationContext()),
                                SystemUtils.is24HourFormat(activity.getApplicationContext()),
                                true, true,
                                customSettingData.getSportOverRemain(),
                                customSettingData.getVoiceBpHeart(),
                                EFunctionStatus.SUPPORT_OPEN,
                                customSettingData.getSecondsWatch(),
                                customSettingData.getLowSpo2hRemain(),
                                customSettingData.getSkin(),
                                customSettingData.getAutoIncall(),
                                customSettingData.getAutoHrv(),
                                customSettingData.getDisconnectRemind());
                activity.setCustomSetting(customSetting, false);
            } else {
                // Either no cached data exists or the band is disconnected, so the short
                // constructor is used: the first argument is fixed at true and no function-status
                // value is passed.
                CustomSetting customSetting = new CustomSetting(true,
                        PrefsUtils.isMetricSystem(activity.getApplicationContext()),
                        SystemUtils.is24HourFormat(activity.getApplicationContext()),
                        true, true);
                activity.setCustomSetting(customSetting, false);
            }
        } else {
            CustomSetting customSetting = new CustomSetting(true,
                    PrefsUtils.isMetricSystem(activity.getApplicationContext()),
                    SystemUtils.is24HourFormat(activity.getApplicationContext()), true, true);
            activity.setCustomSetting(customSetting, false);
        }
        // The listeners are attached again on every path, after the new setting has been handed
        // over.
        activity.addListeners();
        // Setting selectAll to false with the close-all label means the next bulk tap turns
        // everything off, as AllSwitchOffTask does.
        activity.selectAll = false;
        activity.optAllButton.setText(activity.getString(R.string.app_close_all_sms));
    }
}
