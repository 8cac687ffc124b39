/*
 * Copies the heart warning values the band reports into HeartRateSettingActivity: the open flag
 * into pendingSync, the high limit into pendingRate and the shown text, and the low limit into
 * lowRate.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.model.datas.HeartWaringData;

class HeartWarningDataUpdater implements IHeartWaringDataListener {
    final HeartRateSettingActivity activity;

    HeartWarningDataUpdater(HeartRateSettingActivity heartRateSettingActivity) {
        this.activity = heartRateSettingActivity;
    }

    @Override
    public void onHeartWaringDataChange(HeartWaringData heartWaringData) {
        activity.pendingSync = heartWaringData.isOpen();
        // A band with no warning set reports 0, which the picker cannot show; the default stays.
        activity.pendingRate = heartWaringData.getHeartHigh() == 0 ? activity.currentRate : heartWaringData.getHeartHigh();
        activity.highRateValue.setText(activity.pendingRate + "");
        // Aligning currentRate means the picker and a later save start from the band's value
        // rather than an older pick.
        activity.currentRate = activity.pendingRate;
        activity.lowRate = heartWaringData.getHeartLow();
    }
}
