/*
 * Closes the last-period dialog without rebuilding lastMenstrualDate, so the date shown stays as
 * it was.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseStartDateClick implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseStartDateClick(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissLastMenstrualDialog();
    }
}
