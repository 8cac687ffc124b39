/*
 * Sets the pop button fully opaque once the fade-in animation ends, so its final look no longer
 * depends on the animation's fill settings.
 */
package com.eltavel.fitup.band.home;

import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {
    final HomeFragment homeFragment;

    FadeInAnimationListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The alpha of 1.0 is set only at the end; the start and repeat events do nothing.
        homeFragment.popButton.setAlpha(1.0F);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
