/*
 * Follows the same commit path as the confirm listener, but begins by closing the main dialog
 * through dismissBpDialog rather than the adjust-fail dialog.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.evmero.protocol.model.settings.BpSetting;

class PrivateBpSaveClickListener implements View.OnClickListener{
    final PrivateBpActivity activity;

    PrivateBpSaveClickListener(PrivateBpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissBpDialog();
        // A zero in either picked value returns once the dialog is closed. Otherwise bpHigh and
        // bpLow are overwritten, e.g. 120 and 80 show as "120/80".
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
