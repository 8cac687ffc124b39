/*
 * Scroll listener for the home scroll view that hides the fragment's go button on a downward
 * scroll and shows it again on an upward scroll or a touch release.
 */
package com.eltavel.fitup.sport.callback;

import com.eltavel.fitup.widget.HomeScrollView;

class HomeScrollListener implements HomeScrollView.ScrollListener {
    final SportFragment fragment;

    HomeScrollListener(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollDown() {
        // Checking goButtonVisible first means a hide or show call is made only when the button's
        // state would actually change, not on every scroll event.
        if (fragment.goButtonVisible) {
            fragment.hideGoButton();
        }
    }

    @Override
    public void onScrollUp() {
        if (!fragment.goButtonVisible) {
            fragment.showGoButton();
        }
    }

    @Override
    public void onScrollTouchUp() {
        if (!fragment.goButtonVisible) {
            fragment.showGoButton();
        }
    }
}
