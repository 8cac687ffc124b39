/*
 * Confirm button of the last-period dialog: builds lastMenstrualDate from lastYear, lastMonth and
 * lastDay, then derives dueDate by passing 280 days to DateUtil2, and shows both dates.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;

class PregnancyDateConfirmClick implements View.OnClickListener {
    final PregnalSettingActivity activity;

    PregnancyDateConfirmClick(PregnalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lastMenstrualDate = activity.lastYear + "-" + activity.lastMonth + "-" + activity.lastDay;
        activity.lastMenstrualValue.setText(activity.lastMenstrualDate);
        // PregnancyLunarConfirmClick passes -280 the other way, so the two dates stay 280 days
        // apart whichever dialog is confirmed.
        activity.dueDate = DateUtil2.addDaysToString(activity.lastMenstrualDate, 280);
        activity.dueDateValue.setText(activity.dueDate);
        activity.dismissLastMenstrualDialog();
    }
}
