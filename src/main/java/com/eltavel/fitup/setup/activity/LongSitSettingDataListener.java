/*
 * Receives sedentary reminder data from the band and, after logging it, passes it straight to
 * LongSitSettingActivity.showLongSeatData on every change.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.model.datas.LongSeatData;

/**
 * 久坐提醒数据监听器
 */
class LongSitSettingDataListener implements ILongSeatDataListener {

    private final LongSitSettingActivity activity;

    LongSitSettingDataListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongSeatDataChange(LongSeatData longSeatData) {
        // toString is called explicitly, so a null longSeatData throws here before it reaches the
        // activity.
        Logger.log("LongSitSettingActivity", "longSeatData=" + longSeatData.toString());
        // Passes the data on for display without checking its status. LongSeatResultListener is
        // the one that reports success or failure.
        activity.showLongSeatData(longSeatData);
    }
}
