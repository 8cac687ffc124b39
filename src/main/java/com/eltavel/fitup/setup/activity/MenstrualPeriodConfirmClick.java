/*
 * Click listener that only closes the interval dialog of MenstrualSettingActivity, leaving
 * menstrualInterval and any pending selection unchanged.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class MenstrualPeriodConfirmClick implements View.OnClickListener {
    final MenstrualSettingActivity activity;

    MenstrualPeriodConfirmClick(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissIntervalDialog();
    }
}
