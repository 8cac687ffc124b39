/*
 * On click, first dismisses the adjust dialog and then calls cancelAdjust, both on the
 * PrivateBpSettingActivity it was built with.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

class ResetPickerListener implements View.OnClickListener {
    final PrivateBpSettingActivity activity;
    ResetPickerListener(PrivateBpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissAdjustDialog();
        activity.cancelAdjust();
    }
}
