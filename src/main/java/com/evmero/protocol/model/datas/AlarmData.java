/*
 * Pairs a list of AlarmSetting entries with an AlarmOperater.AOStatus value, both set after
 * construction through setters. There are no getters, so toString is the only read path here. The
 * list reference is stored as passed, so later changes by the caller show through.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.operate.AlarmOperater;
import java.util.List;

public class AlarmData {
    private List<AlarmSetting> alarmSettingList;
    private AlarmOperater.AOStatus status;

    /**
     * Both fields start null until the setters are called, and toString then prints null for them.
     */
    public AlarmData() {
    }

    public void setAlarmSettingList(List<AlarmSetting> alarmSettingList) {
        this.alarmSettingList = alarmSettingList;
    }

    public void setStatus(AlarmOperater.AOStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AlarmData{" +
                "alarmSettingList=" + alarmSettingList +
                ", status=" + status +
                '}';
    }
}
