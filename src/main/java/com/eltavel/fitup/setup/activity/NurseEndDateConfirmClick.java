/*
 * Confirm button of the birthday dialog: joins selectedYear, selectedMonth and selectedDay with
 * hyphens in that order, stores the result in birthDay, shows it in babyBirthDayValue, then closes
 * the dialog.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseEndDateConfirmClick implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseEndDateConfirmClick(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.birthDay = activity.selectedYear + "-" + activity.selectedMonth + "-" + activity.selectedDay;
        activity.babyBirthDayValue.setText(activity.birthDay);
        activity.dismissBirthDayDialog();
    }
}
