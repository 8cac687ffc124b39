/*
 * One heart-rate record holding a long date and time, an int rate and an int uploaded field, laid
 * out like the other record beans in this package.
 */
package com.eltavel.fitup.band.bean;

public class HeartRateBean {

    /**
     * Has a setter but no getter in this class.
     */
    private int _id;
    private long date;
    private long time;
    private int rate;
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

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }
}
