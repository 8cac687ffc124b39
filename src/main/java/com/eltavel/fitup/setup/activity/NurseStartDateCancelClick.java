package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseStartDateClick2 implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseStartDateClick2(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the last-period dialog. lastMenstrualDate is left unchanged.
        activity.dismissLastMenstrualDialog();
    }
}
