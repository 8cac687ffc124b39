/*
 * Mutable holder that starts empty and is filled one field at a time through setters, then read
 * back through getters. Until a setter runs, the enum and String fields are null, haveDrinkData is
 * false and deviceNumber is 0, so readers must allow for unset values. Three feature flags share
 * EFunctionStatus, while mStatus holds an EPwdStatus result.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;

public class PwdData {
    private EFunctionStatus findPhoneFunction;
    private EFunctionStatus wearDetectFunction;
    private EFunctionStatus openNightTurnWriste;
    private EPwdStatus mStatus;
    private String deviceTestVersion;
    private String deviceVersion;
    private boolean haveDrinkData;
    private int deviceNumber;

    /**
     * Leaves every field at its Java default, and nothing here checks that all the setters were
     * called.
     */
    public PwdData() {
    }

    public EFunctionStatus getFindPhoneFunction() {
        return findPhoneFunction;
    }

    public EFunctionStatus getWearDetectFunction() {
        return wearDetectFunction;
    }

    /**
     * Returns an EFunctionStatus despite the is prefix, so callers compare it with enum constants
     * instead of testing it as a boolean.
     */
    public EFunctionStatus isOpenNightTurnWriste() {
        return openNightTurnWriste;
    }

    /**
     * The getmStatus and setmStatus pair keeps the m of the field name, so code that looks these
     * up by name must use this exact spelling.
     */
    public EPwdStatus getmStatus() {
        return mStatus;
    }

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public boolean isHaveDrinkData() {
        return haveDrinkData;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setDeviceTestVersion(String deviceTestVersion) {
        this.deviceTestVersion = deviceTestVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setFindPhoneFunction(EFunctionStatus findPhoneFunction) {
        this.findPhoneFunction = findPhoneFunction;
    }

    public void setHaveDrinkData(boolean haveDrinkData) {
        this.haveDrinkData = haveDrinkData;
    }

    public void setOpenNightTurnWriste(EFunctionStatus openNightTurnWriste) {
        this.openNightTurnWriste = openNightTurnWriste;
    }

    public void setWearDetectFunction(EFunctionStatus wearDetectFunction) {
        this.wearDetectFunction = wearDetectFunction;
    }

    public void setmStatus(EPwdStatus mStatus) {
        this.mStatus = mStatus;
    }

    @Override
    public String toString() {
        return "PwdData{" +
                "findPhoneFunction=" + findPhoneFunction +
                ", wearDetectFunction=" + wearDetectFunction +
                ", openNightTurnWriste=" + openNightTurnWriste +
                ", mStatus=" + mStatus +
                ", deviceTestVersion=" + deviceTestVersion +
                ", deviceVersion=" + deviceVersion +
                ", haveDrinkData=" + haveDrinkData +
                ", deviceNumber=" + deviceNumber +
                '}';
    }
}
