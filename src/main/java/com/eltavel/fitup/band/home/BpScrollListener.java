/*
 * Relays the three scroll events of a HomeScrollView to whatever listener the fragment holds in
 * scrollListener. The field is read at each event, so a listener set or cleared later takes effect
 * at once. While it is null, events are dropped.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.HomeScrollView;

class BpScrollListener implements HomeScrollView.ScrollListener {
    final BloodPressureFragment fragment;

    BpScrollListener(BloodPressureFragment fragment) {
        this.fragment = fragment;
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

    @Override
    public void onScrollDown() {
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollDown();
        }

    }
}
