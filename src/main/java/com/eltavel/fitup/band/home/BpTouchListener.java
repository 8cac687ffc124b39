/*
 * Shows the reading the user touches on the blood-pressure chart. A selection puts the high and
 * low values in a floating label and moves it to the touched x position. A negative index hides
 * the label and brings back the date view.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.widget.BpTouchView2;

class BpTouchListener implements BpTouchView2.SelectionListener {
    final BloodPressureFragment fragment;

    BpTouchListener(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int index, int high, int low, float buoysX) {
        // Any index of 0 or more counts as a selection. The label is moved by buoysX after its
        // texts are set.
        if (index >= 0) {
            fragment.dateMoveView.setVisibility(View.INVISIBLE);
            fragment.buoysLayout.setVisibility(View.VISIBLE);
            fragment.highValue.setText(high + "");
            fragment.lowValue.setText(low + "");
            fragment.buoysInfoLayout.setTranslationX(buoysX);
        } else {
            fragment.dateMoveView.setVisibility(View.VISIBLE);
            fragment.buoysLayout.setVisibility(View.INVISIBLE);
        }

    }
}
