/*
 * Handles the device notify callback after a connect attempt. On state 0 it marks the activity's
 * device as connected and stores it in the application, then starts password confirmation. That
 * confirmation uses the saved password when the scanned address equals the saved MAC, otherwise
 * "0000". Any other state shows the connect-fail toast.
 */
package com.eltavel.fitup.setup.activity;

import com.inuker.bluetooth.library.search.SearchResult;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.evmero.protocol.listener.base.INotifyResponse;

//设备notify监听
class ConnectNotifyListener implements INotifyResponse {

    final DeviceTypeInfoActivity activity;
    final SearchResult result;

    ConnectNotifyListener(DeviceTypeInfoActivity activity, SearchResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void notifyState(int state) {
        // Progress is dismissed before branching, so neither the success path nor the failure path
        // leaves the spinner showing.
        activity.dismissProgress();
        if (state == 0) {
            Logger.i(activity.tag, "connect success");
            //保存设备连接状态
            activity.device.setConnect(true);
            MyApplication app = (MyApplication) activity.getApplication();
            app.setMyDevices(activity.device);

            // Only a watch whose address matches the stored MAC reuses the stored password. The
            // 24-hour flag is read from the system time setting in both branches.
            if (result.getAddress().equals(PrefsUtils.getMac(activity.getApplicationContext()))) { //是同一手表
                activity.confirmPassword(result, PrefsUtils.getDevicePwd(activity.getApplicationContext()), SystemUtils.is24HourFormat(activity.getApplicationContext()));

            } else {   //不同手表
                activity.confirmPassword(result, "0000", SystemUtils.is24HourFormat(activity.getApplicationContext()));
            }

        } else {
            activity.showInfoToast(activity.getString(R.string.app_connect_fail));
            Logger.i(activity.tag, "connect fail");
        }
    }

}
