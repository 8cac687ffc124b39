/*
 * Turns one settings switch into a full CustomSetting write. The switch's new state is merged with
 * the device's last reported custom settings, which CustomSettingDataChangeListener caches in
 * DeviceSettings. The metric and 24-hour slots come from the phone's preferences and clock format.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;

/**
 * 自定义设置中单项功能的开关：只改变该项状态，其余沿用设备当前设置。
 */
class CustomSettingCheckListener implements CompoundButton.OnCheckedChangeListener {

    final DeviceActivity activity;

    CustomSettingCheckListener(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without a connected device, the user is sent to the scan screen and nothing is written.
        // The switch keeps the state it was just toggled to.
        MyApplication application = (MyApplication) activity.getApplication();
        Devices devices = application.getMyDevices();
        if (devices == null || !devices.isConnect()) {
            activity.jumpToDeviceScan();
            return;
        }

        // A write is built only when DeviceSettings reports isFlagOne and a cached
        // CustomSettingData exists. Every other case only shows the setting-failed toast.
        if (DeviceSettings.getInstance().isFlagOne()) {
            CustomSettingData customSetting = DeviceSettings.getInstance().getCustomSetting();
            if (customSetting != null) {
                // Arguments are positional. The toggled value fills the ninth slot, between
                // getFindPhoneUi and getLowSpo2hRemain, as SUPPORT_OPEN or SUPPORT_CLOSE.
                // buttonView is ignored, so every switch using this listener writes that same
                // slot.
                CustomSetting mCustomSetting = new CustomSetting(customSetting.isHaveMetricSystem(),
                        PrefsUtils.isMetricSystem(activity.getApplicationContext()),
                        SystemUtils.is24HourFormat(activity.getApplicationContext()),
                        customSetting.isOpenAutoHeartDetect(),
                        customSetting.isOpenAutoBpDetect(),
                        customSetting.getSportOverRemain(), customSetting.getVoiceBpHeart(),
                        customSetting.getFindPhoneUi(),
                        isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,
                        customSetting.getLowSpo2hRemain(), customSetting.getSkin(), customSetting.getAutoIncall(),
                        customSetting.getAutoHrv(), customSetting.getDisconnectRemind());
                activity.saveCustomSetting(mCustomSetting);
            } else {
                activity.showInfoToast(activity.getString(R.string.app_setting_fail));
            }
        } else {
            activity.showInfoToast(activity.getString(R.string.app_setting_fail));
        }
    }
}
