/*
 * Mutable holder for a detection snapshot: a BPOperater.BPDetectStatus, a high and a low pressure
 * int, a progress int and a haveProgress flag. Every field is written through its own setter after
 * the no-argument constructor, so anything not yet set reads as null, 0 or false.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.operate.BPOperater;

public class BpData {
    /**
     * Null until setStatus is called; getStatus returns it as stored, and toString prints 'null'
     * until then.
     */
    private BPOperater.BPDetectStatus status;
    private int highPressure;
    private int lowPressure;
    private int progress;
    private boolean haveProgress;

    public BpData() {
    }

    public BPOperater.BPDetectStatus getStatus() {
        return status;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public int getProgress() {
        return progress;
    }

    public void setHaveProgress(boolean haveProgress) {
        this.haveProgress = haveProgress;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(BPOperater.BPDetectStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "BpData{" +
                "status=" + status +
                ", highPressure=" + highPressure +
                ", lowPressure=" + lowPressure +
                ", progress=" + progress +
                ", haveProgress=" + haveProgress +
                '}';
    }
}
