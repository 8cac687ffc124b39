/*
 * Runs when a write issued from ScanDeviceActivity reports back, whatever the response code. It
 * marks the app-wide Devices record disconnected if one exists and calls reset on the
 * DeviceSettings singleton.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.base.IBleWriteResponse;

class ScanDeviceWriteResponse implements IBleWriteResponse {

    final ScanDeviceActivity activity;

    ScanDeviceWriteResponse(ScanDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int i) {
        MyApplication application = (MyApplication) activity.getApplication();
        Devices devices = application.getMyDevices();
        if (devices != null) devices.setConnect(false);
        DeviceSettings.getInstance().reset();
    }
}
