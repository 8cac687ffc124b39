package com.eltavel.fitup.setup.activity;

import android.view.View;

class MenstrualPeriodLengthConfirmClick implements View.OnClickListener {
    final MenstrualSettingActivity activity;

    MenstrualPeriodLengthConfirmClick(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissIntervalDialog();
        // Commits the pick, or the value shown when the dialog opened, to menstrualInterval.
        activity.menstrualInterval = Integer.parseInt(activity.pendingSelection);
        activity.intervalValueText.setText(activity.menstrualInterval + "");
    }
}
