/*
 * Stores each step-picker selection in savedStep as an integer, which TargetStepSaveClickListener
 * later applies. A non-numeric value makes parseInt throw.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class TargetStepPickerListener implements SlidePickerView.OnPickerChangeListener {
    final TargetSetActivity activity;

    TargetStepPickerListener(TargetSetActivity act) {
        activity = act;
    }

    @Override
    public void onSelect(String value) {
        activity.savedStep = Integer.parseInt(value);
    }
}
