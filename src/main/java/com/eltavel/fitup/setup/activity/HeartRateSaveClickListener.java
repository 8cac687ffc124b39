/*
 * Commits the picked high heart rate. It closes the picker, copies currentRate to pendingRate and
 * shows it, then sends a warning setting built from it, the stored lowRate and pendingSync.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.evmero.protocol.model.settings.HeartWaringSetting;

class HeartRateSaveClickListener implements View.OnClickListener {
    final HeartRateSettingActivity activity;

    HeartRateSaveClickListener(HeartRateSettingActivity heartRateSettingActivity) {
        this.activity = heartRateSettingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissRatePicker();
        activity.pendingRate = activity.currentRate;
        activity.highRateValue.setText(activity.pendingRate + "");
        // lowRate and pendingSync hold whatever HeartWarningDataUpdater last stored from the band,
        // so only the high value changes in what is sent.
        HeartWaringSetting heartWaringSetting = new HeartWaringSetting(activity.pendingRate, activity.lowRate, activity.pendingSync);
        activity.sendHeartWarning(heartWaringSetting);
    }
}
