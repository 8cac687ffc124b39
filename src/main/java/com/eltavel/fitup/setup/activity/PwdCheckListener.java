/*
 * Processes the device's password-check result. Any status other than CHECK_SUCCESS or
 * CHECK_AND_TIME_SUCCESS reopens the password dialog for the same scan result. On success the
 * reported device number must appear in AppConstants.deviceNums. If it does, the password, MAC,
 * name and signal strength are persisted, the shared device is updated, and the activity navigates
 * according to its type. If not, a failure toast is shown and the device is disconnected.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;

import com.inuker.bluetooth.library.search.SearchResult;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.PrefsUtils;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EPwdStatus;

import java.util.Arrays;

//设备密码校验监听
class PwdCheckListener implements IPwdDataListener {

    final DeviceTypeInfoActivity activity;
    final SearchResult result;
    final String password;

    PwdCheckListener(DeviceTypeInfoActivity activity, SearchResult result, String password) {
        this.activity = activity;
        this.result = result;
        this.password = password;
    }

    @Override
    public void onPwdDataChange(PwdData pwdData) {
        if (pwdData.getmStatus() != EPwdStatus.CHECK_SUCCESS && pwdData.getmStatus() != EPwdStatus.CHECK_AND_TIME_SUCCESS) {
            //密码错误，弹出输入框
            activity.showConfirmDialog(result);
        } else {
            //密码校验通过
            int nums = pwdData.getDeviceNumber();
            // Device numbers missing from AppConstants.deviceNums take the toast-and-disconnect
            // branch at the end.
            if (Arrays.asList(AppConstants.deviceNums).contains(nums)) {
                DeviceSettings.getInstance().setFlagOne(true);
                DeviceSettings.getInstance().setPwdData(pwdData);
                //保存设备信息
                if (!activity.device.getMac().equals(result.getAddress())) {
                    // The bind date is written only when the stored MAC differs from the scanned
                    // address, so reconnecting the same watch keeps its earlier bind date.
                    PrefsUtils.setBindDate(activity.getApplicationContext(), DateUtil2.getCurrentDate());
                }

                // The password this listener was created with is saved; ConnectNotifyListener
                // reuses it on the next connect to the same MAC.
                PrefsUtils.setDevicePwd(activity.getApplicationContext(), password);
                PrefsUtils.saveMacInfo(activity.getApplicationContext(), result.getName(), result.getAddress(), "" + result.rssi);
                PrefsUtils.setAutoConnect(activity.getApplicationContext(), true);

                activity.device.setMac(result.getAddress());
                activity.device.setName(result.getName());
                activity.device.setRssi("" + result.rssi);
                MyApplication app = (MyApplication) activity.getApplication();
                app.setMyDevices(activity.device);
                //跳转界面
                if (activity.type == 0) {
                    // Type 0 opens FunctionGuideActivity, type 1 returns result code 2, and any
                    // other type just closes. Each branch finishes the scan activity first.
                    activity.finishScanActivity();
                    Intent intent = new Intent();
                    intent.setClass(activity, FunctionGuideActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (activity.type == 1) {
                    activity.finishScanActivity();
                    activity.setResult(2);
                    activity.finish();
                } else {
                    activity.finishScanActivity();
                    activity.finish();
                }

            } else {
                //设备编号不在支持列表中
                activity.showInfoToast(activity.getString(R.string.app_connect_fail));
                activity.disconnectDevice();
            }

        }
    }

}
