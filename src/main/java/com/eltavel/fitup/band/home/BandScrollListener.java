package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.HomeScrollView;

/**
 * Forwards scroll events to the fragment's scrollListener. When that listener is unset, the events
 * are dropped.
 */
class BandScrollListener implements HomeScrollView.ScrollListener {

    final RateFragment fragment;

    BandScrollListener(RateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollTop() {
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollTop();
        }
    }

    @Override
    public void onScrollBegin() {
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollBegin();
        }

    }

    @Override
    public void onScrollEnd() {
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollEnd();
        }

    }
}
