/*
 * Callback reporting an integer connection code, the BleGattProfile, and the isOadModel flag.
 */
package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface IConnectResponse {

    void connectState(int code, BleGattProfile profile, boolean isOadModel);
}
