/*
 * Sets the settings screen's exit button to full opacity (alpha 1.0) when a fade-in animation
 * ends; the start and repeat events do nothing.
 */
package com.eltavel.fitup.setup.activity;

import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {
    final SettingsActivity activity;

    FadeInAnimationListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.exitButton.setAlpha(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
