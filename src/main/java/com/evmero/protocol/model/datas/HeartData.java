/*
 * Mutable pair of a HeartOperater.HeartStatus and an int data value, filled through setters after
 * the no-argument constructor, so until then the status reads null and data reads 0.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.operate.HeartOperater;

public class HeartData {
    private HeartOperater.HeartStatus heartStatus;
    /**
     * A 0 here is either a stored 0 or never set; heartStatus being null distinguishes an
     * untouched object.
     */
    private int data;

    public HeartData() {
    }

    public HeartOperater.HeartStatus getHeartStatus() {
        return heartStatus;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setHeartStatus(HeartOperater.HeartStatus heartStatus) {
        this.heartStatus = heartStatus;
    }

    @Override
    public String toString() {
        return "HeartData{" +
                "heartStatus=" + heartStatus +
                ", data=" + data +
                '}';
    }
}
