/*
 * Completes binding after the device answers a password check started from ScanDeviceActivity. A
 * CHECK_SUCCESS or CHECK_AND_TIME_SUCCESS reply is accepted only if its device number appears in
 * AppConstants.deviceNums. On acceptance the data goes to DeviceSettings, preferences are updated,
 * activity.devices is updated and published to MyApplication, and the activity closes. An unlisted
 * device number shows the failure toast and disconnects. Any other status reopens the password
 * dialog for this result.
 */
package com.eltavel.fitup.setup.activity;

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

class ScanDevicePwdDataListener implements IPwdDataListener {

    final ScanDeviceActivity activity;
    final SearchResult result;
    final String password;

    ScanDevicePwdDataListener(ScanDeviceActivity activity, SearchResult result, String password) {
        this.activity = activity;
        this.result = result;
        this.password = password;
    }

    @Override
    public void onPwdDataChange(PwdData pwdData) {
        if (pwdData.getmStatus() == EPwdStatus.CHECK_SUCCESS
                || pwdData.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
            int productNum = pwdData.getDeviceNumber();
            if (Arrays.asList(AppConstants.deviceNums).contains(productNum)) {
                DeviceSettings.getInstance().setFlagOne(true);

                DeviceSettings.getInstance().setPwdData(pwdData);

                // The bind date is written only when the stored MAC differs from this result, so
                // reconnecting the same device keeps its earlier bind date. This check must run
                // before setMac below overwrites the stored MAC.
                if (!activity.devices.getMac().equals(result.getAddress())) {
                    PrefsUtils.setBindDate(activity.getApplicationContext(), DateUtil2.getCurrentDate());
                }
                // Password, name, address, signal strength and the auto-connect flag are
                // persisted, so a later notify step can match the saved MAC and reuse this
                // password.
                PrefsUtils.setDevicePwd(activity.getApplicationContext(), password);
                PrefsUtils.saveMacInfo(activity.getApplicationContext(), result.getName(), result.getAddress(), result.rssi + "");
                PrefsUtils.setAutoConnect(activity.getApplicationContext(), true);
                activity.devices.setMac(result.getAddress());
                activity.devices.setName(result.getName());
                activity.devices.setRssi(result.rssi + "");
                ((MyApplication) activity.getApplication()).setMyDevices(activity.devices);
                // Result code 2 is set only when the screen was opened with the scanDevice
                // command. Otherwise the activity just finishes.
                if ("scanDevice".equals(activity.command)) {
                    activity.setResult(2);
                    activity.finish();
                } else {
                    activity.finish();
                }
            } else {
                activity.showInfoToast(activity.getString(R.string.app_connect_fail));
                activity.disconnect();
            }
        } else {
            activity.showConnectDialog(result);
        }
    }
}
