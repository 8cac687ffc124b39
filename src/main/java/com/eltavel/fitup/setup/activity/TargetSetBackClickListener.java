/*
 * Click handler that only closes TargetSetActivity's sleep picker. It leaves savedSleep and
 * targetSleep as they are.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class TargetSetBackClickListener implements View.OnClickListener {
    final TargetSetActivity activity;

    TargetSetBackClickListener(TargetSetActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.dismissSleepPicker();
    }
}
