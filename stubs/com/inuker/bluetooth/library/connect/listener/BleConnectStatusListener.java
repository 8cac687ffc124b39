/*
 * Stand-in for the BluetoothKit BLE library (com.inuker.bluetooth.library), which is not served.
 */
package com.inuker.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
