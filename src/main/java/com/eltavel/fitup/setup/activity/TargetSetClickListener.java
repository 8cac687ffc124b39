/*
 * Click handler that only dismisses TargetSetActivity's step picker; unlike
 * TargetStepSaveClickListener, it does not apply savedStep.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class TargetSetClickListener implements View.OnClickListener {
    final TargetSetActivity activity;

    TargetSetClickListener(TargetSetActivity act) {
        activity = act;
    }
    @Override
    public void onClick(View v) {
        activity.dismissStepPicker();
    }
}
