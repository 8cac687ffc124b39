package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.HomeScrollView;

/**
 * Forwards scroll events to the fragment's scrollListener. While it is unset, events are dropped.
 */
class BpScrollListener implements HomeScrollView.ScrollListener {
    final BloodPressureFragment fragment;

    BpScrollListener(BloodPressureFragment fragment) {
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
