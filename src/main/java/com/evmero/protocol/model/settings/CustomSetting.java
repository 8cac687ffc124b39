/*
 * Builds the preferences that CustomOprate.changeCustomSetting turns into a write command. Five
 * booleans always have a value and become command bytes 2 to 5, while nine EFunctionStatus items
 * are handed over as one ordered array by getFunctions and become bytes 6 to 14. The short
 * constructor leaves those nine null, which the encoder writes as 0.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * 个性化设置，EFunctionStatus为null的项不改变手环当前状态
 */
public class CustomSetting {
    /**
     * When false, the encoder writes 0 in the metric byte and ignores isMetric entirely.
     */
    private boolean isHaveMetricSystem;
    private boolean isMetric;
    private boolean is24Hour;
    private boolean isOpenAutoHeartDetect;
    private boolean isOpenAutoBpDetect;
    private EFunctionStatus sportOverRemain;
    private EFunctionStatus voiceBpHeart;
    private EFunctionStatus findPhoneUi;
    private EFunctionStatus secondsWatch;
    private EFunctionStatus lowSpo2hRemain;
    private EFunctionStatus skin;
    private EFunctionStatus autoIncall;
    private EFunctionStatus autoHrv;
    private EFunctionStatus disconnectRemind;

    /**
     * Leaves all nine EFunctionStatus fields null, so a command built from this object writes 0
     * for each of them.
     */
    public CustomSetting(boolean isHaveMetricSystem, boolean isMetric, boolean is24Hour, boolean isOpenAutoHeartDetect,
                         boolean isOpenAutoBpDetect) {
        this.isHaveMetricSystem = isHaveMetricSystem;
        this.isMetric = isMetric;
        this.is24Hour = is24Hour;
        this.isOpenAutoHeartDetect = isOpenAutoHeartDetect;
        this.isOpenAutoBpDetect = isOpenAutoBpDetect;
    }

    public CustomSetting(boolean isHaveMetricSystem, boolean isMetric, boolean is24Hour, boolean isOpenAutoHeartDetect,
                         boolean isOpenAutoBpDetect, EFunctionStatus sportOverRemain, EFunctionStatus voiceBpHeart,
                         EFunctionStatus findPhoneUi, EFunctionStatus secondsWatch, EFunctionStatus lowSpo2hRemain,
                         EFunctionStatus skin, EFunctionStatus autoIncall, EFunctionStatus autoHrv,
                         EFunctionStatus disconnectRemind) {
        // Delegating first sets the five booleans exactly as the short constructor does, before
        // the nine optional items are added.
        this(isHaveMetricSystem, isMetric, is24Hour, isOpenAutoHeartDetect, isOpenAutoBpDetect);
        this.sportOverRemain = sportOverRemain;
        this.voiceBpHeart = voiceBpHeart;
        this.findPhoneUi = findPhoneUi;
        this.secondsWatch = secondsWatch;
        this.lowSpo2hRemain = lowSpo2hRemain;
        this.skin = skin;
        this.autoIncall = autoIncall;
        this.autoHrv = autoHrv;
        this.disconnectRemind = disconnectRemind;
    }

    public boolean isHaveMetricSystem() {
        return isHaveMetricSystem;
    }

    public boolean isMetric() {
        return isMetric;
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    public boolean isOpenAutoHeartDetect() {
        return isOpenAutoHeartDetect;
    }

    public boolean isOpenAutoBpDetect() {
        return isOpenAutoBpDetect;
    }

    /**
     * 第6项到第14项，顺序与CustomOprate的命令字节一致
     */
    public EFunctionStatus[] getFunctions() {
        // A new array is built on each call, so a caller may change it without touching this
        // object. Index i lands at command byte 6 + i. For example, secondsWatch at index 3 goes
        // to byte 9 and disconnectRemind at index 8 goes to byte 14, so reordering this list
        // reorders the command.
        return new EFunctionStatus[]{sportOverRemain, voiceBpHeart, findPhoneUi, secondsWatch, lowSpo2hRemain, skin,
                autoIncall, autoHrv, disconnectRemind};
    }

    @Override
    public String toString() {
        return "CustomSetting{" +
                "isHaveMetricSystem=" + isHaveMetricSystem +
                ", isMetric=" + isMetric +
                ", is24Hour=" + is24Hour +
                ", isOpenAutoHeartDetect=" + isOpenAutoHeartDetect +
                ", isOpenAutoBpDetect=" + isOpenAutoBpDetect +
                ", sportOverRemain=" + sportOverRemain +
                ", voiceBpHeart=" + voiceBpHeart +
                ", findPhoneUi=" + findPhoneUi +
                ", secondsWatch=" + secondsWatch +
                ", lowSpo2hRemain=" + lowSpo2hRemain +
                ", skin=" + skin +
                ", autoIncall=" + autoIncall +
                ", autoHrv=" + autoHrv +
                ", disconnectRemind=" + disconnectRemind +
                '}';
    }
}
