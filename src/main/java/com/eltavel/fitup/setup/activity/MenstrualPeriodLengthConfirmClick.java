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
        // Commits the pick to menstrualInterval. parseInt throws if pendingSelection is null or
        // not numeric.
        activity.menstrualInterval = Integer.parseInt(activity.pendingSelection);
        activity.intervalValueText.setText(activity.menstrualInterval + "");
    }
}
