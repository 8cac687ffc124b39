/*
 * Stand-in for the BluetoothKit BLE library (com.inuker.bluetooth.library), which is not served.
 */
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

/**
 * One advertisement: the device, its signal strength and the raw scan record. The name is the
 * complete or short local name in the scan record, else the device's own name.
 */
public class SearchResult {
    public BluetoothDevice device;
    public int rssi;
    private final byte[] scanRecord;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public String getName() {
        if (scanRecord != null) {
            for (int i = 0; i + 1 < scanRecord.length && scanRecord[i] > 0; i += scanRecord[i] + 1) {
                int length = scanRecord[i];
                int type = scanRecord[i + 1] & 0xff;
                if ((type == 0x08 || type == 0x09) && i + 1 + length <= scanRecord.length) {
                    return new String(scanRecord, i + 2, length - 1, java.nio.charset.StandardCharsets.UTF_8);
                }
            }
        }
        return device.getName();
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    @Override
    public String toString() {
        return "SearchResult{name=" + getName() + ", mac=" + getAddress() + ", rssi=" + rssi + "}";
    }
}
