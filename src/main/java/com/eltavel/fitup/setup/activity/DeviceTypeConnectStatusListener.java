/*
 * Copies the BLE connection state reported for DeviceTypeInfoActivity's device into
 * activity.device, then republishes it through MyApplication.setMyDevices. Screens that check
 * getMyDevices().isConnect(), as the DeviceActivity listeners do, then see the change.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;

/**
 * DeviceTypeInfoActivity 的蓝牙连接状态监听，16 为已连接，32 为已断开。
 */
class DeviceTypeConnectStatusListener extends IABleConnectStatusListener {

    final DeviceTypeInfoActivity activity;

    DeviceTypeConnectStatusListener(DeviceTypeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectStatusChanged(String mac, int status) {
        // The reported mac is only logged, never compared with activity.device. Status codes other
        // than 16 and 32 leave the state untouched.
        if (status == 16) {
            Logger.d(activity.tag, "mac" + mac + "connect");
            activity.device.setConnect(true);
            ((MyApplication) activity.getApplication()).setMyDevices(activity.device);
        } else if (status == 32) {
            Logger.d(activity.tag, "mac" + mac + "disconnect");
            activity.device.setConnect(false);
            ((MyApplication) activity.getApplication()).setMyDevices(activity.device);
        }
    }
}
