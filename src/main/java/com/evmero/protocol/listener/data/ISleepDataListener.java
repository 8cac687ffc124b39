/*
 * Callback for a sleep read. Each SleepData record arrives separately, progress comes as a float
 * or a day string with package number, then a completion call.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.SleepData;

public interface ISleepDataListener extends IListener {

    void onSleepDataChange(SleepData sleepData);

    void onSleepProgress(float progress);

    void onSleepProgressDetail(String day, int packageNumber);

    void onReadSleepComplete();
}
