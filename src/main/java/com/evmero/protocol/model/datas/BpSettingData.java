/*
 * Mutable holder for a setting: a BPModelOprate.BPStatus, an EBPDetectModel, high and low pressure
 * ints, and an angioAdjuster flag with its progress int. The constructor fixes the first four,
 * while angioAdjuster and angioAdjusterProgress start as false and 0 and change only through their
 * setters. Every field stays replaceable afterwards, and toString lists all six.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.operate.BPModelOprate;

public class BpSettingData {
    private BPModelOprate.BPStatus status;
    private EBPDetectModel model;
    private int highPressure;
    private int lowPressure;
    /**
     * Starts at 0 and is not among the constructor arguments, so it must be set explicitly before
     * getAngioAdjusterProgress returns anything else.
     */
    private int angioAdjusterProgress;
    private boolean angioAdjuster;

    /**
     * Stores the arguments as given with no null or range check, so a null status or model
     * survives until toString prints it as 'null'.
     */
    public BpSettingData(BPModelOprate.BPStatus status, EBPDetectModel model, int highPressure, int lowPressure) {
        this.status = status;
        this.model = model;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
    }

    public BPModelOprate.BPStatus getStatus() {
        return status;
    }

    public EBPDetectModel getModel() {
        return model;
    }

    public int getAngioAdjusterProgress() {
        return angioAdjusterProgress;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public void setAngioAdjuster(boolean angioAdjuster) {
        this.angioAdjuster = angioAdjuster;
    }

    public void setAngioAdjusterProgress(int angioAdjusterProgress) {
        this.angioAdjusterProgress = angioAdjusterProgress;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public void setModel(EBPDetectModel model) {
        this.model = model;
    }

    public void setStatus(BPModelOprate.BPStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "BpSettingData{" +
                "status=" + status +
                ", model=" + model +
                ", highPressure=" + highPressure +
                ", lowPressure=" + lowPressure +
                ", angioAdjusterProgress=" + angioAdjusterProgress +
                ", angioAdjuster=" + angioAdjuster +
                '}';
    }
}
