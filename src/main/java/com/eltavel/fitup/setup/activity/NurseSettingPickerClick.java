/*
 * Closes the menstrual-length dialog without committing selectedMenstrualLength, so
 * menstrualLength keeps its earlier value.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseSettingPickerClick implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseSettingPickerClick(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissMenstrualLengthDialog();
    }
}
