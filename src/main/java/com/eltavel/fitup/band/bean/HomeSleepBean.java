/*
 * Describes one sleep record for a date: a data type label, a long t, deep and light hours, a
 * level, two long values, a wakeupTime int, an hour and minute pair, and a sleLine string. Every
 * field is independent storage. Nothing derives sleHour or sleMinute from deepHour and lightHour,
 * and nothing checks sleepTime against wakeTime. toString dumps every field for logging.
 */
package com.eltavel.fitup.band.bean;

public class HomeSleepBean {

    private String dataType;
    private long t;
    private String datestr;
    /**
     * Hours are floats, so fractional values are kept; no range is checked.
     */
    private float deepHour;
    private float lightHour;
    /**
     * A plain int with no range or mapping defined in this class.
     */
    private int sleepLevel;
    /**
     * sleepTime and wakeTime are longs while wakeupTime is an int; despite the similar names they
     * hold separate values, so setWakeTime does not change wakeupTime.
     */
    private long sleepTime;
    private long wakeTime;
    private int wakeupTime;
    /**
     * sleHour and sleMinute are stored separately, and no setter folds 60 or more minutes into
     * hours.
     */
    private int sleHour;
    private int sleMinute;
    /**
     * Kept as an opaque string whose layout is not parsed here.
     */
    private String sleLine;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public float getDeepHour() {
        return deepHour;
    }

    public void setDeepHour(float deepHour) {
        this.deepHour = deepHour;
    }

    public float getLightHour() {
        return lightHour;
    }

    public void setLightHour(float lightHour) {
        this.lightHour = lightHour;
    }

    public int getSleepLevel() {
        return sleepLevel;
    }

    public void setSleepLevel(int sleepLevel) {
        this.sleepLevel = sleepLevel;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public long getWakeTime() {
        return wakeTime;
    }

    public void setWakeTime(long wakeTime) {
        this.wakeTime = wakeTime;
    }

    public int getWakeupTime() {
        return wakeupTime;
    }

    public void setWakeupTime(int wakeupTime) {
        this.wakeupTime = wakeupTime;
    }

    public int getSleHour() {
        return sleHour;
    }

    public void setSleHour(int sleHour) {
        this.sleHour = sleHour;
    }

    public int getSleMinute() {
        return sleMinute;
    }

    public void setSleMinute(int sleMinute) {
        this.sleMinute = sleMinute;
    }

    public String getSleLine() {
        return sleLine;
    }

    public void setSleLine(String sleLine) {
        this.sleLine = sleLine;
    }

    @Override
    public String toString() {
        return "HomeSleepBean{" +
                "dataType='" + dataType + '\'' +
                ", t=" + t +
                ", datestr='" + datestr + '\'' +
                ", deepHour=" + deepHour +
                ", lightHour=" + lightHour +
                ", sleepLevel=" + sleepLevel +
                ", sleepTime=" + sleepTime +
                ", wakeTime=" + wakeTime +
                ", wakeupTime=" + wakeupTime +
                ", sleHour=" + sleHour +
                ", sleMinute=" + sleMinute +
                ", sleLine='" + sleLine + '\'' +
                '}';
    }
}
