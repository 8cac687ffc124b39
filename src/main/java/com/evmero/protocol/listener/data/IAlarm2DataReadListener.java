/*
 * Callback delivering a single Alarm2Setting rather than the list-carrying AlarmData2 object.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.settings.Alarm2Setting;

public interface IAlarm2DataReadListener extends IListener {

    void onAlarmDataChangeListener(Alarm2Setting alarm2Setting);
}
