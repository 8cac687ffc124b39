/*
 * Confirm button of the menstrual-interval dialog in NurseSettingActivity: closes the dialog,
 * parses selectedInterval, which NurseCyclePicked fills, into menstrualInterval and shows it in
 * menstrualIntervalValue.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseCycleConfirmClick implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseCycleConfirmClick(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissMenstrualIntervalDialog();
        activity.menstrualInterval = Integer.parseInt(activity.selectedInterval);
        activity.menstrualIntervalValue.setText(activity.menstrualInterval + "");
    }
}
