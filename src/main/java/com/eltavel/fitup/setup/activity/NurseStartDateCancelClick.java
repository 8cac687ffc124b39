/*
 * Cancel handler for the last-period date dialog on NurseSettingActivity. It keeps the activity
 * only so it can dismiss that dialog.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseStartDateCancelClick implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseStartDateCancelClick(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the last-period dialog. lastMenstrualDate is left unchanged.
        activity.dismissLastMenstrualDialog();
    }
}
