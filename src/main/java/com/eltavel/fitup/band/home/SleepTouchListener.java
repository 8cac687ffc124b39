package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.SleepTouchView;

/**
 * SleepTouchView listener: shows the date move view when no position is
 * touched, and otherwise shows the buoy day label at the touched position.
 */
class SleepTouchListener
        implements SleepTouchView.SelectionListener {

    final SleepFragment host;

    SleepTouchListener(SleepFragment host) {
        this.host = host;
    }

    @Override
    public void onSelectionChanged(int i, String s, float f) {
        Logger.debug("SleepFragment", (new StringBuilder()).append("pos=").append(i).toString());
        // A negative position means nothing is touched, so the date view comes back.
        if (i < 0) {
            host.dateMoveView.setVisibility(View.VISIBLE);
            host.buoysLayout.setVisibility(View.INVISIBLE);
        } else {
            host.dateMoveView.setVisibility(View.INVISIBLE);
            host.buoysLayout.setVisibility(View.VISIBLE);
            host.buoysDateText.setText(s);
            // f is used as the label's X translation, so it must be in the same pixel space as the
            // layout.
            host.buoysDateLayout.setTranslationX(f);
        }
    }
}
