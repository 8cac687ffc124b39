/*
 * On every BLE write response, whatever its code, marks the application's current device as
 * disconnected and resets the DeviceSettings singleton.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.base.IBleWriteResponse;

class WriteResponseListener implements IBleWriteResponse {

    final DeviceTypeInfoActivity activity;

    WriteResponseListener(DeviceTypeInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(int code) {
        MyApplication app = (MyApplication) activity.getApplication();
        Devices device = app.getMyDevices();
        // With no device stored, the flag update is skipped, but the settings are still reset.
        if (device != null) {
            device.setConnect(false);
        }
        DeviceSettings.getInstance().reset();
    }


}
