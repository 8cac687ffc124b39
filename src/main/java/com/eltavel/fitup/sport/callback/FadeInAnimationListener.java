/*
 * Animation listener that sets the fragment's go button to full opacity (alpha 1) when the
 * animation ends, so the button is left visible; start and repeat events are ignored.
 */
package com.eltavel.fitup.sport.callback;

import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {
    final SportFragment fragment;

    FadeInAnimationListener(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.goButton.setAlpha(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
