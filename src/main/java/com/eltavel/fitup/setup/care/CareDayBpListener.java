/*
 * Relays point selections on the day blood-pressure chart to the owning CareDayFragment's floating
 * info panel: it fills two values and moves the panel sideways, or hides it.
 */
package com.eltavel.fitup.setup.care;

import android.view.View;

import com.eltavel.fitup.widget.CareDayBpView;

class CareDayBpListener implements CareDayBpView.OnBpSelectedListener {


    @Override
    public void onBpSelected(int index, int dbp, int sybp, float offset) {
        // A negative index means no point is selected, so the panel is hidden.
        if (index >= 0) {
            fragment.bpBuoysInfo.setVisibility(View.VISIBLE);
            fragment.bpHighValue.setText(dbp + "");

            fragment.bpLowValue.setText(sybp + "");
            fragment.bpBuoysInfo.setTranslationX(offset);
        } else {
            fragment.bpBuoysInfo.setVisibility(View.INVISIBLE);
        }
    }

    final CareDayFragment fragment;

    CareDayBpListener(CareDayFragment fragment) {
        this.fragment = fragment;
    }
}
