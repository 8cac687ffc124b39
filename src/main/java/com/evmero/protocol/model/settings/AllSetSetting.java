/*
 * Read-only view of an EAllSetType, a start hour and minute, an end hour and minute, an openState
 * and an oprate code. The class declares only getters and the implicit no-argument constructor, so
 * a new instance reports a null type and 0 for every int. Nothing here checks how the start time
 * and end time relate.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EAllSetType;

public class AllSetSetting {
    private EAllSetType type;
    private int endHour;
    private int endMinute;
    private int openState;
    private int oprate;
    private int startHour;
    private int startMinute;

    public EAllSetType getType() {
        return type;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getOpenState() {
        return openState;
    }

    public int getOprate() {
        return oprate;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    @Override
    public String toString() {
        return "AllSetSetting{" +
                "type=" + type +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", openState=" + openState +
                ", oprate=" + oprate +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                '}';
    }
}
