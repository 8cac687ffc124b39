/*
 * Bridges the three scroll callbacks of the home scroll view to StepFragment's scrollListener
 * field, one to one and under the same method names.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.HomeScrollView;

/**
 * Forwards scroll events from the home scroll view to the fragment's listener. While no listener
 * is set, events are dropped.
 */
class StepScrollListener implements HomeScrollView.ScrollListener {
    final StepFragment fragment;

    StepScrollListener(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollUp() {
        // The field is read on every event rather than cached, so a listener set or cleared on the
        // fragment later takes effect at once.
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollUp();
        }

    }

    @Override
    public void onScrollTouchUp() {
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollTouchUp();
        }

    }

    @Override
    public void onScrollDown() {
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollDown();
        }

    }
}
