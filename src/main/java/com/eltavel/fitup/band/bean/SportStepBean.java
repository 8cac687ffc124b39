/*
 * One step record with a long date and time, int step, sport and target counts and an int uploaded
 * field; each can be read and written except _id, which can only be set.
 */
package com.eltavel.fitup.band.bean;

public class SportStepBean {

    private int _id;
    private long date;
    private long time;
    private int step;
    private int sport;
    /**
     * Stored on each record, so every record carries its own target alongside its step count.
     */
    private int target;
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

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getSport() {
        return sport;
    }

    public void setSport(int sport) {
        this.sport = sport;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }
}
