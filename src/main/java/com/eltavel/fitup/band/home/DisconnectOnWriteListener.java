/*
 * Runs after a write to the band completes. Whatever the response code, the app's stored device is
 * marked disconnected and the shared device settings are reset; a missing device record is
 * skipped, but the reset still happens.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.base.IBleWriteResponse;

class DisconnectOnWriteListener implements IBleWriteResponse {

    final HomeFragment fragment;

    DisconnectOnWriteListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(int code) {
        Devices myDevices = ((MyApplication) fragment.getHostActivity().getApplication()).getMyDevices();
        if (myDevices != null) {
            myDevices.setConnect(false);
        }
        DeviceSettings.getInstance().reset();
    }
}
