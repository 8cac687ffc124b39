/*
 * Heart-rate entry with a data type, a long t beside a text datestr, a span and a heart value;
 * UpdateRateBean sends a list of these.
 */
package com.eltavel.fitup.band.bean;

public class HomeRateBean {

    private String dataType;
    private long t;
    private String datestr;
    /**
     * Settable only; no getter reads span back.
     */
    private int span;
    private int heartValue;

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public void setHeartValue(int heartValue) {
        this.heartValue = heartValue;
    }
}
