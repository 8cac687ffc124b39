/*
 * Mutable row for a device with a name, a MAC address, an rssi and a connect flag. Here rssi is
 * kept as a String, unlike the int in DeviceScanBean, and connect stays false until
 * setConnect(true) is called.
 */
package com.eltavel.fitup.setup.bean;

public class Devices {

    private String name;
    private String mac;
    private String rssi;
    private boolean connect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
