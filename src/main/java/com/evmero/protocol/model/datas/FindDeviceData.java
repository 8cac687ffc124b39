/*
 * Wraps one FindDeviceOperater.FDStatus assigned through setStatus and null before that; toString
 * renders it or 'null'.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.operate.FindDeviceOperater;

public class FindDeviceData {
    private FindDeviceOperater.FDStatus status;

    public FindDeviceData() {
    }

    public void setStatus(FindDeviceOperater.FDStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "FindDeviceData{" +
                "status=" + status +
                '}';
    }
}
