/*
 * One body item linked to a session head by date and headStartTime, holding start and stop
 * offsets, a bodyCrc, per-item counts, rate, distance, steps, bodyMonitor and a crc. The
 * constructor sets all of these once, and only crc, distance, kcal, rate, sportCount and stepCount
 * have getters, so the offsets and bodyMonitor appear only in toString.
 */
package com.evmero.protocol.model.datas;

public class SportModelOriginItemData {
    private String date;
    private TimeData headStartTime;
    private int startOffset;
    private int stopOffset;
    private int bodyCrc;
    private int sportCount;
    private int rate;
    private int distance;
    private int stepCount;
    private int bodyMonitor;
    private int crc;
    private int kcal;

    /**
     * The eleven parameters are positional and mostly ints, so the arguments must follow the
     * declaration order. Note that distance here is an int, unlike the double distance in
     * SportModelOriginHeadData.
     */
    public SportModelOriginItemData(String date, TimeData headStartTime, int startOffset, int stopOffset, int bodyCrc, int sportCount, int rate, int distance, int stepCount, int bodyMonitor, int crc) {
        this.date = date;
        this.headStartTime = headStartTime;
        this.startOffset = startOffset;
        this.stopOffset = stopOffset;
        this.bodyCrc = bodyCrc;
        this.sportCount = sportCount;
        this.rate = rate;
        this.distance = distance;
        this.stepCount = stepCount;
        this.bodyMonitor = bodyMonitor;
        this.crc = crc;
    }

    public int getCrc() {
        return crc;
    }

    public int getDistance() {
        return distance;
    }

    public int getKcal() {
        return kcal;
    }

    public int getRate() {
        return rate;
    }

    public int getSportCount() {
        return sportCount;
    }

    public int getStepCount() {
        return stepCount;
    }

    @Override
    public String toString() {
        return "SportModelOriginItemData{" +
                "date=" + date +
                ", headStartTime=" + headStartTime +
                ", startOffset=" + startOffset +
                ", stopOffset=" + stopOffset +
                ", bodyCrc=" + bodyCrc +
                ", sportCount=" + sportCount +
                ", rate=" + rate +
                ", distance=" + distance +
                ", stepCount=" + stepCount +
                ", bodyMonitor=" + bodyMonitor +
                ", crc=" + crc +
                ", kcal=" + kcal +
                '}';
    }
}
