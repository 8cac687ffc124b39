/*
 * Holds the device's answer to a read or write of the preferences, filled setter by setter by
 * CustomOprate from one reply packet. Each item is a tri-state EFunctionStatus mapped from its
 * reply byte (1 open, 2 closed, anything else unsupported). For the metric, heart and
 * blood-pressure items there is also a boolean that is true only when that byte is 1.
 * getMetricSystem folds the two metric booleans back into one tri-state value.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.operate.CustomOprate;

public class CustomSettingData {
    /**
     * SETTING_* or READ_* is chosen from reply byte 2, and success means byte 1 equals 1. UNKNOW
     * is used for a reply under 17 bytes; in that case every other field keeps its default of
     * null, false or 0.
     */
    private CustomOprate.DCStatus status;
    /**
     * autoBpDetect and openAutoBpDetect both come from reply byte 6, just as autoHeartDetect and
     * openAutoHeartDetect come from byte 5; the boolean reads 2 and 0 alike as false.
     */
    private EFunctionStatus autoBpDetect;
    private EFunctionStatus autoHeartDetect;
    /**
     * autoHrv through voiceBpHeart are decoded from reply bytes 7 to 15, one byte each, in the
     * order CustomSetting.getFunctions uses for command bytes 6 to 14, shifted up by one because
     * the reply adds a result byte.
     */
    private EFunctionStatus autoHrv;
    private EFunctionStatus autoIncall;
    private EFunctionStatus disconnectRemind;
    private EFunctionStatus findPhoneUi;
    private EFunctionStatus lowSpo2hRemain;
    private EFunctionStatus secondsWatch;
    private EFunctionStatus skin;
    private EFunctionStatus sportOverRemain;
    private EFunctionStatus voiceBpHeart;
    /**
     * True only when reply byte 4 is 1; a 2 and a 0 both read as false.
     */
    private boolean is24Hour;
    /**
     * True when reply byte 3 is non-zero; metricSystemValue is true only when that byte is 1.
     */
    private boolean haveMetricSystem;
    private boolean metricSystemValue;
    private boolean openAutoBpDetect;
    private boolean openAutoHeartDetect;
    /**
     * Copied straight from reply byte 16, the one value with no status mapping.
     */
    private int skinLevel;

    public CustomOprate.DCStatus getStatus() {
        return status;
    }

    public EFunctionStatus getAutoBpDetect() {
        return autoBpDetect;
    }

    public EFunctionStatus getAutoHeartDetect() {
        return autoHeartDetect;
    }

    public EFunctionStatus getAutoHrv() {
        return autoHrv;
    }

    public EFunctionStatus getAutoIncall() {
        return autoIncall;
    }

    public EFunctionStatus getDisconnectRemind() {
        return disconnectRemind;
    }

    public EFunctionStatus getFindPhoneUi() {
        return findPhoneUi;
    }

    public EFunctionStatus getLowSpo2hRemain() {
        return lowSpo2hRemain;
    }

    public EFunctionStatus getSecondsWatch() {
        return secondsWatch;
    }

    public EFunctionStatus getSkin() {
        return skin;
    }

    public EFunctionStatus getSportOverRemain() {
        return sportOverRemain;
    }

    public EFunctionStatus getVoiceBpHeart() {
        return voiceBpHeart;
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    public boolean isHaveMetricSystem() {
        return haveMetricSystem;
    }

    public boolean isMetricSystemValue() {
        return metricSystemValue;
    }

    public boolean isOpenAutoBpDetect() {
        return openAutoBpDetect;
    }

    public boolean isOpenAutoHeartDetect() {
        return openAutoHeartDetect;
    }

    public int getSkinLevel() {
        return skinLevel;
    }

    /**
     * The class has only the default constructor, so every value comes from these setters; the
     * parser in CustomOprate calls each of them once per full-length reply.
     */
    public void setAutoBpDetect(EFunctionStatus autoBpDetect) {
        this.autoBpDetect = autoBpDetect;
    }

    public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) {
        this.autoHeartDetect = autoHeartDetect;
    }

    public void setFindPhoneUi(EFunctionStatus findPhoneUi) {
        this.findPhoneUi = findPhoneUi;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public void setMetricSystemValue(boolean metricSystemValue) {
        this.metricSystemValue = metricSystemValue;
    }

    public void setOpenAutoBpDetect(boolean openAutoBpDetect) {
        this.openAutoBpDetect = openAutoBpDetect;
    }

    public void setOpenAutoHeartDetect(boolean openAutoHeartDetect) {
        this.openAutoHeartDetect = openAutoHeartDetect;
    }

    public void setSecondsWatch(EFunctionStatus secondsWatch) {
        this.secondsWatch = secondsWatch;
    }

    public void setSkin(EFunctionStatus skin) {
        this.skin = skin;
    }

    public void setStatus(CustomOprate.DCStatus status) {
        this.status = status;
    }

    public void setHaveMetricSystem(boolean haveMetricSystem) {
        this.haveMetricSystem = haveMetricSystem;
    }

    public void setSportOverRemain(EFunctionStatus sportOverRemain) {
        this.sportOverRemain = sportOverRemain;
    }

    public void setVoiceBpHeart(EFunctionStatus voiceBpHeart) {
        this.voiceBpHeart = voiceBpHeart;
    }

    public void setLowSpo2hRemain(EFunctionStatus lowSpo2hRemain) {
        this.lowSpo2hRemain = lowSpo2hRemain;
    }

    public void setAutoIncall(EFunctionStatus autoIncall) {
        this.autoIncall = autoIncall;
    }

    public void setAutoHrv(EFunctionStatus autoHrv) {
        this.autoHrv = autoHrv;
    }

    public void setDisconnectRemind(EFunctionStatus disconnectRemind) {
        this.disconnectRemind = disconnectRemind;
    }

    public void setSkinLevel(int skinLevel) {
        this.skinLevel = skinLevel;
    }

    /**
     * Rebuilds the tri-state from the two booleans. Reply byte 3 = 2 gives haveMetricSystem true
     * and metricSystemValue false, so SUPPORT_CLOSE; byte 3 = 0 gives UNSUPPORT.
     */
    public EFunctionStatus getMetricSystem() {
        // Checked first so a device without the option never reports open or closed.
        if (!haveMetricSystem) {
            return EFunctionStatus.UNSUPPORT;
        }
        return metricSystemValue ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE;
    }

    @Override
    public String toString() {
        return "CustomSettingData{" +
                "status=" + status +
                ", autoBpDetect=" + autoBpDetect +
                ", autoHeartDetect=" + autoHeartDetect +
                ", autoHrv=" + autoHrv +
                ", autoIncall=" + autoIncall +
                ", disconnectRemind=" + disconnectRemind +
                ", findPhoneUi=" + findPhoneUi +
                ", lowSpo2hRemain=" + lowSpo2hRemain +
                ", secondsWatch=" + secondsWatch +
                ", skin=" + skin +
                ", sportOverRemain=" + sportOverRemain +
                ", voiceBpHeart=" + voiceBpHeart +
                ", is24Hour=" + is24Hour +
                ", haveMetricSystem=" + haveMetricSystem +
                ", metricSystemValue=" + metricSystemValue +
                ", openAutoBpDetect=" + openAutoBpDetect +
                ", openAutoHeartDetect=" + openAutoHeartDetect +
                ", skinLevel=" + skinLevel +
                '}';
    }
}
