/*
 * Click handler that only calls dismissFailDialog on the PrivateBpSettingActivity it was built
 * with and holds no other state.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

class PickerToggleListener implements View.OnClickListener {
    final PrivateBpSettingActivity activity;
    PickerToggleListener(PrivateBpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissFailDialog();
    }
}
