/*
 * Divides the ruler value by 10, rounds it, and puts it in birthYear and yearText; e.g. "805"
 * gives 80.5, which rounds to 81. Text that is not an integer makes parseInt throw.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.RulerView;

class QuickSetupWaistRulerListener implements RulerView.OnRulerChangeListener{
    final QuickSetupActivity activity;

    QuickSetupWaistRulerListener(QuickSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(RulerView rulerView, Object o, Object t1) {
        long temp = Math.round( Integer.parseInt((String) t1) / 10f);
        activity.birthYear = ""+temp;
        activity.yearText.setText(activity.birthYear);
    }

    @Override
    public void onStart(RulerView rulerView) {

    }

    @Override
    public void onStop(RulerView rulerView) {

    }
}
