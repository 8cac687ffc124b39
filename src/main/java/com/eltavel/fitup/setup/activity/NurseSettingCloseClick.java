/*
 * Closes the birthday dialog on any click without building birthDay, so the shown birthday and
 * birthDay stay unchanged.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseSettingCloseClick implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseSettingCloseClick(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissBirthDayDialog();
    }
}
