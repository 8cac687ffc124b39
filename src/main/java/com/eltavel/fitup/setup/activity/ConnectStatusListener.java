/*
 * Tracks the Bluetooth connection status reported by the protocol library and copies it into the
 * connected flag of the device stored in MyApplication. The switch listeners check that flag
 * before they save any setting.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;

class ConnectStatusListener extends IABleConnectStatusListener {
        final DeviceActivity activity;

        ConnectStatusListener(DeviceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConnectStatusChanged(String address, int status) {
            // 16: connected, 32: disconnected
            if (status == 16) {
                // The device object is written back after the flag change. With no stored device,
                // the status is dropped, and any other status code changes nothing.
                Devices p = ((MyApplication) activity.getApplication()).getMyDevices();
                if (p != null) {
                    p.setConnect(true);
                    ((MyApplication) activity.getApplication()).setMyDevices(p);
                }

            } else if (status == 32) {
                Devices p = ((MyApplication) activity.getApplication()).getMyDevices();
                if (p != null) {
                    p.setConnect(false);
                    ((MyApplication) activity.getApplication()).setMyDevices(p);
                }
                // On disconnect the shared DeviceSettings singleton is also reset, even when no
                // device is stored.
                DeviceSettings.getInstance().reset();
            }

        }
    }
