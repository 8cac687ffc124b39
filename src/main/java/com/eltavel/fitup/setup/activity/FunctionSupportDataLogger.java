/*
 * Receives the device's function-support data and only writes it to the info log under the
 * ResetDevicePwdActivity tag. The activity reference is kept but never read here, and nothing is
 * stored or changed.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.eltavel.fitup.utils.Logger;

class FunctionSupportDataLogger implements IDeviceFuctionDataListener {

    final ResetDevicePwdActivity activity;

    FunctionSupportDataLogger(ResetDevicePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFunctionSupportDataChange(FunctionDeviceSupportData functionDeviceSupportData) {
        Logger.info("ResetDevicePwdActivity", "functionDeviceSupportData=" + functionDeviceSupportData.toString());
    }
}
