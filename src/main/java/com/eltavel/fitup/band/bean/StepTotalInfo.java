/*
 * One entry of StepTotal's datas list: a long date, a step count and a target, all readable and
 * writable.
 */
package com.eltavel.fitup.band.bean;

public class StepTotalInfo {

    private long date;
    private int stepCount;
    private int target;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
