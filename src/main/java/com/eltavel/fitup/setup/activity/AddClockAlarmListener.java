/*
 * Closes the alarm-setting screen once the protocol reports that the alarm write succeeded. Each
 * change report is logged first, and any other operation result leaves the screen open.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.eltavel.fitup.utils.Logger;

class AddClockAlarmListener implements IAlarm2DataListListener {

    final AddClockActivity activity;

    AddClockAlarmListener(AddClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {
        Logger.log("AddClockActivity", alarmData2.toString());
        EMultiAlarmOprate oprate = alarmData2.getOprate();
        if (oprate == EMultiAlarmOprate.SETTING_SUCCESS) {
            activity.finish();
        }
    }
}
