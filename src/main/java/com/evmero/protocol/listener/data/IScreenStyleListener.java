/*
 * Callback that receives a ScreenStyleData object through its single change method, typed as
 * IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.ScreenStyleData;

public interface IScreenStyleListener extends IListener {

    void onScreenStyleDataChange(ScreenStyleData screenStyleData);
}
