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
    public void onScrollTop() {
        // The host listener may be unset; each event is then dropped, not forwarded.
        if (host.scrollListener != null)
            host.scrollListener.onScrollTop();
    }

    @Override
    public void onScrollBottom() {
        if (host.scrollListener != null)
            host.scrollListener.onScrollBottom();
    }

    @Override
    public void onScrollMiddle() {
        if (host.scrollListener != null)
            host.scrollListener.onScrollMiddle();
    }
}
