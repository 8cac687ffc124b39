/*
 * Receives the device's function-support data from the password check started by
 * BlueToothConnectService and caches it in DeviceSettings; null data is ignored and leaves any
 * cached value unchanged.
 */
package com.eltavel.fitup.services;

import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;

class FunctionSupportListener implements IDeviceFuctionDataListener {

    final BlueToothConnectService service;

    FunctionSupportListener(BlueToothConnectService service) {
        this.service = service;
    }


    @Override
    public void onFunctionSupportDataChange(FunctionDeviceSupportData data) {
        if (data != null) {
            DeviceSettings.getInstance().setDeviceSupportData(data);
        }
    }
}
