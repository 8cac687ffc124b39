/*
 * Summary header for one sport session: start and stop TimeData, step, time and count totals,
 * distance and kcals as doubles, an int totalDistance, oxygen and rate averages, peisu, pause
 * figures and a crc. The constructor sets most fields, and crc, averRate and oxsporttimes can be
 * written later through setters. averRate, oxAver and totalDistance have no getters and appear
 * only in toString.
 */
package com.evmero.protocol.model.datas;

public class SportModelOriginHeadData {
    private String date;
    private TimeData startTime;
    private TimeData stopTime;
    private int stepCount;
    private int sportTime;
    private int sportCount;
    private double distance;
    private double kcals;
    private int totalDistance;
    private int oxsporttimes;
    private int oxAver;
    private int averRate;
    private int peisu;
    private int pauseCount;
    private int pauseTime;
    private int crc;

    /**
     * Takes fifteen positional arguments but not crc, which stays 0 until setCrc runs, so getCrc
     * returns 0 before that call. Many neighbouring parameters are ints, so the arguments must
     * follow the declaration order exactly, or values land in the wrong fields with no compile
     * error.
     */
    public SportModelOriginHeadData(String date, TimeData startTime, TimeData stopTime, int stepCount, int sportTime, int sportCount, double distance, double kcals, int totalDistance, int oxsporttimes, int oxAver, int averRate, int peisu, int pauseCount, int pauseTime) {
        this.date = date;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.stepCount = stepCount;
        this.sportTime = sportTime;
        this.sportCount = sportCount;
        this.distance = distance;
        this.kcals = kcals;
        this.totalDistance = totalDistance;
        this.oxsporttimes = oxsporttimes;
        this.oxAver = oxAver;
        this.averRate = averRate;
        this.peisu = peisu;
        this.pauseCount = pauseCount;
        this.pauseTime = pauseTime;
    }

    public String getDate() {
        return date;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public TimeData getStopTime() {
        return stopTime;
    }

    public double getDistance() {
        return distance;
    }

    public double getKcals() {
        return kcals;
    }

    public int getCrc() {
        return crc;
    }

    public int getOxsporttimes() {
        return oxsporttimes;
    }

    public int getPauseCount() {
        return pauseCount;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public int getPeisu() {
        return peisu;
    }

    public int getSportCount() {
        return sportCount;
    }

    public int getSportTime() {
        return sportTime;
    }

    public int getStepCount() {
        return stepCount;
    }

    /**
     * Overwrites the averRate given to the constructor, and nothing here recomputes it from the
     * other fields.
     */
    public void setAverRate(int averRate) {
        this.averRate = averRate;
    }

    /**
     * Replaces the oxsporttimes given to the constructor, so getOxsporttimes returns the value
     * from the last write.
     */
    public void setOxsporttimes(int oxsporttimes) {
        this.oxsporttimes = oxsporttimes;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    @Override
    public String toString() {
        return "SportModelOriginHeadData{" +
                "date=" + date +
                ", startTime=" + startTime +
                ", stopTime=" + stopTime +
                ", stepCount=" + stepCount +
                ", sportTime=" + sportTime +
                ", sportCount=" + sportCount +
                ", distance=" + distance +
                ", kcals=" + kcals +
                ", totalDistance=" + totalDistance +
                ", oxsporttimes=" + oxsporttimes +
                ", oxAver=" + oxAver +
                ", averRate=" + averRate +
                ", peisu=" + peisu +
                ", pauseCount=" + pauseCount +
                ", pauseTime=" + pauseTime +
                ", crc=" + crc +
                '}';
    }
}
