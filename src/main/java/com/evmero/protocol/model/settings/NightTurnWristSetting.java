/*
 * Holds a night-time wrist-turn window with TimeData start and end, an on flag and a level, all
 * read through getters; toString prints the end before the start because it follows the field
 * order.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.datas.TimeData;

public class NightTurnWristSetting {
    private TimeData endTime;
    private TimeData startTime;
    private boolean open;
    private int level;

    public TimeData getEndTime() {
        return endTime;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public boolean isOpen() {
        return open;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return "NightTurnWristSetting{" +
                "endTime=" + endTime +
                ", startTime=" + startTime +
                ", open=" + open +
                ", level=" + level +
                '}';
    }
}
