/*
 * Click handler that only dismisses TargetSetActivity's step picker. No step target is applied,
 * uploaded or stored here.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class TargetSetSaveClickListener implements View.OnClickListener {
    final TargetSetActivity activity;

    TargetSetSaveClickListener(TargetSetActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.dismissStepPicker();
    }
}
