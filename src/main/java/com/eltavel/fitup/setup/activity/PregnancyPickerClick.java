/*
 * Closes the last-period dialog without recomputing lastMenstrualDate or dueDate, so both shown
 * dates keep their values.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class PregnancyPickerClick implements View.OnClickListener {
    final PregnalSettingActivity activity;

    PregnancyPickerClick(PregnalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissLastMenstrualDialog();
    }
}
