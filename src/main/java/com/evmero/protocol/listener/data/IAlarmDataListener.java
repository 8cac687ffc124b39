/*
 * Callback delivering an AlarmData, which bundles an AlarmSetting list with an AlarmOperater
 * status.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.AlarmData;

public interface IAlarmDataListener extends IListener {

    void onAlarmDataChangeListener(AlarmData alarmData);
}
