/*
 * Copies the ruler value as text into the activity's height field and heightText with no scaling
 * or rounding, unlike the rulers that divide by 10.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.RulerView;

class QuickSetupHeightRulerListener implements RulerView.OnRulerChangeListener{
    final QuickSetupActivity activity;

    QuickSetupHeightRulerListener(QuickSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(RulerView rulerView, Object o, Object t1) {
        activity.height = String.valueOf(t1);
        activity.heightText.setText(activity.height);
    }

    @Override
    public void onStart(RulerView rulerView) {

    }

    @Override
    public void onStop(RulerView rulerView) {

    }
}
