/*
 * Mutable holder for a NightTurnWristOperate.NTStatus, an open flag, defaultLevel and level ints,
 * start and end TimeData references, and a supportCustomSettingTime flag. All start at null, false
 * or 0 after the no-argument constructor. Getters exist for oprateStauts and
 * nightTureWirsteStatusOpen; every field has a setter, and toString prints all seven.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.operate.NightTurnWristOperate;

public class NightTurnWristeData {
    private NightTurnWristOperate.NTStatus oprateStauts;
    private boolean nightTureWirsteStatusOpen;
    /**
     * defaultLevel and level are independent ints; nothing here keeps level equal to defaultLevel
     * or within a range.
     */
    private int defaultLevel;
    /**
     * endTime and startTime hold whatever TimeData reference the caller passes, null by default;
     * setters store the reference itself.
     */
    private TimeData endTime;
    private int level;
    private TimeData startTime;
    private boolean supportCustomSettingTime;

    public NightTurnWristeData() {
    }

    public NightTurnWristOperate.NTStatus getOprateStauts() {
        return oprateStauts;
    }

    public boolean isNightTureWirsteStatusOpen() {
        return nightTureWirsteStatusOpen;
    }

    public void setDefaultLevel(int defaultLevel) {
        this.defaultLevel = defaultLevel;
    }

    public void setEndTime(TimeData endTime) {
        this.endTime = endTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNightTureWirsteStatusOpen(boolean nightTureWirsteStatusOpen) {
        this.nightTureWirsteStatusOpen = nightTureWirsteStatusOpen;
    }

    public void setOprateStauts(NightTurnWristOperate.NTStatus oprateStauts) {
        this.oprateStauts = oprateStauts;
    }

    public void setStartTime(TimeData startTime) {
        this.startTime = startTime;
    }

    public void setSupportCustomSettingTime(boolean supportCustomSettingTime) {
        this.supportCustomSettingTime = supportCustomSettingTime;
    }

    @Override
    public String toString() {
        return "NightTurnWristeData{" +
                "oprateStauts=" + oprateStauts +
                ", nightTureWirsteStatusOpen=" + nightTureWirsteStatusOpen +
                ", defaultLevel=" + defaultLevel +
                ", endTime=" + endTime +
                ", level=" + level +
                ", startTime=" + startTime +
                ", supportCustomSettingTime=" + supportCustomSettingTime +
                '}';
    }
}
