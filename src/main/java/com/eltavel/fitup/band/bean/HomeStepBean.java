/*
 * Describes one step record for a date: a data type label, a long t, a span, a step value, a sport
 * value and a target, all stored and returned as set. Nothing compares stepValue with target or
 * checks span, so any derived progress figure is left to callers.
 */
package com.eltavel.fitup.band.bean;

public class HomeStepBean {

    private String dataType;
    private long t;
    private String datestr;
    /**
     * An int with no unit or range fixed by this class.
     */
    private int span;
    private int stepValue;
    private int sportValue;
    /**
     * Copied as set, so a 0 target stays 0 and a caller dividing by it must guard against zero.
     */
    private int target;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return "HomeStepBean{" +
                "dataType='" + dataType + '\'' +
                ", t=" + t +
                ", datestr='" + datestr + '\'' +
                ", span=" + span +
                ", stepValue=" + stepValue +
                ", sportValue=" + sportValue +
                ", target=" + target +
                '}';
    }
}
