/*
 * Callback that receives a FindDeviceData object through its single onFindDevice method, typed as
 * IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.FindDeviceData;

public interface IFindDeviceDatalistener extends IListener {

    void onFindDevice(FindDeviceData findDeviceData);
}
