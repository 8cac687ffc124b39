/*
 * Immutable record of one packet of raw readings: a date string, a TimeData, angio, eight value
 * fields, d20, d21, a crc and two pack counters. Only date, mTime and the pack counters have
 * getters, so the other fields reach callers only through toString. Both pack numbers are stored
 * as given, with no check that currentPackNumber stays within allPackNumner.
 */
package com.evmero.protocol.model.datas;

public class Spo2hOriginData {
    private String date;
    private TimeData mTime;
    private int angio;
    private int value8;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int value5;
    private int value6;
    private int value7;
    private int d20;
    private int d21;
    private int crc;
    private int allPackNumner;
    private int currentPackNumber;

    /**
     * Parameters are positional in the order the fields are declared, with value8 before value1.
     * Since every reading is an int, swapping two arguments still compiles and puts values in the
     * wrong fields.
     */
    public Spo2hOriginData(String date, TimeData mTime, int angio, int value8, int value1, int value2, int value3, int value4, int value5, int value6, int value7, int d20, int d21, int crc, int allPackNumner, int currentPackNumber) {
        this.date = date;
        this.mTime = mTime;
        this.angio = angio;
        this.value8 = value8;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.d20 = d20;
        this.d21 = d21;
        this.crc = crc;
        this.allPackNumner = allPackNumner;
        this.currentPackNumber = currentPackNumber;
    }

    public String getDate() {
        return date;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public int getAllPackNumner() {
        return allPackNumner;
    }

    public int getCurrentPackNumber() {
        return currentPackNumber;
    }

    @Override
    public String toString() {
        return "Spo2hOriginData{" +
                "date=" + date +
                ", mTime=" + mTime +
                ", angio=" + angio +
                ", value8=" + value8 +
                ", value1=" + value1 +
                ", value2=" + value2 +
                ", value3=" + value3 +
                ", value4=" + value4 +
                ", value5=" + value5 +
                ", value6=" + value6 +
                ", value7=" + value7 +
                ", d20=" + d20 +
                ", d21=" + d21 +
                ", crc=" + crc +
                ", allPackNumner=" + allPackNumner +
                ", currentPackNumber=" + currentPackNumber +
                '}';
    }
}
