/*
 * Alarm list callback that does nothing but log each result it gets under the activity's tag; no
 * list or view state is touched.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.model.datas.AlarmData2;

class EventRemindLogListener implements IAlarm2DataListListener {
    final EventRemindActivity activity;

    EventRemindLogListener(EventRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlarmDataChangeListListener(AlarmData2 alarmData) {
        Logger.log("EventRemindActivity", alarmData.toString());
    }
}
