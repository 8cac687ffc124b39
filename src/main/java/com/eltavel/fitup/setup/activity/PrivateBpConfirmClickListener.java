/*
 * On confirm, closes the adjust-fail dialog, then commits the picked high and low values to the
 * activity, shows them as "high/low" and starts detection with a BpSetting built from them.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.evmero.protocol.model.settings.BpSetting;

class PrivateBpConfirmClickListener implements View.OnClickListener{
    final PrivateBpActivity activity;

    PrivateBpConfirmClickListener(PrivateBpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissAdjustFailDialog();
        // A zero in either value returns here after the dialog is already closed, so nothing is
        // stored or sent.
        if(activity.selectedHigh==0||activity.selectedLow==0) {
            return;
        }
        activity.bpHigh = activity.selectedHigh;
        activity.bpLow = activity.selectedLow;
        activity.bpValue.setText(activity.selectedHigh+"/"+activity.selectedLow);
        BpSetting bpSetting = new BpSetting(activity.isOpen,activity.selectedHigh,activity.selectedLow);
        bpSetting.setAngioAdjuste(activity.adjust);
        activity.startBpDetect(bpSetting);
    }
}
