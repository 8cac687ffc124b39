/*
 * Reacts to one switch on SwitchControlActivity. It resends the band's whole custom setting with
 * only the function-status slot changed, to SUPPORT_OPEN or SUPPORT_CLOSE according to the new
 * checked state. Every other field, including the isOpenAutoHeartDetect and isOpenAutoBpDetect
 * flags that the bulk tasks overwrite, is copied from DeviceSettings' cached setting. The unit and
 * 24-hour values come from the phone. If the band is disconnected or nothing is cached, nothing is
 * sent and a failure toast appears, while the switch itself keeps its new position.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;

class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SwitchControlActivity activity;

    SwitchCheckedListener(SwitchControlActivity act) {
        activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (DeviceSettings.getInstance().isConnected()) {
            CustomSettingData customSettingData =
                    DeviceSettings.getInstance().getCustomSetting();
            if (customSettingData != null) {
                CustomSetting customSetting =
                        new CustomSetting(customSettingData.isHaveMetricSystem(),
                                PrefsUtils.isMetricSystem(activity.getApplicationContext()),
                                SystemUtils.is24HourFormat(activity.getApplicationContext()),
                                customSettingData.isOpenAutoHeartDetect(),
                                customSettingData.isOpenAutoBpDetect(),
                                customSettingData.getSportOverRemain(),
                                customSettingData.getVoiceBpHeart(),
                                b ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,
                                customSettingData.getSecondsWatch(),
                                customSettingData.getLowSpo2hRemain(),
                                customSettingData.getSkin(),
                                customSettingData.getAutoIncall(),
                                customSettingData.getAutoHrv(),
                                customSettingData.getDisconnectRemind());
                // The second argument is true here, whereas both bulk tasks pass false.
                activity.setCustomSetting(customSetting, true);
            } else {
                // The cached setting is needed to fill the other fields, so without it the change
                // is refused rather than sent with the short constructor.
                activity.showInfoToast(activity.getString(R.string.app_setting_fail));
            }
        } else {
            activity.showInfoToast(activity.getString(R.string.app_setting_fail));
        }
    }
}
