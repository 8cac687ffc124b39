/*
 * Hides the home pop-up button when the user scrolls down and shows it on scroll up or touch
 * release. The popVisible flag is checked first, so show and hide run only when the state actually
 * changes.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.HomeScrollView;

class HomeScrollListener implements HomeScrollView.ScrollListener {

    final HomeFragment fragment;

    HomeScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollDown() {
        if (fragment.popVisible) {
            fragment.hidePopButton();
        }
    }

    @Override
    public void onScrollUp() {
        if (!fragment.popVisible) {
            fragment.showPopButton();
        }
    }

    @Override
    public void onScrollTouchUp() {
        if (!fragment.popVisible) {
            fragment.showPopButton();
        }
    }
}
