/*
 * Hides the option layout on a downward scroll and shows it on an upward scroll or touch release.
 * The optionLayoutVisible flag is read first, so repeated events in one direction trigger no
 * repeated animation calls.
 */
package com.eltavel.fitup.band.activity;

import com.eltavel.fitup.widget.HomeScrollView;

class HealthScrollListenerR implements HomeScrollView.ScrollListener {
    final HealthDataInfoActivity activity;

    HealthScrollListenerR(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollDown() {
        if (activity.optionLayoutVisible) {
            activity.hideOptionLayout();
        }
    }

    @Override
    public void onScrollUp() {
        if (!activity.optionLayoutVisible) {
            activity.showOptionLayout();
        }
    }

    @Override
    public void onScrollTouchUp() {
        if (!activity.optionLayoutVisible) {
            activity.showOptionLayout();
        }
    }
}
