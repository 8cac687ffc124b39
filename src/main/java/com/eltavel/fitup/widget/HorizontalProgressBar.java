/*
 * Draws a round-ended track across the padded area and a second bar over it from the left. setMax
 * and setCurrentProgress only store their values and request a redraw, and onDraw works out the
 * fill width each time.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flat horizontal progress bar with round ends: a light track filled from the left in proportion
 * to progress / max (a progress beyond max fills it).
 */
public class HorizontalProgressBar extends View {
    /**
     * Defaults to 100; while max is 0 or less, only the track is drawn.
     */
    private int max = 100;
    private int progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public HorizontalProgressBar(Context context) {
        super(context);
        init();
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        trackPaint.setColor(Color.parseColor("#33999999"));
        progressPaint.setColor(Color.parseColor("#06d370"));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setCurrentProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A radius of half the inner height turns each end into a semicircle.
        float radius = height / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Zero or negative progress, or a max that is not positive, leaves just the track.
        if (max > 0 && progress > 0) {
            // The ratio is capped at 1. Progress 30 of 120 gives 0.25, which fills 100 px of a 400
            // px track, while 150 of 120 fills the whole track.
            float ratio = Math.min(1f, (float) progress / max);
            // rect is reused, and only its right edge moves, so the left, top and bottom stay
            // those of the track.
            rect.right = getPaddingLeft() + width * ratio;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
