/*
 * Holder of a date string and a float average rate, so an average can keep a fraction, unlike
 * HeartRateBean's int rate.
 */
package com.eltavel.fitup.band.bean;

public class AvgRateBean {

    private String date;
    private float avgRate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getAvgRate() {
        return avgRate;
    }

    public void setAvgRate(float avgRate) {
        this.avgRate = avgRate;
    }
}
