/*
 * Immutable sedentary-reminder setting: a start and end time of day as separate hour and minute
 * values, a threshold and an on flag, all fixed in the constructor.
 */
package com.evmero.protocol.model.settings;

public class LongSeatSetting {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int threshold;
    private boolean open;

    /**
     * None of the parts are checked, so the end may be earlier than the start and the threshold is
     * stored unchanged.
     */
    public LongSeatSetting(int startHour, int startMinute, int endHour, int endMinute, int threshold, boolean open) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.threshold = threshold;
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getStartHour() {
        return startHour;
    }

    /**
     * Returns startMinute despite the getter's spelling, and callers must use this name.
     */
    public int getStartMiute() {
        return startMinute;
    }

    public int getThreshold() {
        return threshold;
    }

    @Override
    public String toString() {
        return "LongSeatSetting{" +
                "startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", threshold=" + threshold +
                ", open=" + open +
                '}';
    }
}
