/*
 * Draws a line chart of integer values, one point per index, as a smoothed curve with a vertical
 * gradient fill, a top and bottom grid line and labels for the top, half and zero values, and lets
 * the user long-press then drag to pick a point. setData stores the series and requests layout;
 * onMeasure turns maxValue and maxIndex into pixelsPerValue and stepX, which onDraw and
 * onTouchEvent both use. A press posts LongPressRunnable, and if the finger is still down 500 ms
 * later enableDrag turns on dragging, after which moves change the selection. Each onDraw draws
 * the selection's marker and tooltip and reports selectedIndex to the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;

/**
 * 运动热量（卡路里）
 */

public class SportJouleView extends View {

    private final String TAG = "SportJouleView";
    private int[] values;
    /**
     * Value mapped to the top grid line; onDraw also caps the vertical control-point offset at 5%
     * of it.
     */
    private int maxValue = 150;
    /**
     * Never reassigned here, so the bottom of the scale is always 0, matching the hard-coded "0"
     * label.
     */
    private int minValue = 0;
    private float leftMargin;//左侧间隔
    private float topMargin;//顶部缩近
    /**
     * Added to topMargin wherever a y coordinate is computed; the top grid line sits at topMargin
     * + topInset.
     */
    private float topInset;//顶部缩近
    private float bottomMargin;//底部文字占用距离
    private float viewWidth;
    private float viewHeight;
    private Paint linePaint;
    private Paint textPaint, fillPaint, highlightPaint, markerPaint;
    private Paint gridPaint;
    /**
     * Screen pixels per value unit, set in onMeasure.
     */
    private float pixelsPerValue;
    private Path fillPath, curvePath;
    /**
     * Fraction of the neighbour span used to offset each Bezier control point from its end point.
     */
    private float smoothness = 0.2f; // 平滑程度
    /**
     * Index of the highlighted point, or -1 for none; onDraw passes it to the listener either way.
     */
    private int selectedIndex = -1;
    private float tooltipWidth;//提示框宽度
    /**
     * stepX is the horizontal distance between consecutive points; barInset pads both ends of the
     * plot area.
     */
    private float stepX, barInset;
    private SelectionListener listener;
    /**
     * Number of steps across the plot width, one less than the number of values.
     */
    private int maxIndex = 20;
    /**
     * Set on ACTION_DOWN and cleared when the gesture ends or leaves its first column before
     * dragging starts; enableDrag checks it.
     */
    private boolean touching;
    private LongPressRunnable longPressTask;
    private boolean dragging;
    private Context context;

    public SportJouleView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public SportJouleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public SportJouleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Sets the series and its top value. maxIndex becomes the last index, so the first point sits
     * at the left edge and the last at the right; a single value still uses one step. Null or
     * empty data falls back to 20 steps. stepX and pixelsPerValue are derived from these fields
     * only in onMeasure, which is requested here.
     */
    public void setData(int[] values, int maxValue) {
        this.values = values;
        if (values != null && values.length > 0) {
            maxIndex = Math.max(values.length - 1, 1);
        } else {
            maxIndex = 20;
        }
        this.maxValue = maxValue;
        requestLayout();
        invalidate();
    }

    /**
     * Removes the pending long-press callback and drops the listener so the view stops reporting
     * selections.
     */
    public void release() {
        if (longPressTask != null)
            removeCallbacks(longPressTask);
        listener = null;
    }

