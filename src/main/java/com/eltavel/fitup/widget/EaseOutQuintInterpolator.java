/*
 * Ease-out quintic curve 1 + (t - 1)^5: t = 0 gives 0, t = 0.5 gives 0.96875, and t = 1 gives 1.
 */
package com.eltavel.fitup.widget;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
    public EaseOutQuintInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        return 1.0F + (input -= 1.0F) * input * input * input * input;
    }
}
