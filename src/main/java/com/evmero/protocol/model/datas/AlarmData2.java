/*
 * Pairs an EMultiAlarmOprate value with a list of Alarm2Setting entries, both fixed by the
 * constructor and exposed by getters. The list reference is kept as passed. The getter therefore
 * returns the same list object the caller supplied, and changes to it are visible here.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.Alarm2Setting;
import java.util.List;

public class AlarmData2 {
    private EMultiAlarmOprate oprate;
    private List<Alarm2Setting> alarm2SettingList;

    /**
     * No null checks: either argument may be null, and toString will print null for it.
     */
    public AlarmData2(EMultiAlarmOprate oprate, List<Alarm2Setting> alarm2SettingList) {
        this.oprate = oprate;
        this.alarm2SettingList = alarm2SettingList;
    }

    public EMultiAlarmOprate getOprate() {
        return oprate;
    }

    public List<Alarm2Setting> getAlarm2SettingList() {
        return alarm2SettingList;
    }

    @Override
    public String toString() {
        return "AlarmData2{" +
                "oprate=" + oprate +
                ", alarm2SettingList=" + alarm2SettingList +
                '}';
    }
}
