/*
 * Holds one setting record: a type, a status, an open value, a combine value and a time window.
 * The window is split into start hour and minute and end hour and minute. All values are fixed by
 * the constructor, and with no getters they are reachable outside this class only through
 * toString.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAllSetType;

public class AllSetData {
    private EAllSetType type;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int open;
    private int startHour;
    private EAllSetStatus status;
    private int combine;

    /**
     * Argument order is type, startMinute, endHour, endMinute, open, startHour, status, combine,
     * so startHour comes after open rather than before startMinute. Swapping two of the int
     * arguments still compiles, so check call sites carefully.
     */
    public AllSetData(EAllSetType type, int startMinute, int endHour, int endMinute, int open, int startHour, EAllSetStatus status, int combine) {
        this.type = type;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.open = open;
        this.startHour = startHour;
        this.status = status;
        this.combine = combine;
    }

    @Override
    public String toString() {
        return "AllSetData{" +
                "type=" + type +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", open=" + open +
                ", startHour=" + startHour +
                ", status=" + status +
                ", combine=" + combine +
                '}';
    }
}
