package com.eltavel.fitup.band.bean;

import java.util.List;

/**
 * Step summary made of a list of StepTotalInfo entries plus the int counters maxReachDay,
 * maxStepCount, sumReachDay and curReachDay.
 */
public class StepTotal {

    /**
     * Stored and returned as the same list, so a caller that changes it changes this object.
     */
    private List<StepTotalInfo> datas;
    private int maxReachDay;
    private int maxStepCount;
    private int sumReachDay;
    /**
     * Has a setter but no getter, so it is not read back through this class.
     */
    private int curReachDay;

    public List<StepTotalInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<StepTotalInfo> datas) {
        this.datas = datas;
    }

    public int getMaxReachDay() {
        return maxReachDay;
    }

    public void setMaxReachDay(int maxReachDay) {
        this.maxReachDay = maxReachDay;
    }

    public int getMaxStepCount() {
        return maxStepCount;
    }

    public void setMaxStepCount(int maxStepCount) {
        this.maxStepCount = maxStepCount;
    }

    public int getSumReachDay() {
        return sumReachDay;
    }

    public void setSumReachDay(int sumReachDay) {
        this.sumReachDay = sumReachDay;
    }

    public void setCurReachDay(int curReachDay) {
        this.curReachDay = curReachDay;
    }
}
