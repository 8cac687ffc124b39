/*
 * Passes a click to PrivateBpSettingActivity.dismissBpPicker(), so whatever view carries this
 * listener closes the BP picker.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

class BpSettingBackClickListener implements View.OnClickListener {
    final PrivateBpSettingActivity activity;

    BpSettingBackClickListener(PrivateBpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissBpPicker();
    }
}
