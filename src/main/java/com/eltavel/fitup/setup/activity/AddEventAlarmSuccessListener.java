/*
 * Closes the event reminder screen only when the device reports that the alarm was saved. A
 * failure or any other operation kind is only logged, with no message to the user.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;

class AddEventAlarmSuccessListener implements IAlarm2DataListListener {
    final AddEventRemindActivity activity;

    AddEventAlarmSuccessListener(AddEventRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {
        Logger.log("AddEventRemindActivity", alarmData2.toString());
        if (alarmData2.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
            this.activity.finish();
        }

    }
}
