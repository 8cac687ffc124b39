/*
 * Makes the option layout fully opaque once its show animation ends, the reverse of
 * HealthHideAnimationListener; start and repeat events do nothing.
 */
package com.eltavel.fitup.band.activity;

import android.view.animation.Animation;

class HealthShowAnimationListener implements Animation.AnimationListener {
    final HealthDataInfoActivity activity;

    HealthShowAnimationListener(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set only at the end, so the layout reaches full opacity exactly when the show animation
        // finishes.
        activity.optionLayout.setAlpha(1f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
