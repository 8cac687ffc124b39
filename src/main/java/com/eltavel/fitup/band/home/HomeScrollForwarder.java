package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.HomeScrollView;

/**
 * HomeScrollView listener: forwards scroll events to the host fragment's
 * scroll listener, if one is set.
 */
class HomeScrollForwarder implements HomeScrollView.ScrollListener {

    final SleepFragment host;

    HomeScrollForwarder(SleepFragment host) {
        this.host = host;
    }

    @Override
    public void onScrollDown() {
        // The host listener may be unset; each event is then dropped, not forwarded.
        if (host.scrollListener != null)
            host.scrollListener.onScrollDown();
    }

    @Override
    public void onScrollUp() {
        if (host.scrollListener != null)
            host.scrollListener.onScrollUp();
    }

    @Override
    public void onScrollTouchUp() {
        if (host.scrollListener != null)
            host.scrollListener.onScrollTouchUp();
    }
}
