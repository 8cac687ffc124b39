/*
 * Callback that receives a FunctionDeviceSupportData object through its single method, typed as
 * IListener for shared handling.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;

public interface IDeviceFuctionDataListener extends IListener {

    void onFunctionSupportDataChange(FunctionDeviceSupportData functionSupport);
}
