/*
 * Runs after a disconnect write to the device. It shows the disconnected toast, marks the
 * application's device as not connected, resets the DeviceSettings cache and closes
 * DeviceActivity. The response code is not read.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.base.IBleWriteResponse;

class DeviceDisconnectResponse implements IBleWriteResponse {
    final DeviceActivity deviceActivity;

    @Override
    public void onResponse(int i) {
        deviceActivity.showInfoToast(deviceActivity.getString(R.string.app_disconnected));
        Devices myDevice=((MyApplication) deviceActivity.getApplication()).getMyDevices();
        if(null!=myDevice){
            // A null device skips only this flag; the reset and finish still run.
            myDevice.setConnect(false);
        }
        DeviceSettings.getInstance().reset();
        deviceActivity.finish();
    }

    DeviceDisconnectResponse(final DeviceActivity dda) {
        deviceActivity = dda;
    }
}
