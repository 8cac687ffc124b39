package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseSettingPickerClick2 implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseSettingPickerClick2(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the length dialog without committing selectedMenstrualLength.
        activity.dismissMenstrualLengthDialog();
    }
}
