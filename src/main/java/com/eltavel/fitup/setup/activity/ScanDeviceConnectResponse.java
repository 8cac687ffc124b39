/*
 * Receives the outcome of a connection attempt started from ScanDeviceActivity. The progress
 * indicator is dismissed in every case. Code 0 is only logged, and any other code also shows the
 * connect-failure toast. The GATT profile is unused, and the isoadModel flag only appears in the
 * log line.
 */
package com.eltavel.fitup.setup.activity;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IConnectResponse;

class ScanDeviceConnectResponse implements IConnectResponse {

    final ScanDeviceActivity activity;

    ScanDeviceConnectResponse(ScanDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void connectState(int code, BleGattProfile profile, boolean isoadModel) {
        Logger.info("ScanDeviceActivity", "code =" + code + "isOadMode" + isoadModel);
        activity.dismissProgress();
        if (code == 0) {
            Logger.info("ScanDeviceActivity", "connect success1");
        } else {
            Logger.info("ScanDeviceActivity", "connect fail1");
            activity.showInfoToast(activity.getString(R.string.app_connect_fail));
        }
    }
}
