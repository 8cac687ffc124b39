/*
 * On click, closes the picker. If both picked values are set, stores them as bpHigh and bpLow,
 * shows them as high/low text, and starts detection with an enabled BpSetting built from them.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

import com.evmero.protocol.model.settings.BpSetting;

class SaveBpSettingListener implements View.OnClickListener {
    final PrivateBpSettingActivity activity;
    SaveBpSettingListener(PrivateBpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissBpPicker();
        // Zero counts as not picked, so the picker closes but nothing is saved or started.
        if (activity.selectedHigh == 0 || activity.selectedLow == 0) {
            return;
        }
        activity.bpHigh = activity.selectedHigh;
        activity.bpLow = activity.selectedLow;
        activity.bpValueText.setText(activity.selectedHigh + "/" + activity.selectedLow);
        BpSetting bpSetting = new BpSetting(true, activity.selectedHigh, activity.selectedLow);
        activity.startBpDetection(bpSetting);
    }
}
