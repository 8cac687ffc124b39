/*
 * Confirm button of the length dialog: closes it, parses the last picked string into
 * menstrualLength and shows that number in lengthValueText.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class MenstrualCycleConfirmClick implements View.OnClickListener {
    final MenstrualSettingActivity activity;

    MenstrualCycleConfirmClick(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissLengthDialog();
        // selectedLength must hold a decimal string, or parseInt throws.
        activity.menstrualLength = Integer.parseInt(activity.selectedLength);
        activity.lengthValueText.setText(activity.menstrualLength + "");
    }
}
