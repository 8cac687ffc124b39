/*
 * Handles the connection-state callback for the device setup screen. It logs the code and OAD flag
 * and hides progress. A nonzero code shows the connect-fail toast.
 */
package com.eltavel.fitup.setup.activity;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IConnectResponse;

//设备连接监听
class ConnectStateListener implements IConnectResponse {

    final DeviceTypeInfoActivity activity;


    ConnectStateListener(DeviceTypeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void connectState(int code, BleGattProfile profile, boolean isOadModel) {
        Logger.i(activity.tag, "code =" + code + "isOadMode" + isOadModel);
        activity.dismissProgress();

        // A code of 0 only logs here; this listener starts no further step.
        if (code == 0) {
            Logger.i(activity.tag, "connect success1");
        } else {
            Logger.i(activity.tag, "connect fail1");
            activity.showInfoToast(activity.getString(R.string.app_connect_fail));
        }
    }

}
