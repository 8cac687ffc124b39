/*
 * Triple of a TimeData and high and low int values, set once by the constructor with no setters;
 * getDate derives its string from the TimeData rather than storing one.
 */
package com.evmero.protocol.model.datas;

public class HalfHourBpData {
    private TimeData time;
    private int highValue;
    private int lowValue;

    public HalfHourBpData(TimeData time, int highValue, int lowValue) {
        this.time = time;
        this.highValue = highValue;
        this.lowValue = lowValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getHighValue() {
        return highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    /**
     * Delegates to time.getDateForDb() on each call, so a null time passed to the constructor
     * makes this throw NullPointerException.
     */
    public String getDate() {
        return time.getDateForDb();
    }

    @Override
    public String toString() {
        return "HalfHourBpData{" +
                "time=" + time +
                ", highValue=" + highValue +
                ", lowValue=" + lowValue +
                '}';
    }
}
