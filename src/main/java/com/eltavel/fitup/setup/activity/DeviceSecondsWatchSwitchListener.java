/*
 * Writes the seconds watch switch state to the device as a full CustomSetting. It reaches
 * DeviceActivity through the DeviceCustomSettingListener that creates it, which attaches it after
 * setting the switch from a device read.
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

class DeviceSecondsWatchSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final DeviceCustomSettingListener parentListener;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        Devices device=((MyApplication) parentListener.deviceActivity.getApplication()).getMyDevices();
        // A missing or disconnected device sends the user to device scan. An unconfirmed password
        // or an empty cache shows the setting fail toast.
        if(null!=device&&device.isConnect()){
            if(DeviceSettings.getInstance().isPwdConfirmed()){
                CustomSettingData customSettingData=DeviceSettings.getInstance().getCustomSetting();
                if(null!=customSettingData){
                    // All but three arguments are copied from the cached read. Metric comes from
                    // app prefs, 24-hour from the phone, and the ninth argument is SUPPORT_OPEN or
                    // SUPPORT_CLOSE from b.
                    CustomSetting customData=new CustomSetting(customSettingData.isHaveMetricSystem(), PrefsUtils.isMetricSystem(parentListener.deviceActivity.getApplicationContext()), SystemUtils.is24HourFormat(parentListener.deviceActivity.getApplicationContext()),customSettingData.isOpenAutoHeartDetect(),customSettingData.isOpenAutoBpDetect(),customSettingData.getSportOverRemain(),customSettingData.getVoiceBpHeart(),customSettingData.getFindPhoneUi(),
                            (b ? EFunctionStatus.SUPPORT_OPEN :EFunctionStatus.SUPPORT_CLOSE),customSettingData.getLowSpo2hRemain(),customSettingData.getSkin(),customSettingData.getAutoIncall(),customSettingData.getAutoHrv(),customSettingData.getDisconnectRemind());
                    // The cached CustomSettingData is the base, so it must be stored by
                    // DeviceCustomSettingListener before a toggle can be written.
                    parentListener.deviceActivity.saveCustomSetting(customData);
                }else{
                    parentListener.deviceActivity.showInfoToast(parentListener.deviceActivity.getString(R.string.app_setting_fail));
                }
            }else{
                parentListener.deviceActivity.showInfoToast(parentListener.deviceActivity.getString(R.string.app_setting_fail));
            }
        }else{
            parentListener.deviceActivity.jumpToDeviceScan();
        }
    }

    DeviceSecondsWatchSwitchListener(final DeviceCustomSettingListener dc) {
        parentListener = dc;
    }
}
