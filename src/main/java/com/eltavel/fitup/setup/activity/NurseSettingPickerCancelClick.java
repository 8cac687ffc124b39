/*
 * Cancel handler for the menstrual length dialog on NurseSettingActivity. It keeps the activity
 * only so it can dismiss that dialog.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseSettingPickerCancelClick implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseSettingPickerCancelClick(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the length dialog without committing selectedMenstrualLength.
        activity.dismissMenstrualLengthDialog();
    }
}
