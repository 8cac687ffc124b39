/*
 * Shows the step bar the user touches on the chart. A selection hides the date view and shows a
 * label with the bar's start and end times and its step value, moved to the touch x. A negative
 * index restores the date view.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.StepTouchView;

class StepTouchListener implements StepTouchView.OnStepSelectedListener {
    final StepFragment fragment;

    StepTouchListener(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStepSelected(int index, long time, int stepValue, float lineX) {
        if (index < 0) {
            fragment.dmvStep.setVisibility(View.VISIBLE);
            fragment.rlStepBuoys.setVisibility(View.INVISIBLE);
        } else {
            fragment.dmvStep.setVisibility(View.INVISIBLE);
            fragment.rlStepBuoys.setVisibility(View.VISIBLE);

            // The begin time is the bar's timestamp. The end time adds 1,800,000 ms to it.
            fragment.tvSleepBeginTime.setText(DateUtil2.formatHourMinute(time));
            // each bar covers half an hour
            long endTime = time + 30 * 60 * 1000;
            fragment.tvSleepEndTime.setText(DateUtil2.formatHourMinute(endTime));

            fragment.tvBuoysStep.setText(stepValue + "");
            // The label is moved after its texts are set, using the x value from the touch view.
            fragment.rlStepBuoysInfo.setTranslationX(lineX);
        }
    }
}
