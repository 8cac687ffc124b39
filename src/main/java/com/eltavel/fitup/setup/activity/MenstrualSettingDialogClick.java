/*
 * Closes the length dialog of MenstrualSettingActivity on any click without touching
 * menstrualLength, so menstrualLength keeps its earlier value.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class MenstrualSettingDialogClick implements View.OnClickListener {
    final MenstrualSettingActivity activity;

    MenstrualSettingDialogClick(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissLengthDialog();
    }
}
