/*
 * Cancel handler for the menstrual interval dialog on NurseSettingActivity. It keeps the activity
 * only so it can dismiss that dialog.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseSettingCycleCancelClick implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseSettingCycleCancelClick(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the interval dialog without committing selectedInterval.
        activity.dismissMenstrualIntervalDialog();
    }
}
