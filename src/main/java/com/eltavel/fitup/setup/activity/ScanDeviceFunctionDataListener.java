/*
 * Passes the function-support data reported by the device straight to the DeviceSettings
 * singleton, with no filtering or null check. The ScanDeviceActivity reference is held but not
 * read here.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;

class ScanDeviceFunctionDataListener implements IDeviceFuctionDataListener {

    final ScanDeviceActivity activity;

    ScanDeviceFunctionDataListener(ScanDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFunctionSupportDataChange(FunctionDeviceSupportData functionDeviceSupportData) {
        DeviceSettings.getInstance().setDeviceSupportData(functionDeviceSupportData);
    }
}
