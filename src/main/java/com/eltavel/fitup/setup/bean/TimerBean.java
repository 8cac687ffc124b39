/*
 * Mutable timer record with an id, a tag and separate hour, min and sec ints. The setters accept
 * any int, so nothing here keeps min or sec below 60 or hour within a day; callers have to enforce
 * that.
 */
package com.eltavel.fitup.setup.bean;

public class TimerBean {

    private int id;
    private String tag;
    private int hour;
    private int min;
    private int sec;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }
}
