/*
 * Confirm button of the menstrual-length dialog: closes it, parses selectedMenstrualLength into
 * menstrualLength and shows the number in menstrualLengthValue.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseIntervalConfirmClick implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseIntervalConfirmClick(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissMenstrualLengthDialog();
        activity.menstrualLength = Integer.parseInt(activity.selectedMenstrualLength);
        activity.menstrualLengthValue.setText(activity.menstrualLength + "");
    }
}
