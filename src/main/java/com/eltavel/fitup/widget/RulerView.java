/*
 * Holds one float, the pixel distance from the first tick to the centre line, and derives
 * everything else from it. The selected value rounds it to the nearest tick, drags move it within
 * the ruler's length, and drawing lays the ticks out around it. The RulerScrollCallback built in
 * the constructor turns ScrollHelper's gestures into scrollByPixels, snap and the start and stop
 * notices. reportedValue makes sure the listener only hears real changes of the rounded value.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * Horizontal ruler picker. The values run from ruler_min to ruler_max in steps of ruler_step, one
 * tick each, with a long labelled tick every ten; the value under the centre line is the selected
 * one. Dragging or flinging moves the ruler; the listener hears the start, every change of the
 * selected value (old and new, as decimal text) and the stop, after which the ruler rests on a
 * tick.
 */
public class RulerView extends View {
    private int minValue;
    private int maxValue;
    private int step;
    /**
     * Labels show the tick value divided by this, in integer division.
     */
    private int labelDivisor;
    /** Distance in pixels from the first tick to the centre line. */
    float position;
    private final float tickSpacing;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScrollHelper scrollHelper;
    private OnRulerChangeListener listener;
    /**
     * Last value sent to the listener, compared with the current value on every move and snap.
     */
    private int reportedValue;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
        minValue = a.getInt(R.styleable.RulerView_ruler_min, 0);
        maxValue = a.getInt(R.styleable.RulerView_ruler_max, 100);
        // Step and divisor are forced to at least 1, so the divisions below never divide by zero.
        step = Math.max(1, a.getInt(R.styleable.RulerView_ruler_step, 1));
        labelDivisor = Math.max(1, a.getInt(R.styleable.RulerView_ruler_label_divisor, 1));
        int value = a.getInt(R.styleable.RulerView_ruler_value, minValue);
        a.recycle();
        tickSpacing = ScreenUtil.dp2px(context, 8);
        // The value is clamped to the range and truncated to a whole step: with min 0, step 5 and
        // value 12, (12 - 0) / 5 is 2, so the ruler starts on the tick for 10.
        position = (Math.max(minValue, Math.min(maxValue, value)) - minValue) / step * tickSpacing;
        // Seeded with the starting value so that value is never reported as a change.
        reportedValue = getValue();
        tickPaint.setColor(Color.parseColor("#999999"));
        tickPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(ScreenUtil.sp2px(context, 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(Color.parseColor("#06d370"));
        indicatorPaint.setStrokeWidth(ScreenUtil.dp2px(context, 2));
        scrollHelper = new ScrollHelper(context, new RulerScrollCallback(this));
    }

    public void setScrollingListener(OnRulerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Integer division drops a partial last step: min 0, max 100 and step 30 give 3, so the last
     * tick is 90.
     */
    private int tickCount() {
        return (maxValue - minValue) / step;
    }

    /** The value of the tick nearest the centre line. */
    int getValue() {
        // Math.round picks the nearer tick, so a position exactly halfway between two ticks
        // already reports the upper one.
        return minValue + Math.round(position / tickSpacing) * step;
    }

    /**
     * Clamps position between the first tick (0) and the last tick, so a drag past either end
     * stops there.
     */
    final void scrollByPixels(int dx) {
        // dx is positive when the finger moves right, which brings smaller values to the centre.
        position = Math.max(0, Math.min(tickCount() * tickSpacing, position - dx));
        notifyValue();
        invalidate();
    }

    final void snap() {
        // Moves position onto the nearest tick, the same one getValue reports.
        position = Math.round(position / tickSpacing) * tickSpacing;
        notifyValue();
        invalidate();
    }

    private void notifyValue() {
        int value = getValue();
        // Only a change of the rounded value is reported, so several pixels of drag within one
        // tick cause no calls.
        if (value != reportedValue) {
            int old = reportedValue;
            reportedValue = value;
            if (listener != null) {
                listener.onValueChanged(this, String.valueOf(old), String.valueOf(value));
            }
        }
    }

    final void notifyStart() {
        if (listener != null) {
            listener.onStart(this);
        }
    }

    final void notifyStop() {
        if (listener != null) {
            listener.onStop(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Asking the parent not to intercept keeps a scrolling parent from taking the drag
            // once it starts here; every event then goes to ScrollHelper, whose answer is
            // returned.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scrollHelper.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float shortTick = ScreenUtil.dp2px(getContext(), 12);
        float longTick = ScreenUtil.dp2px(getContext(), 24);
        // Only ticks within half the width of the centre line, plus one more on each side, are
        // drawn: with position 400, centerX 540 and spacing 24, first is 0 and last is
        // min(tickCount, 40).
        int first = Math.max(0, (int) ((position - centerX) / tickSpacing) - 1);
        int last = Math.min(tickCount(), (int) ((position + centerX) / tickSpacing) + 1);
        for (int i = first; i <= last; i++) {
            // Tick i sits i spacings right of the first tick, shifted so the point at position
            // falls on the centre line.
            float x = centerX + i * tickSpacing - position;
            int value = minValue + i * step;
            // Long ticks go where value / step is a multiple of ten, e.g. with step 5 at 0, 50 and
            // 100.
            boolean isLong = (value / step) % 10 == 0;
            canvas.drawLine(x, 0, x, isLong ? longTick : shortTick, tickPaint);
            if (isLong) {
                // The label sits below the long tick; with divisor 10 the value 500 reads "50".
                canvas.drawText(String.valueOf(value / labelDivisor), x, longTick + textPaint.getTextSize() * 1.3f, textPaint);
            }
        }
        // Drawn last, so the indicator covers the ticks beneath it.
        canvas.drawLine(centerX, 0, centerX, longTick * 1.3f, indicatorPaint);
    }

    public interface OnRulerChangeListener {

        void onValueChanged(RulerView rulerView, Object oldValue, Object newValue);

        void onStart(RulerView rulerView);

        void onStop(RulerView rulerView);
    }
}
