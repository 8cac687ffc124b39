/*
 * Click handler that only closes the picker through PrivateBpSettingActivity.dismissBpPicker and
 * keeps no state of its own.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

class PickerCloseListener implements View.OnClickListener {
    final PrivateBpSettingActivity activity;
    PickerCloseListener(PrivateBpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissBpPicker();
    }
}
