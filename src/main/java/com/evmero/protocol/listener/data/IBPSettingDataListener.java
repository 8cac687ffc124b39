/*
 * Callback that receives BpSettingData values through a single onDataChange method, typed as
 * IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BpSettingData;

public interface IBPSettingDataListener extends IListener {

    void onDataChange(BpSettingData bpSettingData);
}
