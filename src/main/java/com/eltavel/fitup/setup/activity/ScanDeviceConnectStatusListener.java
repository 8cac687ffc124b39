/*
 * Keeps the shared Devices record in step with link changes reported to ScanDeviceActivity. On
 * status 16 or 32 it sets the connected flag on activity.devices and pushes that same object into
 * MyApplication, so the application holds the current state. Any other status is ignored.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;

class ScanDeviceConnectStatusListener extends IABleConnectStatusListener {

    final ScanDeviceActivity activity;

    ScanDeviceConnectStatusListener(ScanDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectStatusChanged(String mac, int status) {
        // 16: connected, 32: disconnected
        if (status == 16) {
            Logger.debug("ScanDeviceActivity", "mac" + mac + "connect");
            activity.devices.setConnect(true);
            ((MyApplication) activity.getApplication()).setMyDevices(activity.devices);
        } else if (status == 32) {
            Logger.debug("ScanDeviceActivity", "mac" + mac + "disconnect");
            activity.devices.setConnect(false);
            ((MyApplication) activity.getApplication()).setMyDevices(activity.devices);
        }
    }
}
