/*
 * Receives alarm list results from the device protocol layer and rebuilds the activity's shared
 * alarm list from them. Only the three read-success operations change the list; every other
 * callback is just logged. The list is refilled, sorted and then the activity's adapter is
 * notified, so the adapter must already exist when a read succeeds.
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

class EventRemindAlarmDataListener implements IAlarm2DataListListener {
    final EventRemindActivity activity;

    EventRemindAlarmDataListener(EventRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlarmDataChangeListListener(AlarmData2 alarmData) {
        Logger.log("EventRemindActivity", alarmData.toString());
        if (alarmData.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAVE
                || alarmData.getOprate() == EMultiAlarmOprate.READ_SUCCESS_SAME_CRC
                || alarmData.getOprate() == EMultiAlarmOprate.READ_SUCCESS_NULL) {
            List<Alarm2Setting> dataList = alarmData.getAlarm2SettingList();
            // The list is created on first use and otherwise cleared in place, so the same list
            // object is kept across reads.
            if (activity.alarms == null) {
                activity.alarms = new ArrayList<Alarm2Setting>();
            } else {
                activity.alarms.clear();
            }
            // On a null or empty result the list stays empty, and the adapter is told so as well.
            if (dataList != null && dataList.size() > 0) {
                for (Alarm2Setting alarm2Setting : dataList) {
                    // Entries whose scene is 0 are left out of the shown list.
                    if (alarm2Setting.getScene() != 0) {
                        activity.alarms.add(alarm2Setting);
                    }
                }
                Collections.sort(activity.alarms, new ClockComparator());
            }
            activity.alarmAdapter.notifyDataSetChanged();
        }
    }
}
