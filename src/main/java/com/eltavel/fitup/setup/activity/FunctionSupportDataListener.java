/*
 * Logs the device's reported function-support data and stores it in the DeviceSettings singleton,
 * replacing any earlier copy. The screen is not updated here.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;

class FunctionSupportDataListener implements IDeviceFuctionDataListener {

    final SwitchControlActivity activity;

    FunctionSupportDataListener(SwitchControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFunctionSupportDataChange(FunctionDeviceSupportData functionDeviceSupportData) {
        // The data must be non-null, because toString is called on it before it is stored.
        Logger.info("SwitchControlActivity", "functionDeviceSupportData=" + functionDeviceSupportData.toString());
        DeviceSettings.getInstance().setDeviceSupportData(functionDeviceSupportData);
    }

}
