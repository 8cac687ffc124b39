/*
 * Confirm button of the gender dialog: compares the picked label with the localized male string,
 * then sets both the shown label and the gender field from that comparison.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.R;

class NurseGenderConfirmClick implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseGenderConfirmClick(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissGenderDialog();
        // With no pick made, genderValue is null and the choice falls back to male.
        if (activity.genderValue != null) {
            if (activity.genderValue.equals(activity.getString(R.string.app_male))) {
                activity.babyGenderValue.setText(R.string.app_male);
                // gender holds the fixed token Male or FEMALE, whatever language the label is
                // shown in.
                activity.gender = "Male";
            } else {
                // Any label other than the male string, not only the female one, maps to female.
                activity.babyGenderValue.setText(R.string.app_female);
                activity.gender = "FEMALE";
            }
        } else {
            activity.babyGenderValue.setText(R.string.app_male);
            activity.gender = "Male";
        }
    }
}
