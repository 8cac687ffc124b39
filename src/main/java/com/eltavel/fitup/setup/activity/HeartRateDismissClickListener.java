/*
 * Only dismisses the rate picker, like HeartRateBackClickListener. No rate is saved or sent, since
 * only the save listener copies currentRate.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class HeartRateDismissClickListener implements View.OnClickListener {
    final HeartRateSettingActivity activity;

    HeartRateDismissClickListener(HeartRateSettingActivity heartRateSettingActivity) {
        this.activity = heartRateSettingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissRatePicker();
    }
}
