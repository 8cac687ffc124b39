/*
 * Sets the settings screen's exit button to alpha 0.0 when a fade-out animation ends, so it stays
 * invisible afterwards; the start and repeat events do nothing.
 */
package com.eltavel.fitup.setup.activity;

import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final SettingsActivity activity;

    FadeOutAnimationListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.exitButton.setAlpha(0.0f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
