/*
 * Divides the ruler value by 10 and rounds it, then stores the result in birthDay and shows it in
 * dayText; e.g. "175" gives 17.5, which rounds to 18.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.RulerView;

class QuickSetupChestRulerListener implements RulerView.OnRulerChangeListener{
    final QuickSetupActivity activity;

    QuickSetupChestRulerListener(QuickSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(RulerView rulerView, Object o, Object t1) {
        long temp = Math.round( Integer.parseInt((String) t1) / 10f);
        activity.birthDay = ""+temp;
        activity.dayText.setText(activity.birthDay);
    }

    @Override
    public void onStart(RulerView rulerView) {

    }

    @Override
    public void onStop(RulerView rulerView) {

    }
}
