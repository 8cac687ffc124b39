/*
 * On click, closes the fail dialog. If both picked values are set, copies them into bpHigh and
 * bpLow, shows them as high/low text, and starts detection with an enabled BpSetting that carries
 * the activity's adjustMode.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

import com.evmero.protocol.model.settings.BpSetting;

class SaveAngioBpSettingListener implements View.OnClickListener {
    final PrivateBpSettingActivity activity;
    SaveAngioBpSettingListener(PrivateBpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissFailDialog();
        // Zero counts as not picked; with either value at zero the dialog still closes, but
        // nothing is saved or started.
        if (activity.selectedHigh == 0 || activity.selectedLow == 0) {
            return;
        }
        activity.bpHigh = activity.selectedHigh;
        activity.bpLow = activity.selectedLow;
        activity.bpValueText.setText(activity.selectedHigh + "/" + activity.selectedLow);
        BpSetting bpSetting = new BpSetting(true, activity.selectedHigh, activity.selectedLow);
        bpSetting.setAngioAdjuste(activity.adjustMode);
        activity.startBpDetection(bpSetting);
    }
}
