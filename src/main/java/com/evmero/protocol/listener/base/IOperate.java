/*
 * Contract for an operation that sends a byte array through a BluetoothClient to an address and
 * returns an int. It also handles incoming byte data separately.
 */
package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

public interface IOperate {

    int send(byte[] value, BluetoothClient client, String mac, BleWriteResponse response);

    void handler(byte[] data);
}
