/*
 * Stand-in for the BluetoothKit BLE library (com.inuker.bluetooth.library), which is not served.
 */
package com.inuker.bluetooth.library.model;

/**
 * The GATT services of a connected device; the callers only pass it on.
 */
public class BleGattProfile {
}
