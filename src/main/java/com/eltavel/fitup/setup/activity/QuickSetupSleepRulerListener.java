/*
 * Divides the ruler value by 10 and rounds it into targetSleep, which is shown in sleepText; e.g.
 * "75" gives 7.5, which Math.round takes up to 8, while "74" gives 7.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.RulerView;

class QuickSetupSleepRulerListener implements RulerView.OnRulerChangeListener{
    final QuickSetupActivity activity;

    QuickSetupSleepRulerListener(QuickSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(RulerView rulerView, Object o, Object t1) {
        long temp = Math.round( Integer.parseInt((String) t1) / 10f);
        activity.targetSleep = ""+temp;
        activity.sleepText.setText(activity.targetSleep);
    }

    @Override
    public void onStart(RulerView rulerView) {

    }

    @Override
    public void onStop(RulerView rulerView) {

    }
}
