/*
 * Mutable holder for step, calcType, dis and kcal, built empty and filled through setters. Only
 * step has a getter, so the other values are read back only by toString, and dis and kcal keep
 * fractional parts as doubles.
 */
package com.evmero.protocol.model.datas;

public class SportData {
    private int step;
    private int calcType;
    private double dis;
    private double kcal;

    public SportData() {
    }

    public int getStep() {
        return step;
    }

    public void setCalcType(int calcType) {
        this.calcType = calcType;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public void setKcal(double kcal) {
        this.kcal = kcal;
    }

    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public String toString() {
        return "SportData{" +
                "step=" + step +
                ", calcType=" + calcType +
                ", dis=" + dis +
                ", kcal=" + kcal +
                '}';
    }
}
