/*
 * Immutable set of device details for a firmware update: an address, two version strings, a device
 * number and a mode flag, each set once in the constructor and read back through getters.
 */
package com.evmero.protocol.model.settings;

public class OadSetting {
    private String deviceAddress;
    private String deviceVersion;
    private String deviceTestVersion;
    private int deviceNumber;
    private boolean oadModel;

    /**
     * The strings are stored as passed, null included, and toString prints them unquoted, so a
     * null shows as the word null.
     */
    public OadSetting(String deviceAddress, String deviceVersion, String deviceTestVersion, int deviceNumber, boolean oadModel) {
        this.deviceAddress = deviceAddress;
        this.deviceVersion = deviceVersion;
        this.deviceTestVersion = deviceTestVersion;
        this.deviceNumber = deviceNumber;
        this.oadModel = oadModel;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public boolean isOadModel() {
        return oadModel;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    @Override
    public String toString() {
        return "OadSetting{" +
                "deviceAddress=" + deviceAddress +
                ", deviceVersion=" + deviceVersion +
                ", deviceTestVersion=" + deviceTestVersion +
                ", deviceNumber=" + deviceNumber +
                ", oadModel=" + oadModel +
                '}';
    }
}
