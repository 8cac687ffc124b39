/*
 * Alarm listener that only logs each AlarmData2 it receives under the ClockSettingActivity tag. It
 * never touches the activity it holds.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.model.datas.AlarmData2;

class ClockAlarmLogListener implements IAlarm2DataListListener {
    final ClockSettingActivity clockSettingActivity;

    @Override
    public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {


        Logger.log("ClockSettingActivity", alarmData2.toString());
    }

    ClockAlarmLogListener(final ClockSettingActivity cs) {
        clockSettingActivity = cs;
    }
}
