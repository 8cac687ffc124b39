/*
 * Closes the interval dialog on any click; like MenstrualPeriodConfirmClick it commits nothing, so
 * the shown interval keeps its earlier value.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class MenstrualPeriodDialogClick implements View.OnClickListener {
    final MenstrualSettingActivity activity;

    MenstrualPeriodDialogClick(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissIntervalDialog();
    }
}
