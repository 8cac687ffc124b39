/*
 * Maps the checked radio button to the activity's gender string. The rb_male id gives "MALE", and
 * any other id, including -1 when the group is cleared, gives "FEMALE".
 */
package com.eltavel.fitup.setup.activity;

import android.support.annotation.IdRes;
import android.widget.RadioGroup;

import com.eltavel.fitup.R;

class QuickSetupGenderListener implements RadioGroup.OnCheckedChangeListener{
    final QuickSetupActivity activity;

    QuickSetupGenderListener(QuickSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
        if (id == R.id.rb_male) {
            activity.gender = "MALE";
        } else {
            activity.gender = "FEMALE";
        }
    }
}
