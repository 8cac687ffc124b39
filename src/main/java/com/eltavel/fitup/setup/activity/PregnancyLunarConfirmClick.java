/*
 * Confirm button of the due-date dialog: joins dueYear, dueMonth and dueDay into dueDate, then
 * sets lastMenstrualDate 280 days earlier through DateUtil2 and shows both dates.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;

class PregnancyLunarConfirmClick implements View.OnClickListener {
    final PregnalSettingActivity activity;

    PregnancyLunarConfirmClick(PregnalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dueDate = activity.dueYear + "-" + activity.dueMonth + "-" + activity.dueDay;
        activity.dueDateValue.setText(activity.dueDate);
        // The negative count mirrors the +280 in PregnancyDateConfirmClick, so confirming either
        // dialog updates the other date.
        activity.lastMenstrualDate = DateUtil2.addDaysToString(activity.dueDate, -280);
        activity.lastMenstrualValue.setText(activity.lastMenstrualDate);
        activity.dismissDueDateDialog();
    }
}
