/*
 * Immutable read request for sleep data: a day number, a flag for reading only that day, and a
 * watchDataDay value, set once and read through getters.
 */
package com.evmero.protocol.model.settings;

public class ReadSleepSetting {
    private int dayInt;
    private boolean readOneDay;
    private int watchDataDay;

    /**
     * No check ties dayInt to watchDataDay; both are kept exactly as given.
     */
    public ReadSleepSetting(int dayInt, boolean readOneDay, int watchDataDay) {
        this.dayInt = dayInt;
        this.readOneDay = readOneDay;
        this.watchDataDay = watchDataDay;
    }

    public boolean isReadOneDay() {
        return readOneDay;
    }

    public int getDayInt() {
        return dayInt;
    }

    public int getWatchDataDay() {
        return watchDataDay;
    }

    @Override
    public String toString() {
        return "ReadSleepSetting{" +
                "dayInt=" + dayInt +
                ", readOneDay=" + readOneDay +
                ", watchDataDay=" + watchDataDay +
                '}';
    }
}
