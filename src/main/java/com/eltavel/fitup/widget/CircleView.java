/*
 * Draws a solid circle of minRadius at the view's centre and, while running, spawns ripples that
 * grow from minRadius toward maxRadius and fade out over duration ms. start sets running and calls
 * RefreshTask directly, which calls tick. tick adds a ripple when rippleInterval has passed and
 * reposts the task every rippleInterval ms until stop clears running. onDraw drops expired ripples
 * and redraws every 20 ms while any remain. When not running, it draws a fixed set of four
 * translucent rings instead of ripples.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CircleView extends View {
    private Context context;
    private float centerX;
    private float centerY;
    private float minRadius;
    private float maxRadius;
    private Paint paint;
    private List<Ripple> ripples;
    private boolean running;
    private long lastRippleTime;
    private RefreshTask refreshTask;
    private long rippleInterval;
    private long duration;
    private Interpolator interpolator;
    private float width;
    private float height;

    public CircleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setMinRadius(float radius) {
        minRadius = radius;
    }

    public void setMaxRadius(float radius) {
        maxRadius = radius;
    }

    /**
     * Removes only pending posts of refreshTask and leaves running true, so onDraw keeps animating
     * ripples already in the list.
     */
    public void cancelTick() {
        if (refreshTask != null) {
            removeCallbacks(refreshTask);
        }
    }

    private void init() {
        // Default radii are half of the dp sizes converted to pixels, so each value is a radius,
        // not a diameter.
        minRadius = ScreenUtil.dp2px(context, 168.3f) / 2.0f;
        maxRadius = ScreenUtil.dp2px(context, 230.7f) / 2.0f;
        duration = 2000;
        // With a 500 ms interval and a 2000 ms lifetime, about four ripples are alive at once.
        rippleInterval = 500;
        interpolator = new LinearInterpolator();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFFFFF"));
        ripples = new ArrayList<>();
        // The task reaches the view only through a WeakReference, so a queued post does not keep
        // the view reachable.
        refreshTask = new RefreshTask(this);
    }

    private void tick() {
        if (running) {
            maybeAddRipple();
            // The repost happens only while running is true, so the chain of posts ends at the
            // first tick after stop.
            postDelayed(refreshTask, rippleInterval);
        }
    }

    private void maybeAddRipple() {
        long now = System.currentTimeMillis();
        // lastRippleTime starts at 0, so the first call always adds a ripple; calls closer than
        // rippleInterval to the previous ripple add none.
        boolean isTime = now - lastRippleTime >= rippleInterval;

        if (isTime) {
            Ripple ripple = new Ripple();
            ripples.add(ripple);
            lastRippleTime = now;
            // This invalidate starts the onDraw redraw loop for the new ripple.
            invalidate();
        }
    }


    public void start() {
        running = true;
        // run is called directly, not posted, so the first ripple appears immediately instead of
        // after one interval.
        refreshTask.run();
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // The centre comes from the spec sizes, so circles stay centred on the space offered by
        // the parent.
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) {
            paint.setAlpha(255);
            canvas.drawCircle(centerX, centerY, minRadius, paint);

            if (ripples != null && ripples.size() > 0) {
                Iterator<Ripple> iterator = ripples.iterator();
                while (iterator.hasNext()) {
                    Ripple ripple = iterator.next();
                    // A ripple is removed once duration has elapsed since it started, which is
                    // also when getAlpha reaches 0.
                    boolean isFinish = System.currentTimeMillis() - ripple.startTime >= duration;
                    if (isFinish) {
                        iterator.remove();
                    } else {
                        paint.setAlpha(ripple.getAlpha());
                        canvas.drawCircle(centerX, centerY, ripple.getRadius(), paint);
                    }
                }
                // Redraws continue every 20 ms only while ripples remain; a new ripple from tick
                // restarts them through invalidate.
                if (ripples.size() > 0) {
                    postInvalidateDelayed(20);
                }
            }
        } else {
            paint.setAlpha(255);
            canvas.drawCircle(centerX, centerY, minRadius, paint);
            // For i = 0..3, alpha is 0.5, 0.4, 0.3 and 0.2 of 255, roughly 127, 102, 76 and 51.
            // Radius is 0%, 25%, 50% and 75% of the way from minRadius to maxRadius, so the first
            // ring lies over the solid circle.
            for (int i = 0; i < 4; i++) {
                double alpha = 0.5 - 0.1 * i;
                paint.setAlpha((int) (alpha * 255));
                float radius = minRadius + (maxRadius - minRadius) * (i * 0.25f);
                canvas.drawCircle(centerX, centerY, radius, paint);
            }
        }
    }

    private class Ripple {
        private long startTime;

        public Ripple() {
            startTime = System.currentTimeMillis();
        }

        /**
         * Growth is linear in elapsed time and ignores the interpolator; after 1000 ms of 2000,
         * the radius is halfway between minRadius and maxRadius.
         */
        public float getRadius() {
            float percent = 1.0f * (System.currentTimeMillis() - startTime) / duration;
            return minRadius + (maxRadius - minRadius) * percent;
        }

        public int getAlpha() {
            float percent = 1.0f * (System.currentTimeMillis() - startTime) / duration;
            // Alpha starts at half opacity (127) and falls to 0 at duration, shaped by the
            // interpolator, which is linear as set in init.
            return (int) ((1.0f - interpolator.getInterpolation(percent)) * 255.0f * 0.5);
        }
    }

    /**
     * Being static, the task holds no implicit reference to the view, only the weak one.
     */
    private static class RefreshTask implements Runnable {
        private WeakReference<CircleView> viewRef;

        RefreshTask(CircleView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CircleView view = viewRef.get();
            if (view != null) {
                view.tick();
            }
        }
    }
}
