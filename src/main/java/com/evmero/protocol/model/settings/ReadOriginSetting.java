/*
 * Immutable read request naming a day, a position, whether only that day is read, and a watchday
 * value, all fixed at construction.
 */
package com.evmero.protocol.model.settings;

public class ReadOriginSetting {
    private int day;
    private int position;
    private boolean readOneDay;
    private int watchday;

    /**
     * Values pass through unchecked; nothing here relates day to watchday or bounds position.
     */
    public ReadOriginSetting(int day, int position, boolean readOneDay, int watchday) {
        this.day = day;
        this.position = position;
        this.readOneDay = readOneDay;
        this.watchday = watchday;
    }

    public boolean isReadOneDay() {
        return readOneDay;
    }

    public int getDay() {
        return day;
    }

    public int getPosition() {
        return position;
    }

    public int getWatchday() {
        return watchday;
    }

    @Override
    public String toString() {
        return "ReadOriginSetting{" +
                "day=" + day +
                ", position=" + position +
                ", readOneDay=" + readOneDay +
                ", watchday=" + watchday +
                '}';
    }
}
