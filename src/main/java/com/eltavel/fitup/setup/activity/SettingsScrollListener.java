/*
 * Hides SettingsActivity's exit button when the scroll view moves down and shows it again on
 * scroll up or touch release. Checking indicatorShown first keeps a hide or show from repeating
 * while it is already in effect.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.HomeScrollView;

class SettingsScrollListener implements HomeScrollView.ScrollListener {
    final SettingsActivity activity;

    SettingsScrollListener(SettingsActivity activity) { this.activity = activity; }

    @Override
    public void onScrollDown() {
        if (activity.indicatorShown) activity.hideExitButton();
    }

    @Override
    public void onScrollTouchUp() {
        if (!activity.indicatorShown) activity.showExitButton();
    }

    @Override
    public void onScrollUp() {
        if (!activity.indicatorShown) activity.showExitButton();
    }
}
