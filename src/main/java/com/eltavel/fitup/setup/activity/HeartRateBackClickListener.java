/*
 * Closes the heart rate picker on click. currentRate keeps whatever the picker last set, but
 * pendingRate and the shown value stay unchanged.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class HeartRateBackClickListener implements View.OnClickListener {
    final HeartRateSettingActivity activity;

    HeartRateBackClickListener(HeartRateSettingActivity heartRateSettingActivity) {
        this.activity = heartRateSettingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissRatePicker();
    }
}
