package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseSettingCycleClick2 implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseSettingCycleClick2(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the interval dialog without committing selectedInterval.
        activity.dismissMenstrualIntervalDialog();
    }
}
