/*
 * Relays scroll-down, scroll-up and touch-release events from a scroll view to whatever scroll
 * listener the rate fragment currently holds. The fragment field is read on every event, so that
 * listener can be set or cleared later without re-registering this object.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.HomeScrollView;

class BandScrollListener implements HomeScrollView.ScrollListener {

    final RateFragment fragment;

    BandScrollListener(RateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollDown() {
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollDown();
        }
    }

    @Override
    public void onScrollUp() {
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
}
