/*
 * Turns a switch toggle on DeviceActivity into a full CustomSetting write. The write needs a
 * connected device, a confirmed password and a cached CustomSettingData. With no connected device
 * the user goes to device scan, and the other two missing cases show the setting fail toast. The
 * new setting takes metric from app prefs, 24-hour from the phone and the ninth argument from the
 * switch; everything else comes from the cached read.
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

class DeviceCustomSettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final DeviceActivity deviceActivity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        Devices device=((MyApplication) deviceActivity.getApplication()).getMyDevices();
        // A null device and a disconnected device both go to the scan screen.
        if(null!=device&&device.isConnect()){
            if(DeviceSettings.getInstance().isPwdConfirmed()){
                CustomSettingData customSettingData=DeviceSettings.getInstance().getCustomSetting();
                // Without the cached read, the fields unrelated to the switch could not be filled,
                // so nothing is sent.
                if(null!=customSettingData){
                    // Argument nine is SUPPORT_OPEN when checked and SUPPORT_CLOSE when not.
                    // DeviceSecondsWatchSwitchListener fills the same position from its switch.
                    CustomSetting customData=new CustomSetting(customSettingData.isHaveMetricSystem(), PrefsUtils.isMetricSystem(deviceActivity.getApplicationContext()), SystemUtils.is24HourFormat(deviceActivity.getApplicationContext()),customSettingData.isOpenAutoHeartDetect(),customSettingData.isOpenAutoBpDetect(),customSettingData.getSportOverRemain(),customSettingData.getVoiceBpHeart(),customSettingData.getFindPhoneUi(),
                            (b ? EFunctionStatus.SUPPORT_OPEN :EFunctionStatus.SUPPORT_CLOSE),customSettingData.getLowSpo2hRemain(),customSettingData.getSkin(),customSettingData.getAutoIncall(),customSettingData.getAutoHrv(),customSettingData.getDisconnectRemind());
                    deviceActivity.saveCustomSetting(customData);
                }else{
                    deviceActivity.showInfoToast(deviceActivity.getString(R.string.app_setting_fail));
                }
            }else{
                deviceActivity.showInfoToast(deviceActivity.getString(R.string.app_setting_fail));
            }
        }else{
            deviceActivity.jumpToDeviceScan();
        }
    }

    DeviceCustomSettingSwitchListener(final DeviceActivity da) {
        deviceActivity = da;
    }
}
