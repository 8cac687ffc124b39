/*
 * Refills ClockSettingActivity's shared alarms list from a device alarm read and redraws the list.
 * Only reads with the READ_SUCCESS_SAVE or READ_SUCCESS_SAME_CRC outcome are used; any other
 * operation is just logged. Alarms with scene 0 are kept and sorted with ClockComparator before
 * the adapter is notified.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.setup.bean.ClockComparator;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.Alarm2Setting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ClockAlarmListListener implements IAlarm2DataListListener {
    final ClockSettingActivity clockSettingActivity;

    @Override
    public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {


        Logger.log("ClockSettingActivity", alarmData2.toString());

        if (alarmData2.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAVE || alarmData2.getOprate()== EMultiAlarmOprate.READ_SUCCESS_SAME_CRC) {

            List<Alarm2Setting> alarm2SettingList = alarmData2.getAlarm2SettingList();

            // The list is created on first use and cleared once it exists, rather than replaced.
            // Any holder of that list object therefore sees the new contents.
            if (clockSettingActivity.alarms == null) {
                clockSettingActivity.alarms = new ArrayList<>();
            } else {
                clockSettingActivity.alarms.clear();
            }

            if (alarm2SettingList != null && alarm2SettingList.size() > 0) {
                for (Alarm2Setting alarm2Setting : alarm2SettingList) {
                    // Entries with any other scene value are left out of this list.
                    if(alarm2Setting.getScene()==0){
                        clockSettingActivity.alarms.add(alarm2Setting);
                    }
                }
                Collections.sort(clockSettingActivity.alarms,new ClockComparator());

            }
            // Runs even when the read held no alarms, so an empty device list empties the screen.
            clockSettingActivity.alarmAdapter.notifyDataSetChanged();
        }

    }

    ClockAlarmListListener(final ClockSettingActivity cs) {
        clockSettingActivity = cs;
    }
}
