/*
 * Snaps the ruler value to whole thousands for targetStep by dividing by 10000, rounding and
 * multiplying by 1000; e.g. "85000" gives 8.5, which rounds to 9 and shows "9000".
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.RulerView;

class QuickSetupRulerListener implements RulerView.OnRulerChangeListener{
    final QuickSetupActivity activity;

    QuickSetupRulerListener(QuickSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(RulerView rulerView, Object o, Object t1) {
        long temp = Math.round( Integer.parseInt((String) t1) / 10000f);
        activity.targetStep = ""+temp * 1000;
        activity.stepText.setText(activity.targetStep);
    }

    @Override
    public void onStart(RulerView rulerView) {

    }

    @Override
    public void onStop(RulerView rulerView) {

    }
}
