/*
 * Carries one record made of a data type label, a long t, a date string, a mac string and a
 * devFunc string. Each value is stored and returned unchanged, and toString prints them all for
 * logging.
 */
package com.eltavel.fitup.band.bean;

public class DevFunBean {

    private String dataType;
    private long t;
    private String datestr;
    private String mac;
    /**
     * Kept as one opaque string that this class neither parses nor validates.
     */
    private String devFunc;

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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevFunc() {
        return devFunc;
    }

    public void setDevFunc(String devFunc) {
        this.devFunc = devFunc;
    }

    @Override
    public String toString() {
        // Wraps the four string fields in quotes but not t, so a null string shows as 'null'
        // inside the quotes.
        return "DevFunBean{" +
                "dataType='" + dataType + '\'' +
                ", t=" + t +
                ", datestr='" + datestr + '\'' +
                ", mac='" + mac + '\'' +
                ", devFunc='" + devFunc + '\'' +
                '}';
    }
}
