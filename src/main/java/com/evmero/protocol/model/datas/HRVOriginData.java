/*
 * Record of one packet entry: a date string, a TimeData, the packet index and total packet count,
 * an hrvValue string, and reserved and tail ints. No setters exist, so the seven values fixed by
 * the constructor cannot be replaced; getters expose date, mTime and the two packet counters, and
 * toString prints everything.
 */
package com.evmero.protocol.model.datas;

public class HRVOriginData {
    private String date;
    private TimeData mTime;
    private int currentPackNumber;
    private int allCurrentPackNumber;
    private String hrvValue;
    private int reserved;
    private int tail;

    /**
     * Stores all arguments unchecked; currentPackNumber is not compared with allCurrentPackNumber,
     * so an index above the total is accepted.
     */
    public HRVOriginData(String date, TimeData mTime, int currentPackNumber, int allCurrentPackNumber, String hrvValue, int reserved, int tail) {
        this.date = date;
        this.mTime = mTime;
        this.currentPackNumber = currentPackNumber;
        this.allCurrentPackNumber = allCurrentPackNumber;
        this.hrvValue = hrvValue;
        this.reserved = reserved;
        this.tail = tail;
    }

    public String getDate() {
        return date;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public int getAllCurrentPackNumber() {
        return allCurrentPackNumber;
    }

    public int getCurrentPackNumber() {
        return currentPackNumber;
    }

    @Override
    public String toString() {
        return "HRVOriginData{" +
                "date=" + date +
                ", mTime=" + mTime +
                ", currentPackNumber=" + currentPackNumber +
                ", allCurrentPackNumber=" + allCurrentPackNumber +
                ", hrvValue=" + hrvValue +
                ", reserved=" + reserved +
                ", tail=" + tail +
                '}';
    }
}
