/*
 * Plain holder pairing a date string with one high and one low pressure value, each readable and
 * writable.
 */
package com.eltavel.fitup.band.bean;

public class AvgBpBean {

    /**
     * Kept as text, unlike the long date of BloodPressureBean.
     */
    private String date;
    private int highPressure;
    private int lowPressure;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }
}
