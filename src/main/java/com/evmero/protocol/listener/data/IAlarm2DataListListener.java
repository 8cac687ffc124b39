/*
 * Callback delivering an AlarmData2, which pairs an operation value with a list of Alarm2Setting
 * entries.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.AlarmData2;

public interface IAlarm2DataListListener extends IListener {

    void onAlarmDataChangeListListener(AlarmData2 alarmData2);
}
