/*
 * Holds a TimeData with step and sport int counts and distance and calorie doubles, all fixed by
 * the constructor with no setters. getDate derives a string from the TimeData on each call rather
 * than storing one.
 */
package com.evmero.protocol.model.datas;

public class HalfHourSportData {
    private TimeData time;
    private int stepValue;
    private int sportValue;
    private double disValue;
    private double calValue;

    /**
     * Argument order is steps before sport value and distance before calories; the types cannot
     * catch a swapped int pair or a swapped double pair.
     */
    public HalfHourSportData(TimeData time, int stepValue, int sportValue, double disValue, double calValue) {
        this.time = time;
        this.stepValue = stepValue;
        this.sportValue = sportValue;
        this.disValue = disValue;
        this.calValue = calValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getSportValue() {
        return sportValue;
    }

    public int getStepValue() {
        return stepValue;
    }

    public String getDate() {
        return time.getDateForDb();
    }

    @Override
    public String toString() {
        return "HalfHourSportData{" +
                "time=" + time +
                ", stepValue=" + stepValue +
                ", sportValue=" + sportValue +
                ", disValue=" + disValue +
                ", calValue=" + calValue +
                '}';
    }
}
