/*
 * Record of one sleep package holding a package number, sleep count, measure day and content
 * string, all set once in the constructor. Only content and sleepCount have getters. packageNumber
 * and sleepMeasureDay are visible outside only through toString.
 */
package com.evmero.protocol.model;

public class SingleSleepItem {
    private int packageNumber;
    private int sleepCount;
    private int sleepMeasureDay;
    private String content;

    /**
     * Stores the arguments exactly as given, with no validation, so content may be null.
     */
    public SingleSleepItem(int packageNumber, int sleepCount, int sleepMeasureDay, String content) {
        this.packageNumber = packageNumber;
        this.sleepCount = sleepCount;
        this.sleepMeasureDay = sleepMeasureDay;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getSleepCount() {
        return sleepCount;
    }

    @Override
    public String toString() {
        return "SingleSleepItem{" +
                "packageNumber=" + packageNumber +
                ", sleepCount=" + sleepCount +
                ", sleepMeasureDay=" + sleepMeasureDay +
                ", content=" + content +
                '}';
    }
}
