/*
 * Callback that receives a CheckWearData object through its single change method, typed as
 * IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.CheckWearData;

public interface ICheckWearDataListener extends IListener {

    void onCheckWearDataChange(CheckWearData checkWearData);
}
