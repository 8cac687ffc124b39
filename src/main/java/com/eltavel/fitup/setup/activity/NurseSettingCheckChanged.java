/*
 * Mirrors the switch state into smartPrediction on every change, so the field follows the toggle
 * once this listener is attached.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

class NurseSettingCheckChanged implements CompoundButton.OnCheckedChangeListener {
    final NurseSettingActivity activity;

    NurseSettingCheckChanged(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.smartPrediction = isChecked;
    }
}
