/*
 * Mutable holder of a description, device number, device version, download URL, MD5 value and
 * size, all kept as strings. Fields start null and are filled through setters. toString
 * concatenates every field, printing null for any that were never set.
 */
package com.evmero.protocol.model;

public class OadFileBean {
    private String des;
    private String deviceNumber;
    private String deviceVersion;
    private String downUrl;
    /**
     * Stored as plain text; nothing in this class checks its format or compares it with any file
     * contents.
     */
    private String md5;
    /**
     * Kept as a String, so callers must parse it before numeric use; nothing here validates it.
     */
    private String size;

    /**
     * Leaves every field null, so each getter returns null until its matching setter runs.
     */
    public OadFileBean() {
    }

    public String getDes() {
        return des;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getSize() {
        return size;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "OadFileBean{" +
                "des=" + des +
                ", deviceNumber=" + deviceNumber +
                ", deviceVersion=" + deviceVersion +
                ", downUrl=" + downUrl +
                ", md5=" + md5 +
                ", size=" + size +
                '}';
    }
}
