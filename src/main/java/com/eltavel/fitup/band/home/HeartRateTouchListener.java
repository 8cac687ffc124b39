/*
 * Reacts to touches on the heart-rate chart by switching between the date bar and a floating info
 * bubble.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.HeartRateTouchView;

class HeartRateTouchListener implements HeartRateTouchView.HeartRateSelectionListener {

    final RateFragment fragment;

    HeartRateTouchListener(RateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeartRateSelected(int index, long time, int rate, float center) {
        // A negative index means no point is selected, so the date bar returns and the bubble
        // hides.
        if (index < 0) {
            fragment.dateMoveView.setVisibility(View.VISIBLE);
            fragment.buoysLayout.setVisibility(View.INVISIBLE);
        } else {
            fragment.dateMoveView.setVisibility(View.INVISIBLE);
            fragment.buoysLayout.setVisibility(View.VISIBLE);
            fragment.beginTimeText.setText(DateUtil2.formatHourMinute(time));
            // Each point covers ten minutes: a point at 08:00 shows 08:00 to 08:10, since 10 × 60
            // × 1000 ms is added.
            fragment.endTimeText.setText(DateUtil2.formatHourMinute(time + 10 * 60 * 1000));
            fragment.buoysRateText.setText(rate + "");
            // The bubble is shifted horizontally to the touched point's center coordinate.
            fragment.buoysInfoLayout.setTranslationX(center);
        }
    }
}
