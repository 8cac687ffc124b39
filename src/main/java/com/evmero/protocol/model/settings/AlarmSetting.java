/*
 * Immutable pair of an int alarmTime and an open flag, fixed at construction and read through
 * getters, with no range check on alarmTime.
 */
package com.evmero.protocol.model.settings;

public class AlarmSetting {
    private int alarmTime;
    private boolean open;

    public AlarmSetting(int alarmTime, boolean open) {
        this.alarmTime = alarmTime;
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    public int getAlarmTime() {
        return alarmTime;
    }

    @Override
    public String toString() {
        return "AlarmSetting{" +
                "alarmTime=" + alarmTime +
                ", open=" + open +
                '}';
    }
}
