/*
 * One blood-pressure record with separate long date and time values, low and high pressures, and
 * int fields named isManual and uploaded.
 */
package com.eltavel.fitup.band.bean;

public class BloodPressureBean {

    /**
     * Has a setter but no getter in this class.
     */
    private int _id;
    private long date;
    private long time;
    private int lowPressure;
    private int highPressure;
    /**
     * Held as an int, while HomeBpBean keeps its manual value as a boolean, so copying between the
     * two needs a conversion.
     */
    private int isManual;
    private int uploaded;

    public void set_id(int _id) {
        this._id = _id;
    }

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

    public int getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public int getIsManual() {
        return isManual;
    }

    public void setIsManual(int isManual) {
        this.isManual = isManual;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }
}
