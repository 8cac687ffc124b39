/*
 * Holds one day's summary values: a date string, a step count, three sleep figures, a heartbeat, a
 * high and a low value, and a flag kept beside those two. It is a mutable bean with a getter and
 * setter per field. No method checks or derives anything, since every setter stores its argument
 * as given. Callers must keep the values consistent themselves, and toString lists every field for
 * logging.
 */
package com.eltavel.fitup.band.bean;

public class DayDataBean {
    /**
     * Kept as an unparsed string with no format check; it stays null until setDatestr is called.
     */
    private String datestr;
    private int steps; //步数
    private float sleepDeep;
    private float sleepLight;
    /**
     * Stored on its own rather than computed from sleepDeep plus sleepLight, so the three sleep
     * values can disagree unless the caller sets them together.
     */
    private float sleepTotal;
    private int heartbeat;
    private int bpHigh;
    private int bpLow;
    /**
     * Nothing here links this flag to bpHigh and bpLow; both keep whatever was set, defaulting to
     * 0, whether the flag is true or false.
     */
    private boolean supportBp;

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getSleepDeep() {
        return sleepDeep;
    }

    public void setSleepDeep(float sleepDeep) {
        this.sleepDeep = sleepDeep;
    }

    public float getSleepLight() {
        return sleepLight;
    }

    public void setSleepLight(float sleepLight) {
        this.sleepLight = sleepLight;
    }

    public float getSleepTotal() {
        return sleepTotal;
    }

    public void setSleepTotal(float sleepTotal) {
        this.sleepTotal = sleepTotal;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public int getBpHigh() {
        return bpHigh;
    }

    public void setBpHigh(int bpHigh) {
        this.bpHigh = bpHigh;
    }

    public int getBpLow() {
        return bpLow;
    }

    public void setBpLow(int bpLow) {
        this.bpLow = bpLow;
    }

    public boolean isSupportBp() {
        return supportBp;
    }

    public void setSupportBp(boolean supportBp) {
        this.supportBp = supportBp;
    }

    @Override
    public String toString() {
        return "DayDataBean{" +
                "datestr='" + datestr + '\'' +
                ", steps=" + steps +
                ", sleepDeep=" + sleepDeep +
                ", sleepLight=" + sleepLight +
                ", sleepTotal=" + sleepTotal +
                ", heartbeat=" + heartbeat +
                ", bpHigh=" + bpHigh +
                ", bpLow=" + bpLow +
                ", supportBp=" + supportBp +
                '}';
    }
}
