/*
 * Forwards each function-support report from the device into the DeviceSettings singleton,
 * replacing the stored value, so other code can read the device's capabilities from there.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;

class FunctionSupportListener implements IDeviceFuctionDataListener {

    final DeviceTypeInfoActivity activity;

    FunctionSupportListener(DeviceTypeInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFunctionSupportDataChange(FunctionDeviceSupportData functionDeviceSupportData) {
        DeviceSettings.getInstance().setDeviceSupportData(functionDeviceSupportData);
    }


}
