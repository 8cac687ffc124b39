package com.eltavel.fitup.setup.activity;

import android.view.View;

class PregnancySettingEditClick2 implements View.OnClickListener {
    final PregnalSettingActivity activity;

    PregnancySettingEditClick2(PregnalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the due-date dialog without updating either date.
        activity.dismissDueDateDialog();
    }
}
