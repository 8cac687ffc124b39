/*
 * A dismiss-only listener for the birthday dialog; unlike NurseEndDateConfirmClick, it writes
 * nothing to birthDay.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseSettingDialogClick implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseSettingDialogClick(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissBirthDayDialog();
    }
}
