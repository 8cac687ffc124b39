/*
 * Pairs a TimeData with one int rate value, both fixed by the constructor; getDate asks the
 * TimeData for its getDateForDb string on every call.
 */
package com.evmero.protocol.model.datas;

public class HalfHourRateData {
    private TimeData time;
    private int rateValue;

    public HalfHourRateData(TimeData time, int rateValue) {
        this.time = time;
        this.rateValue = rateValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getRateValue() {
        return rateValue;
    }

    /**
     * Throws NullPointerException if the constructor received a null time.
     */
    public String getDate() {
        return time.getDateForDb();
    }

    @Override
    public String toString() {
        return "HalfHourRateData{" +
                "time=" + time +
                ", rateValue=" + rateValue +
                '}';
    }
}
