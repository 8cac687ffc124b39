/*
 * Callback that receives a NightTurnWristeData object through its single change method, typed as
 * IListener for shared handling.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.NightTurnWristeData;

public interface INightTurnWristeDataListener extends IListener {

    void onNightTurnWristeDataChange(NightTurnWristeData nightTurnWristeData);
}