    /**
     * Clears the selection only when no finger is down; callers set touching to false first, and
     * touching ends up false in every case.
     */
    private void clearSelection() {
        if (!touching && selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
        touching = false;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Converts the dp and sp sizes to pixels and builds the paints once per instance; the
     * long-press task is created here so onTouchEvent posts and removes the same instance.
     */
    private void initPaints() {
        leftMargin = ScreenUtil.dp2px(context, 35);
        barInset = ScreenUtil.dp2px(context, 1.5f);
        bottomMargin = ScreenUtil.dp2px(context, 25);
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.band_sport_jour_width, typedValue, true);
        tooltipWidth = ScreenUtil.dp2px(context,typedValue.getFloat());
        topMargin = ScreenUtil.dp2px(context, 34f);
        topInset = ScreenUtil.dp2px(context, 3.0f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(Color.parseColor("#171c3c"));
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.parseColor("#f45e2d"));
        highlightPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
        highlightPaint.setStyle(Paint.Style.FILL);
        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setColor(Color.parseColor("#ffffff"));
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue typedValue1 = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue1, true);
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context, typedValue1.getFloat()));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // Rounds the joins of the stroked curve with a 20-pixel radius.
        linePaint.setPathEffect(new CornerPathEffect(20));
        linePaint.setStrokeWidth(ScreenUtil.dp2px(context, 2f));
        linePaint.setColor(Color.parseColor("#f45e2d"));
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        longPressTask = new LongPressRunnable(this);
    }

    /**
     * Run by LongPressRunnable 500 ms after a press; does nothing if the touch already ended, so a
     * late callback cannot start dragging.
     */
    private void enableDrag() {
        if (touching) {
            dragging = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes directly, whatever the measure mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        // Example at 3x density: height 600 px minus 102 + 9 + 75 px of margins leaves 414 px for
        // 150 units, so 2.76 px per unit.
        pixelsPerValue = (viewHeight - topMargin - topInset - bottomMargin) / (maxValue - minValue);
        // Example: width 1080 px, leftMargin 105 px, barInset 4.5 px and 30 values (maxIndex 29)
        // give 966 / 29 ≈ 33.3 px, so the last point lands 4.5 px from the right edge.
        stepX = (viewWidth - leftMargin - 2 * barInset) / maxIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制网格线和标签
        canvas.drawText("" + maxValue, leftMargin - textPaint.measureText("" + maxValue) - ScreenUtil.dp2px(context,10), topMargin + topInset, textPaint);
        // Top grid line at the y of maxValue.
        canvas.drawLine(leftMargin + barInset, topMargin + topInset, viewWidth - barInset, topMargin + topInset, gridPaint);
        // The middle label uses integer division, so a maxValue of 151 shows 75; no grid line is
        // drawn at this height.
        canvas.drawText("" + (maxValue - minValue) / 2, leftMargin - textPaint.measureText("" + (maxValue - minValue) / 2) - ScreenUtil.dp2px(context,10), topInset + topMargin + pixelsPerValue * ((maxValue - minValue) / 2), textPaint);
        canvas.drawLine(leftMargin + barInset, viewHeight - bottomMargin, viewWidth - barInset, viewHeight - bottomMargin, gridPaint);
        canvas.drawText("0", leftMargin - textPaint.measureText("0") - ScreenUtil.dp2px(context,10), viewHeight - ScreenUtil.dp2px(context,2), textPaint);
        // Without data only the axes and labels are drawn and the listener is not called.
        if (null == values || values.length <= 0) {
            return;
        }
        // The series length is written at the bottom right, under the last point.
        canvas.drawText(values.length + "", viewWidth - textPaint.measureText(values.length + "") - barInset, viewHeight - ScreenUtil.dp2px(context,2), textPaint);
        //绘制曲线
        fillPath = new Path();
        // Both paths are rebuilt from scratch on every draw.
        curvePath = new Path();
        float prevX = Float.NaN;
        float prevY = Float.NaN;
        float prev2X = Float.NaN;
        float prev2Y = Float.NaN;
        for (int i = 0; i < values.length; i++) {
            Point current = valueToPoint(values[i], i);
            float x = current.x;
            float y = current.y;

            // On the first pass both history slots fall back to the current point; later passes
            // find them filled at the end of the previous iteration.
            if (Float.isNaN(prevX)) {
                if (i > 0) {
                    Point prev = valueToPoint(values[i - 1], i - 1);
                    prevX = prev.x;
                    prevY = prev.y;
                } else {
                    prevX = x;
                    prevY = y;
                }
            }

            if (Float.isNaN(prev2X)) {
                if (i > 1) {
                    Point prev2 = valueToPoint(values[i - 2], i - 2);
                    prev2X = prev2.x;
                    prev2Y = prev2.y;
                } else {
                    prev2X = prevX;
                    prev2Y = prevY;
                }
            }

            float nextX, nextY;
            // The last point uses itself as next, so its incoming span covers one step instead of
            // two.
            if (i < values.length - 1) {
                Point next = valueToPoint(values[i + 1], i + 1);
                nextX = next.x;
                nextY = next.y;
            } else {
                nextX = x;
                nextY = y;
            }

            // Only positive deltas are capped: dx at two steps and dy (downward on screen) at 5%
            // of maxValue in pixels, e.g. 7.5 units when maxValue is 150; negative deltas pass
            // unchanged.
            final float LIMIT = 2 * stepX;
            final float TOTAL_LIMIT = 0.05f * maxValue * pixelsPerValue;

            // The first point only starts both paths; every later point adds one cubic segment
            // from the previous point.
            if (i == 0) {
                curvePath.moveTo(x, y);
                fillPath.moveTo(x, y);
            } else {
                // 斜率判断
                float dx1 = x - prev2X;
                float dy1 = y - prev2Y;
                float dx2 = nextX - prevX;
                float dy2 = nextY - prevY;

                if (dx1 > LIMIT) dx1 = LIMIT;
                if (dx2 > LIMIT) dx2 = LIMIT;
                if (dy1 > TOTAL_LIMIT) dy1 = TOTAL_LIMIT;
                if (dy2 > TOTAL_LIMIT) dy2 = TOTAL_LIMIT;

                // Example with stepX 30 and smoothness 0.2: at i = 1 both history slots hold point
                // 0, so dx1 = 30 and c1x = x0 + 6, while dx2 = x2 - x0 = 60 and c2x = x1 - 12.
                float c1x = prevX + dx1 * smoothness;
                float c1y = prevY + dy1 * smoothness;
                float c2x = x - dx2 * smoothness;
                float c2y = y - dy2 * smoothness;

                // The fill path repeats each segment so its top edge matches the stroke exactly.
                curvePath.cubicTo(c1x, c1y, c2x, c2y, x, y);
                fillPath.cubicTo(c1x, c1y, c2x, c2y, x, y);
            }

            prev2X = prevX;
            prev2Y = prevY;
            prevX = x;
            prevY = y;
        }
        //绘制线下半透明区域
        fillPath.lineTo(leftMargin + barInset + (values.length - 1) * stepX, viewHeight - bottomMargin);
        // With the line before, the fill drops from the last point to the baseline, runs back to
        // the left edge and rises to 1 dp above the first point; drawPath closes this into the
        // filled area.
        fillPath.lineTo(leftMargin + barInset, viewHeight - bottomMargin);
        fillPath.lineTo(leftMargin + barInset, topInset + topMargin + pixelsPerValue * (maxValue - values[0]) - ScreenUtil.dp2px(context,1));
        // Gradient runs from half-transparent orange at the top grid line to opaque white at the
        // baseline, clamped outside that band.
        fillPaint.setShader(new LinearGradient(0, topMargin + topInset, 0, viewHeight - bottomMargin,
                Color.parseColor("#80f45e2d"), Color.parseColor("#ffffffff"), Shader.TileMode.CLAMP));
        canvas.drawPath(fillPath, fillPaint);
        //绘制折线
        canvas.drawPath(curvePath, linePaint);
        // With no valid selection the listener still gets the index, usually -1, on every redraw.
        if (selectedIndex < 0 || selectedIndex >= values.length) {
            if (listener != null)
                listener.onSelected(selectedIndex);
            return;
        }
        int value = values[selectedIndex];
        // highlight line
        canvas.drawLine(leftMargin + barInset+ (selectedIndex) * stepX, topMargin, leftMargin+barInset + (selectedIndex) * stepX, viewHeight - bottomMargin, highlightPaint);
        // 绘制选中点
        canvas.drawCircle(leftMargin + barInset + (selectedIndex) * stepX, topInset + topMargin + pixelsPerValue * (maxValue - value), ScreenUtil.dp2px(context,4), markerPaint);
        // The white 4 dp circle drawn just before stays visible as a ring around this 2.5 dp dot.
        canvas.drawCircle(leftMargin + barInset + (selectedIndex) * stepX, topInset + topMargin + pixelsPerValue * (maxValue - value), ScreenUtil.dp2px(context,2.5f), highlightPaint);
        // The tooltip centres on the point without barInset, then is clamped between leftMargin
        // and the right edge; it fills the band above the top grid line, from y 0 to topMargin.
        float left = leftMargin + (selectedIndex) * stepX - tooltipWidth / 2;
        // out of view area
        if (left < leftMargin)
            left = leftMargin;
        else if (left > viewWidth - tooltipWidth)
            left = viewWidth - tooltipWidth;
        RectF tooltipRect = new RectF(left, 0, left + tooltipWidth, topMargin);
        // tooltip background
        canvas.drawRoundRect(tooltipRect, ScreenUtil.dp2px(context,5.3f), ScreenUtil.dp2px(context,5.3f), highlightPaint);
        // markerPaint serves the marker circle and three text runs, so each run sets its own size
        // and typeface before drawing.
        markerPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
        markerPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        // Shows selectedIndex + 1, a 1-based position, between two string resources.
        canvas.drawText(context.getString(R.string.app_di_minute)+(selectedIndex+1)+getResources().getString(R.string.app_min_unit2),left + ScreenUtil.dp2px(context, 9.7f), ScreenUtil.dp2px(context, 22f), markerPaint);
        // Vertical separator between the label and the value.
        canvas.drawLine(left + ScreenUtil.dp2px(context, 58f), ScreenUtil.dp2px(context, 10f), left + ScreenUtil.dp2px(context, 58f), ScreenUtil.dp2px(context, 24f), markerPaint);

        markerPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
        markerPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
        // The value's width places the unit string right after it.
        float sportJourWidth = markerPaint.measureText(value+"");
        canvas.drawText(value+"",left + ScreenUtil.dp2px(context, 68f), ScreenUtil.dp2px(context, 23f), markerPaint);

        markerPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
        markerPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        canvas.drawText(context.getString(R.string.app_joule),left + ScreenUtil.dp2px(context, 69f)+sportJourWidth, ScreenUtil.dp2px(context, 22f), markerPaint);

        // The listener hears the selection on every draw, not only when it changes.
        if (listener != null)
            listener.onSelected(selectedIndex);
    }

    /**
     * Pixel position of a value at an index, truncated to whole pixels by Point; values above
     * maxValue land above the top grid line.
     */
    private Point valueToPoint(int value, int dateIndex) {
        Point p = new Point();
        p.x = (int) (leftMargin + barInset + dateIndex * stepX);
        p.y = (int) (topInset + topMargin + (maxValue - value) * pixelsPerValue); // 绘图从上向下y轴坐标增加，所以用缩近+总高减去坐标算出所画点的高
        return p;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // no data to select from yet
        if (values == null || values.length == 0) {
            return super.onTouchEvent(event);
        }
        boolean result;
        // getAction is compared unmasked, so a second finger's down or up falls into the last
        // branch and ends the gesture.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            // A new press cancels any long-press still pending from an earlier gesture.
            removeCallbacks(longPressTask);
            touching = true;
            float x = event.getX();
            event.getY();
            if (x < leftMargin) {
                x = leftMargin;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            // Example: with stepX 33.3, a touch 50 px right of leftMargin + barInset gives
            // round(1.5) = 2.
            int selectedWeekIndex = Math.round((x - leftMargin - barInset) / stepX);
            if (selectedWeekIndex > values.length - 1) {
                selectedWeekIndex = values.length - 1;
            }
            // No redraw here: the selection appears when the long-press fires enableDrag, and the
            // task is only posted when the column differs from the current selection.
            if (selectedWeekIndex != selectedIndex) {
                selectedIndex = selectedWeekIndex;
                postDelayed(longPressTask, 500);
            }
            result = super.onTouchEvent(event);
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            float x = event.getX();
            event.getY();
            if (x < leftMargin) {
                x = leftMargin;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            int selectedWeekIndex = Math.round((x - leftMargin - barInset) / stepX);
            if (selectedWeekIndex < 0) {
                selectedWeekIndex = 0;
            } else if (selectedWeekIndex > values.length - 1) {
                selectedWeekIndex = values.length - 1;
            }
            if (selectedWeekIndex != selectedIndex) {
                // Before the long-press fires, moving to another column returns the gesture to the
                // parent and drops the selection; the pending task then finds touching false and
                // does nothing.
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    selectedIndex = selectedWeekIndex;
                    invalidate();
                    result = true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touching = false;
                    clearSelection();
                    result = super.onTouchEvent(event);
                }
            } else {
                // While dragging within one column the parent is still kept from intercepting.
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    result = true;
                } else {
                    result = super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and every other action reset both flags and clear the selection.
            getParent().requestDisallowInterceptTouchEvent(false);
            dragging = false;
            touching = false;
            clearSelection();
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * Receives selectedIndex from each onDraw, an index outside the data (usually -1) when nothing
     * is selected.
     */
    public interface SelectionListener {

        void onSelected(int index);
    }

    /**
     * Static with a weak reference, so a posted callback does not keep the view reachable.
     */
    private static class LongPressRunnable implements Runnable {

        private WeakReference<SportJouleView> viewRef;

        LongPressRunnable(SportJouleView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            SportJouleView view = viewRef.get();
            if (view != null)
                view.enableDrag();
        }
    }
}
