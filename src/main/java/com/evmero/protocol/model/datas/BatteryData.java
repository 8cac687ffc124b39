/*
 * Mutable holder for one battery level int; it stays 0 from construction until setBatteryLevel
 * runs, and toString renders it for logs.
 */
package com.evmero.protocol.model.datas;

public class BatteryData {
    private int batteryLevel;

    public BatteryData() {
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    @Override
    public String toString() {
        return "BatteryData{" +
                "batteryLevel=" + batteryLevel +
                '}';
    }
}
