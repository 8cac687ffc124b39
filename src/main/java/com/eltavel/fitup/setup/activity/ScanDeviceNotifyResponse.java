/*
 * Reacts to the device's notification setup after a connect from ScanDeviceActivity and starts the
 * password check. Progress is dismissed first. On state 0 the device is marked connected and
 * published to MyApplication, then confirmPassword is called with the password and the phone's
 * 24-hour setting. Any other state shows the connect-failure toast.
 */
package com.eltavel.fitup.setup.activity;

import com.inuker.bluetooth.library.search.SearchResult;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.evmero.protocol.listener.base.INotifyResponse;

class ScanDeviceNotifyResponse implements INotifyResponse {

    final ScanDeviceActivity activity;
    final SearchResult result;

    ScanDeviceNotifyResponse(ScanDeviceActivity activity, SearchResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void notifyState(int state) {
        activity.dismissProgress();
        if (state == 0) {
            Logger.info("ScanDeviceActivity", "connect success");
            activity.devices.setConnect(true);
            ((MyApplication) activity.getApplication()).setMyDevices(activity.devices);
            // isConnected is true only when the saved MAC equals this result's address, for
            // example a device saved by an earlier successful password check in
            // ScanDevicePwdDataListener. That case reuses the saved password; otherwise the
            // literal 0000 is sent.
            boolean isConnected = result.getAddress()
                    .equals(PrefsUtils.getMac(activity.getApplicationContext()));
            // a known device uses its saved password, a new one the default
            if (isConnected) {
                activity.confirmPassword(result, PrefsUtils.getDevicePwd(activity.getApplicationContext()),
                        SystemUtils.is24HourFormat(activity.getApplicationContext()));
            } else {
                activity.confirmPassword(result, "0000", SystemUtils.is24HourFormat(activity.getApplicationContext()));
            }
        } else {
            activity.showInfoToast(activity.getString(R.string.app_connect_fail));
            Logger.info("ScanDeviceActivity", "connect fail");
        }
    }
}
