/*
 * Handles the password check reply on the reminder screen. When the check succeeds, with or
 * without time, the device number decides the outcome. A number listed in AppConstants.deviceNums
 * sets flag one and caches the password data. Any other number shows a connection failure toast
 * and disconnects the watch. Null data and other statuses are only logged, or ignored.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EPwdStatus;

import java.util.Arrays;

class SmsRemindPwdListener implements IPwdDataListener {
    final SmsRemindSettingActivity activity;

    SmsRemindPwdListener(SmsRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPwdDataChange(PwdData pwdData) {
        if (pwdData != null) {
            Logger.info("SmsRemindSetting", "pwdData=" + pwdData.toString());
            if (pwdData.getmStatus() == EPwdStatus.CHECK_SUCCESS || pwdData.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                int deviceNumber = pwdData.getDeviceNumber();
                if (Arrays.asList(AppConstants.deviceNums).contains(deviceNumber)) {
                    // Flag one is set only on this branch, so a rejected device never sets it
                    // here.
                    DeviceSettings.getInstance().setFlagOne(true);
                    DeviceSettings.getInstance().setPwdData(pwdData);
                } else {
                    activity.showInfoToast(activity.getString(R.string.app_connect_fail));
                    activity.disconnectWatch();
                }
            }
        }
    }
}
