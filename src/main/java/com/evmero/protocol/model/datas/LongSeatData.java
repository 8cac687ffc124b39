/*
 * Mutable holder for a LongSeatOperater.LSStatus, an open flag, start and end times split into
 * hour and minute ints, and an int threshold. The no-argument constructor leaves everything at
 * null, false or 0, so a fresh instance describes a 00:00 to 00:00 window; each field has its own
 * getter and setter.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.operate.LongSeatOperater;

public class LongSeatData {
    private LongSeatOperater.LSStatus status;
    private boolean open;
    /**
     * Hours and minutes are separate ints with no range check; setEndHour(25) or
     * setStartMinute(-1) is stored unchanged, and nothing here requires the start to precede the
     * end.
     */
    private int endHour;
    private int endMinute;
    private int startHour;
    private int startMinute;
    /**
     * Any int is accepted, zero and negative included.
     */
    private int threshold;

    public LongSeatData() {
    }

    public LongSeatOperater.LSStatus getStatus() {
        return status;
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

    public int getStartMinute() {
        return startMinute;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setStatus(LongSeatOperater.LSStatus status) {
        this.status = status;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public String toString() {
        return "LongSeatData{" +
                "status=" + status +
                ", open=" + open +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", threshold=" + threshold +
                '}';
    }
}
