/*
 * One fatigue reading, made of an int value plus separate date and time longs. Nothing here links
 * the two longs or limits the value's range.
 */
package com.eltavel.fitup.setup.bean;

public class FatigueBean {

    private long date;
    private long time;
    private int value;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
