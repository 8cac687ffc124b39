/*
 * Makes the option layout fully transparent once its hide animation ends, so it stays invisible
 * afterwards; start and repeat events are ignored.
 */
package com.eltavel.fitup.band.activity;

import android.view.animation.Animation;

class HealthHideAnimationListener implements Animation.AnimationListener {
    final HealthDataInfoActivity activity;

    HealthHideAnimationListener(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Alpha is touched only here at the end, so it stays unchanged while the animation plays.
        activity.optionLayout.setAlpha(0f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
