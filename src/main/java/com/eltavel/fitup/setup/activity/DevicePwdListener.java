/*
 * Handles the device's answer to a password check made with the password given to the constructor.
 * A successful check whose device number is in AppConstants.deviceNums marks the device verified,
 * stores the pwd data and the password, and shows the version and number on DeviceActivity. An
 * unlisted number shows the connect fail toast and disconnects. Any other status shows the
 * progress dialog.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EPwdStatus;

import java.util.Arrays;
import java.util.List;

class DevicePwdListener implements IPwdDataListener {
    final DeviceActivity deviceActivity;
    final String password;

    @Override
    public void onPwdDataChange(PwdData pwdData) {
        if (pwdData != null) {
            Logger.log("DeviceActivity", "pwdData=" + pwdData.toString());
            // Either CHECK_SUCCESS or CHECK_AND_TIME_SUCCESS counts as a passed check.
            if (pwdData.getmStatus() == EPwdStatus.CHECK_SUCCESS || pwdData.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                int mDeviceNumber = pwdData.getDeviceNumber();
                List list = Arrays.asList(AppConstants.deviceNums);
                // Membership is tested with List.contains on the boxed device number.
                if (list.contains(mDeviceNumber)) {
                    DeviceSettings.getInstance().setDeviceVerified(true);
                    DeviceSettings.getInstance().setPwdData(pwdData);
                    deviceActivity.hideProgressDialog();
                    // The password is saved only after the device number passes, so a rejected
                    // device leaves the stored password unchanged.
                    PrefsUtils.setDevicePwd(deviceActivity.getApplicationContext(), password);
                    deviceActivity.deviceVersion = pwdData.getDeviceVersion();
                    deviceActivity.deviceNumber = mDeviceNumber;
                    deviceActivity.deviceTestVersion = pwdData.getDeviceTestVersion();
                    deviceActivity.firmwareVersionText.setText(deviceActivity.deviceVersion);
                    // The number is shown in brackets, for example 42 appears as [42].
                    deviceActivity.deviceNumText.setText("[" + deviceActivity.deviceNumber + "]");
                } else {
                    deviceActivity.showInfoToast(deviceActivity.getString(R.string.app_connect_fail));
                    deviceActivity.disconnectDevice();
                }
            } else {
                deviceActivity.showProgressDialog();
            }
        }
    }

    DevicePwdListener(final DeviceActivity da, String pwd) {
        deviceActivity = da;
        password = pwd;
    }
}
