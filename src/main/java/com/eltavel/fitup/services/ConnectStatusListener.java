/*
 * Handles connect-status changes that VPOperateManager reports for a registered MAC. A connect
 * marks the shared device connected and ends scanning; a disconnect resets DeviceSettings, marks
 * the device disconnected and, if allowed, schedules a ConnectRetryTask.
 */
package com.eltavel.fitup.services;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;

class ConnectStatusListener extends IABleConnectStatusListener {
    final BlueToothConnectService service;

    ConnectStatusListener(BlueToothConnectService service) {
        this.service = service;
    }

    @Override
    public void onConnectStatusChanged(String mac, int status) {
        // 16: connected, 32: disconnected
        if (status == 16) {
            Logger.log("BlueToothConnectService", "connected");
            if (service.device != null) {
                service.device.setConnect(true);
            }
            // Setting deviceFound first means the stop callback of the running scan posts no
            // rescan.
            service.deviceFound = true;
            service.stopScan();
        } else if (status == 32) {
            Logger.log("BlueToothConnectService", "disconnected");
            DeviceSettings.getInstance().reset();

            if (service.device != null) {
                service.device.setConnect(false);
            }

            // The delay is 10000 ms; the task checks again that the device is still disconnected
            // before scanning.
            if (service.reconnectEnabled)
                service.handler.postDelayed(new ConnectRetryTask(this), 10000);

        }
    }
}
