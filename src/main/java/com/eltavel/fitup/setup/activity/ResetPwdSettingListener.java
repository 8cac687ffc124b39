/*
 * Watches the device's password replies after a new password is sent from ResetDevicePwdActivity.
 * Every reply is logged. Only a SETTING_SUCCESS status shows the success toast, saves the password
 * given at construction to preferences and closes the activity. Other statuses leave the screen
 * open.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.PrefsUtils;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.eltavel.fitup.utils.Logger;

class ResetPwdSettingListener implements IPwdDataListener {

    final ResetDevicePwdActivity activity;
    final String password;

    ResetPwdSettingListener(ResetDevicePwdActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onPwdDataChange(PwdData pwdData) {
        Logger.info("ResetDevicePwdActivity", "pwdData=" + pwdData.toString());
        if (pwdData.getmStatus() == EPwdStatus.SETTING_SUCCESS) {
            activity.showSuccessToast(activity.getString(R.string.app_setting_success));
            PrefsUtils.setDevicePwd(activity.getApplicationContext(), password);
            activity.finish();
        }
    }
}
