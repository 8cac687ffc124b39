/*
 * One sleep record with a long date, int durations for total, deep and low sleep, long sleepDown
 * and sleepUp values, a sleepLine string, and int quality, wake count, cali_flag and uploaded
 * fields. Every field except _id has both a getter and a setter.
 */
package com.eltavel.fitup.band.bean;

public class SleepDataBean {

    /**
     * Has a setter but no getter in this class.
     */
    private int _id;
    private long date;
    /**
     * allSleepTime, deepSleepTime and lowSleepTime are set independently; nothing here keeps the
     * total equal to the sum of the parts.
     */
    private int allSleepTime;
    private int cali_flag;
    private int deepSleepTime;
    private int lowSleepTime;
    /**
     * Kept as a long like date, while the durations are ints.
     */
    private long sleepDown;
    /**
     * A single string stored as given; its format is not checked here.
     */
    private String sleepLine;
    private int sleepQulity;
    private long sleepUp;
    private int uploaded;
    private int wakeCount;

    public void set_id(int _id) {
        this._id = _id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getAllSleepTime() {
        return allSleepTime;
    }

    public void setAllSleepTime(int allSleepTime) {
        this.allSleepTime = allSleepTime;
    }

    public int getCali_flag() {
        return cali_flag;
    }

    public void setCali_flag(int cali_flag) {
        this.cali_flag = cali_flag;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public int getLowSleepTime() {
        return lowSleepTime;
    }

    public void setLowSleepTime(int lowSleepTime) {
        this.lowSleepTime = lowSleepTime;
    }

    public long getSleepDown() {
        return sleepDown;
    }

    public void setSleepDown(long sleepDown) {
        this.sleepDown = sleepDown;
    }

    public String getSleepLine() {
        return sleepLine;
    }

    public void setSleepLine(String sleepLine) {
        this.sleepLine = sleepLine;
    }

    public int getSleepQulity() {
        return sleepQulity;
    }

    public void setSleepQulity(int sleepQulity) {
        this.sleepQulity = sleepQulity;
    }

    public long getSleepUp() {
        return sleepUp;
    }

    public void setSleepUp(long sleepUp) {
        this.sleepUp = sleepUp;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }
}
