/*
 * Describes an alarm by hour, minute, a repeat bit string, scene, an unRepeatDate and an open
 * flag, plus bluetoothAddress, mAFlag and alarmId, which only setters fill. getRepeatIntStatus
 * turns the repeat string into an int.
 */
package com.evmero.protocol.model.settings;

public class Alarm2Setting {
    private int alarmHour;
    private int alarmMinute;
    private String repeatStatus;
    private int scene;
    private String unRepeatDate;
    /**
     * This field is public and is also exposed through isOpen and setOpen, so it can change
     * without going through the setter.
     */
    public boolean isOpen;
    private String bluetoothAddress;
    private String mAFlag;
    private int alarmId;

    /**
     * Leaves the Strings null and the ints 0, so getRepeatIntStatus throws NumberFormatException
     * until a repeat status is set.
     */
    public Alarm2Setting() {
    }

    /**
     * Does not set bluetoothAddress, mAFlag or alarmId, which stay null or 0 until their setters
     * run.
     */
    public Alarm2Setting(int alarmHour, int alarmMinute, String repeatStatus, int scene, String unRepeatDate, boolean isOpen) {
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.scene = scene;
        this.unRepeatDate = unRepeatDate;
        this.isOpen = isOpen;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public String getMAFlag() {
        return mAFlag;
    }

    public String getRepeatStatus() {
        return repeatStatus;
    }

    public String getUnRepeatDate() {
        return unRepeatDate;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public int getScene() {
        return scene;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public void setMAFlag(String mAFlag) {
        this.mAFlag = mAFlag;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setRepeatStatus(String repeatStatus) {
        this.repeatStatus = repeatStatus;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setUnRepeatDate(String unRepeatDate) {
        this.unRepeatDate = unRepeatDate;
    }

    /**
     * Reads repeatStatus as base 2, ignoring leading zeros; for example, "1010101" gives 64+16+4+1
     * = 85. A null string or a digit other than 0 or 1 throws NumberFormatException.
     */
    public int getRepeatIntStatus() {
        return Integer.parseInt(repeatStatus, 2);
    }

    @Override
    public String toString() {
        return "Alarm2Setting{" +
                "alarmHour=" + alarmHour +
                ", alarmMinute=" + alarmMinute +
                ", repeatStatus=" + repeatStatus +
                ", scene=" + scene +
                ", unRepeatDate=" + unRepeatDate +
                ", isOpen=" + isOpen +
                ", bluetoothAddress=" + bluetoothAddress +
                ", mAFlag=" + mAFlag +
                ", alarmId=" + alarmId +
                '}';
    }
}
