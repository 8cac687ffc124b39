/*
 * Keeps the band's reported data and state flags in one shared instance made on first use. Setters
 * fill it in as the band reports during a connection, and the query methods combine fields into
 * readiness checks. reset puts every field back to its fresh-instance value. The fields are plain,
 * not volatile, and only getInstance is synchronized.
 */
package com.eltavel.fitup.utils;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSettingData;

/**
 * Process-wide cache of what the connected band reported, kept until the next disconnect
 * (reset). Flag one: the password check passed. Flag two: health data synced. Flag three: person
 * info sent. Flag four: settings screen synced. Flag five: custom settings synced.
 */
public class DeviceSettings {
    private static DeviceSettings instance;

    /**
     * Null until the band's password reply is stored, and null again after reset.
     */
    private PwdData pwdData;
    private CustomSettingData customSetting;
    private FunctionDeviceSupportData deviceSupportData;
    private FunctionSocailMsgData socialMsgData;
    private boolean deviceVerified;
    private boolean languageSynced;
    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;
    private boolean flagFour;
    private boolean flagFive;

    /**
     * synchronized so that two first calls on different threads still end with a single instance.
     */
    public static synchronized DeviceSettings getInstance() {
        if (instance == null) {
            instance = new DeviceSettings();
        }
        return instance;
    }

    /**
     * After this every getter returns null or false, as on a fresh instance, so the readiness
     * checks fail until the band reports again.
     */
    public void reset() {
        pwdData = null;
        customSetting = null;
        deviceSupportData = null;
        socialMsgData = null;
        deviceVerified = false;
        languageSynced = false;
        flagOne = false;
        flagTwo = false;
        flagThree = false;
        flagFour = false;
        flagFive = false;
    }

    public PwdData getPwdData() {
        return pwdData;
    }

    public void setPwdData(PwdData pwdData) {
        this.pwdData = pwdData;
    }

    public CustomSettingData getCustomSetting() {
        return customSetting;
    }

    public void setCustomSetting(CustomSettingData customSetting) {
        this.customSetting = customSetting;
    }

    public FunctionDeviceSupportData getDeviceSupportData() {
        return deviceSupportData;
    }

    public void setDeviceSupportData(FunctionDeviceSupportData deviceSupportData) {
        this.deviceSupportData = deviceSupportData;
    }

    public FunctionSocailMsgData getSocialMsgData() {
        return socialMsgData;
    }

    public void setSocialMsgData(FunctionSocailMsgData socialMsgData) {
        this.socialMsgData = socialMsgData;
    }

    public void setDeviceVerified(boolean deviceVerified) {
        this.deviceVerified = deviceVerified;
    }

    /**
     * True when either setDeviceVerified(true) was called or flag one is set; nothing else reads
     * deviceVerified.
     */
    public boolean isPwdConfirmed() {
        return deviceVerified || flagOne;
    }

    /**
     * Reads flag one only, the same as isFlagOne.
     */
    public boolean isConnected() {
        return flagOne;
    }

    /**
     * Needs flag one and stored password data together.
     */
    public boolean isDeviceReady() {
        return flagOne && pwdData != null;
    }

    /**
     * Needs both password data and custom settings; the flags play no part.
     */
    public boolean hasDeviceData() {
        return pwdData != null && customSetting != null;
    }

    public boolean isSupportDataReady() {
        return deviceSupportData != null;
    }

    /**
     * False while no support data is stored, so callers need not check for null first.
     */
    public boolean isCountDownSupported() {
        return deviceSupportData != null && deviceSupportData.getCountDown() == EFunctionStatus.SUPPORT;
    }

    /**
     * Reads flag two, which has a setter but no isFlag getter.
     */
    public boolean isDataSynced() {
        return flagTwo;
    }

    /**
     * Reads flag five, the same as isFlagFive.
     */
    public boolean isCustomSettingSynced() {
        return flagFive;
    }

    public boolean isLanguageSynced() {
        return languageSynced;
    }

    /**
     * Not one of the numbered flags, but reset clears it too.
     */
    public void setLanguageSynced(boolean languageSynced) {
        this.languageSynced = languageSynced;
    }

    public boolean isFlagOne() {
        return flagOne;
    }

    public void setFlagOne(boolean flagOne) {
        this.flagOne = flagOne;
    }

    public void setFlagTwo(boolean flagTwo) {
        this.flagTwo = flagTwo;
    }

    public boolean isFlagThree() {
        return flagThree;
    }

    public void setFlagThree(boolean flagThree) {
        this.flagThree = flagThree;
    }

    public boolean isFlagFour() {
        return flagFour;
    }

    public void setFlagFour(boolean flagFour) {
        this.flagFour = flagFour;
    }

    public boolean isFlagFive() {
        return flagFive;
    }

    public void setFlagFive(boolean flagFive) {
        this.flagFive = flagFive;
    }
}
