/*
 * Orders alarm settings by time of day by turning hour and minute into minutes since midnight, so
 * 7:30 (450) sorts before 8:05 (485).
 */
package com.eltavel.fitup.setup.bean;

import com.evmero.protocol.model.settings.Alarm2Setting;

import java.util.Comparator;

public class ClockComparator implements Comparator<Alarm2Setting> {
    @Override
    public int compare(Alarm2Setting l, Alarm2Setting r) {
        int lMin= l.getAlarmHour()*60+l.getAlarmMinute();
        int rMin= r.getAlarmHour()*60+r.getAlarmMinute();
        return lMin>rMin?1:lMin<rMin?-1:0;
    }
}
