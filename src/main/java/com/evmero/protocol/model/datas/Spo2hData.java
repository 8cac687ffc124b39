/*
 * Mutable snapshot of a measurement: a checking flag, a progress count, the device and SPO2H
 * states, and a value. Fields are written only through setters and read back only by toString, so
 * any field not yet set prints its default.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.operate.Spo2hDetectOperate;

public class Spo2hData {
    private boolean checking;
    private int checkingProgress;
    private EDeviceStatus deviceState;
    private Spo2hDetectOperate.SPO2HStatus spState;
    private int value;

    public Spo2hData() {
    }

    /**
     * Nothing ties checking to checkingProgress, and each setter updates its own field alone.
     */
    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    public void setCheckingProgress(int checkingProgress) {
        this.checkingProgress = checkingProgress;
    }

    public void setDeviceState(EDeviceStatus deviceState) {
        this.deviceState = deviceState;
    }

    public void setSpState(Spo2hDetectOperate.SPO2HStatus spState) {
        this.spState = spState;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Spo2hData{" +
                "checking=" + checking +
                ", checkingProgress=" + checkingProgress +
                ", deviceState=" + deviceState +
                ", spState=" + spState +
                ", value=" + value +
                '}';
    }
}
