/*
 * Sets the pop button fully transparent once the fade-out animation ends, so the button stays
 * hidden after the animation is over.
 */
package com.eltavel.fitup.band.home;

import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final HomeFragment homeFragment;

    FadeOutAnimationListener(HomeFragment homeFragment) {
        this.homeFragment=homeFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The alpha of 0.0 is set only at the end; start and repeat events are ignored.
        homeFragment.popButton.setAlpha(0.0F);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
