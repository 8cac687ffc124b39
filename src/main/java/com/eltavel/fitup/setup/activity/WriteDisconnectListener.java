/*
 * After a write completes, whatever its result code, marks the application's current device as
 * disconnected if one is held. It then clears the cached device state in DeviceSettings.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.base.IBleWriteResponse;

class WriteDisconnectListener implements IBleWriteResponse {

    final SmsRemindSettingActivity activity;

    WriteDisconnectListener(SmsRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int i) {

        Devices myDevices = ((MyApplication) activity.getApplication()).getMyDevices();
        if (myDevices != null) {
            myDevices.setConnect(false);
        }
        // The reset runs even when no device object is held, so the cache is cleared in every
        // case.
        DeviceSettings.getInstance().reset();

    }
}
