/*
 * Callback that receives a LongSeatData object through its single change method, typed as
 * IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.LongSeatData;

public interface ILongSeatDataListener extends IListener {

    void onLongSeatDataChange(LongSeatData longSeatData);
}
