/*
 * Stores the ruler value unchanged as text in weight and weightText through String.valueOf, so no
 * cast or parse can fail and a null value becomes "null".
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.RulerView;

class QuickSetupWeightRulerListener implements RulerView.OnRulerChangeListener{
    final QuickSetupActivity activity;

    QuickSetupWeightRulerListener(QuickSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(RulerView rulerView, Object o, Object t1) {
        activity.weight = String.valueOf(t1);
        activity.weightText.setText(activity.weight);
    }

    @Override
    public void onStart(RulerView rulerView) {

    }

    @Override
    public void onStop(RulerView rulerView) {

    }
}
