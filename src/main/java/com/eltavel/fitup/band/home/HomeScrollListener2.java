package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.HomeScrollView;

/**
 * Forwards scroll events from the home scroll view to the fragment's listener. While no listener
 * is set, events are dropped.
 */
class HomeScrollListener2 implements HomeScrollView.ScrollListener {
    final StepFragment fragment;

    HomeScrollListener2(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStart() {
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollStart();
        }

    }

    @Override
    public void onScrollEnd() {
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollEnd();
        }

    }

    @Override
    public void onScrollChanged() {
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollChanged();
        }

    }
}
