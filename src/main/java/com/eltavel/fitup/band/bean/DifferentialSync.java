/*
 * Holder of a device MAC string, a last date kept as text and an int position; unlike the request
 * beans it has getters as well as setters.
 */
package com.eltavel.fitup.band.bean;

public class DifferentialSync {

    private String deviceMac;
    private String lastDate;
    private int position;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
