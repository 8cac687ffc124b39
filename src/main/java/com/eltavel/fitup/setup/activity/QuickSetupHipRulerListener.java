/*
 * Divides the ruler value by 10 with rounding and writes it to birthMonth and monthText; e.g. "64"
 * gives 6.4, which rounds to 6. Text that is not an integer makes parseInt throw.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.RulerView;

class QuickSetupHipRulerListener implements RulerView.OnRulerChangeListener{
    final QuickSetupActivity activity;

    QuickSetupHipRulerListener(QuickSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(RulerView rulerView, Object o, Object t1) {
        long temp = Math.round( Integer.parseInt((String) t1) / 10f);
        activity.birthMonth = ""+temp;
        activity.monthText.setText(activity.birthMonth);
    }

    @Override
    public void onStart(RulerView rulerView) {

    }

    @Override
    public void onStop(RulerView rulerView) {

    }
}
