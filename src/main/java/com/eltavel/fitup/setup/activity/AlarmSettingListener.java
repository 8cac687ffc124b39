/*
 * Receives alarm responses for AddClockActivity, logs each one, and closes the activity only when
 * the reported operation is a successful setting.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.eltavel.fitup.utils.Logger;

/**
 * Listens to alarm setting responses
 */
class AlarmSettingListener implements IAlarm2DataListListener {

    private final AddClockActivity activity;

    AlarmSettingListener(AddClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {
        Logger.log("AddClockActivity", alarmData2.toString());
        // SETTING_SUCCESS is the only status that ends the screen; any other status is logged and
        // leaves the activity open.
        if (alarmData2.getOprate() == EMultiAlarmOprate.SETTING_SUCCESS) {
            activity.finish();
        }
    }
}
