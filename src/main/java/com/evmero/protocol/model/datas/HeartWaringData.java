/*
 * Mutable holder for a HeartWarningOperate.HWStatus, an open flag and heartHigh and heartLow int
 * limits, each written by its own setter after the no-argument constructor. Defaults are null,
 * false, 0 and 0.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.operate.HeartWarningOperate;

public class HeartWaringData {
    private HeartWarningOperate.HWStatus status;
    private boolean open;
    /**
     * heartHigh and heartLow are not checked against each other; a high below the low is stored as
     * is.
     */
    private int heartHigh;
    private int heartLow;

    public HeartWaringData() {
    }

    public HeartWarningOperate.HWStatus getStatus() {
        return status;
    }

    public boolean isOpen() {
        return open;
    }

    public int getHeartHigh() {
        return heartHigh;
    }

    public int getHeartLow() {
        return heartLow;
    }

    public void setHeartHigh(int heartHigh) {
        this.heartHigh = heartHigh;
    }

    public void setHeartLow(int heartLow) {
        this.heartLow = heartLow;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setStatus(HeartWarningOperate.HWStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "HeartWaringData{" +
                "status=" + status +
                ", open=" + open +
                ", heartHigh=" + heartHigh +
                ", heartLow=" + heartLow +
                '}';
    }
}
