/*
 * Animation listener that sets the fragment's go button to alpha 0 when the animation ends, so the
 * button is left fully transparent; start and repeat events are ignored.
 */
package com.eltavel.fitup.sport.callback;

import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final SportFragment fragment;

    FadeOutAnimationListener(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.goButton.setAlpha(0.0f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
