/*
 * Callback that receives a SportModelStateData object through its single change method, typed as
 * IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.SportModelStateData;

public interface ISportModelStateListener extends IListener {

    void onSportModelStateChange(SportModelStateData sportModelStateData);
}
