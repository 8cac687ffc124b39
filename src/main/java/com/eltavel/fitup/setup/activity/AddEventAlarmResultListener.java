/*
 * Reacts to the device's report after an alarm is written from the event reminder screen. A
 * success report closes the screen and a failure report shows a toast. Every other operation kind
 * is only logged, and the screen stays open.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;

class AddEventAlarmResultListener implements IAlarm2DataListListener {
    final AddEventRemindActivity activity;

    AddEventAlarmResultListener(AddEventRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {
        Logger.log("AddEventRemindActivity", alarmData2.toString());
        if (alarmData2.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
            this.activity.finish();
        } else if (alarmData2.getOprate() == EMultiAlarmOprate.SETTING_FAIL) {
            this.activity.showInfoToast(this.activity.getString(R.string.app_setting_fail));
        }

    }
}
