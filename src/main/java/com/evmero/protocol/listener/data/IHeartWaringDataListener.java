/*
 * Callback that receives a HeartWaringData object through its single change method, typed as
 * IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.HeartWaringData;

public interface IHeartWaringDataListener extends IListener {

    void onHeartWaringDataChange(HeartWaringData heartWaringData);
}
