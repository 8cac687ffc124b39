/*
 * Confirm button of the last-period dialog: joins lastYear, lastMonth and lastDay with hyphens
 * into lastMenstrualDate, shows it in lastMenstrualValue, then closes the dialog.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseStartDateConfirmClick implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseStartDateConfirmClick(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lastMenstrualDate = activity.lastYear + "-" + activity.lastMonth + "-" + activity.lastDay;
        activity.lastMenstrualValue.setText(activity.lastMenstrualDate);
        activity.dismissLastMenstrualDialog();
    }
}
