/*
 * Draws a line chart of integer values against their index. The chart has labelled top, middle and
 * zero gridlines, a smoothed curve over a gradient-filled area, and a tapped point highlighted by
 * a marker line, a dot and a bubble showing its 1-based position and value. setData stores the
 * values and the top of the range and requests a new layout. onMeasure then turns them into the
 * pixel size of one value unit and one index step, which onDraw, computePoint and the touch
 * handler all share. A press picks the nearest index and schedules LongPressRunnable; only after
 * it fires can a horizontal drag move the selection, while the parent is kept from intercepting.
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

public class SportStepView extends View {
    private final String tag = "SportChartView";
    private int maxValue = 100;
    private Paint labelPaint;
    private Paint gridPaint;
    private Paint linePaint;
    private Paint fillPaint;
    private Paint textPaint;
    private Paint accentPaint;
    /**
     * Data points, one per x step; null or empty draws only the axes and makes the view ignore
     * touch.
     */
    private int[] values;
    /**
     * Pixels per value unit, computed in onMeasure and multiplied by (maxValue - value) to go down
     * from the top gridline.
     */
    private float valueScale;
    private float paddingBottom;
    private float innerPadding;
    private Path linePath;
    private Path fillPath;
    /**
     * Horizontal pixels between neighbouring indices, computed in onMeasure as the chart width
     * divided by maxIndex.
     */
    private float stepWidth;
    private float viewWidth;
    private float viewHeight;
    private OnStepSelectedListener listener;
    /**
     * Index of the highlighted point, or -1 when nothing is selected; onDraw passes this value to
     * the listener.
     */
    private int selectedIndex = -1;
    /**
     * True while a finger is down; onLongPress only starts dragging if it is still set.
     */
    private boolean isTouching;
    /**
     * Number of steps the width is divided into; setData sets it to the last index so the last
     * point lands at the right edge.
     */
    private int maxIndex = 20;
    private LongPressRunnable longPressTask;
    /**
     * Set by the long press; while true, moves update the selection instead of clearing it.
     */
    private boolean isDragging;
    private float paddingLeft;
    private float bubbleWidth;
    private float paddingTop;
    private float baselineOffset;
    /**
     * Bottom of the value range; the shown code never changes it from 0.
     */
    private int minValue = 0;
    private Context context;

    public SportStepView(Context context) {
        super(context);
        this.context = context;
        // context must be set before initPaints, which reads this field for every dp and sp
        // conversion.
        initPaints();
    }

    public SportStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public SportStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * maxIndex becomes length - 1 so the points span the full width; a single value still uses one
     * step. With no data it falls back to 20.
     */
    public void setData(int[] values, int maxValue) {
        this.values = values;
        if (values != null && values.length > 0) {
            maxIndex = Math.max(values.length - 1, 1);
        } else {
            maxIndex = 20;
        }
        this.maxValue = maxValue;
        // requestLayout is needed because valueScale and stepWidth only change in onMeasure;
        // without it a new maxValue or array length would be drawn with the old scale.
        requestLayout();
        invalidate();
    }

    /**
     * Cancels a pending long-press callback and drops the listener, for when the host is done with
     * the view.
     */
    public void release() {
        if (longPressTask != null) {
            removeCallbacks(longPressTask);
        }
        listener = null;
    }

    public void setListener(OnStepSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only clears when no touch is active; the callers in onTouchEvent reset isTouching first, so
     * from there the selection is always cleared and redrawn.
     */
    private void clearSelection() {
        if (!isTouching && selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
        isTouching = false;
    }

    private void initPaints() {
        // Chart margins in pixels: the left one leaves room for the axis labels, the top one for
        // the selection bubble, the bottom one for the zero and count labels.
        paddingLeft = ScreenUtil.dp2px(context, 35f);
        innerPadding = ScreenUtil.dp2px(context, 1.5f);
        paddingBottom = ScreenUtil.dp2px(context, 25f);
        TypedValue typedValue = new TypedValue();
        // The resource holds a plain float read through TypedValue and then treated as dp; the
        // grid stroke width below is read the same way.
        getResources().getValue(R.dimen.band_sport_step_width, typedValue, true);
        bubbleWidth = ScreenUtil.dp2px(context, typedValue.getFloat());
        paddingTop = ScreenUtil.dp2px(context, 34f);
        baselineOffset = ScreenUtil.dp2px(context, 3f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(Color.parseColor("#171c3c"));
        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setColor(Color.parseColor("#1db69d"));
        accentPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1f));
        accentPaint.setStyle(Paint.Style.FILL);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.parseColor("#ffffff"));
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue driverValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, driverValue, true);
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context, driverValue.getFloat()));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // The corner effect rounds the joints of the stroked curve; it is set on linePaint only,
        // so the fill outline keeps its raw shape.
        linePaint.setPathEffect(new CornerPathEffect(20f));
        linePaint.setStrokeWidth(ScreenUtil.dp2px(context, 2f));
        linePaint.setColor(Color.parseColor("#1db69d"));
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // Created once and reused, so removeCallbacks in release targets the same instance that
        // onTouchEvent posts.
        longPressTask = new LongPressRunnable(this);
    }

    // Called once the finger has been held down long enough; enables dragging the selection
    private void onLongPress() {
        // The check matters because the callback still runs 500 ms after a press even if the
        // finger lifted earlier; by then isTouching is false and nothing changes.
        if (isTouching) {
            isDragging = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes as they are, whatever the measure mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        // Example: a 300 px height with 34, 3 and 25 px padding at density 1 leaves 238 px; with
        // maxValue 100 and minValue 0 that is 2.38 px per unit.
        valueScale = (viewHeight - paddingTop - baselineOffset - paddingBottom) / (maxValue - minValue);
        // Example: a 400 px width minus 35 px left padding and two 1.5 px inner paddings leaves
        // 362 px; 21 values give maxIndex 20, so stepWidth is 18.1 px.
        stepWidth = (viewWidth - paddingLeft - 2 * innerPadding) / maxIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The max label is right-aligned 10 dp left of the chart, with its baseline on the top
        // gridline.
        canvas.drawText(maxValue + "", paddingLeft - textPaint.measureText(maxValue + "") -
                ScreenUtil.dp2px(context, 10f), paddingTop + baselineOffset, textPaint);
        canvas.drawLine(paddingLeft + innerPadding, paddingTop + baselineOffset, viewWidth, paddingTop + baselineOffset, gridPaint);
        // The middle label uses integer division, so maxValue 101 shows 50, and it is placed that
        // many units below the top line.
        canvas.drawText((maxValue - minValue) / 2 + "", paddingLeft - textPaint.measureText((maxValue - minValue) / 2 + "") -
                ScreenUtil.dp2px(context, 10f), paddingTop + baselineOffset + valueScale * ((maxValue - minValue) / 2), textPaint);
        canvas.drawLine(paddingLeft + innerPadding, viewHeight - paddingBottom, viewWidth, viewHeight - paddingBottom, gridPaint);
        canvas.drawText("0", paddingLeft - textPaint.measureText("0") - ScreenUtil.dp2px(context, 10f),
                viewHeight - ScreenUtil.dp2px(context, 2f), textPaint);
        // Axes and labels are drawn even with no data; the curve and the selection need at least
        // one value.
        if (values == null || values.length <= 0)
            return;
        // The number of values is drawn as the label at the right end of the x axis.
        canvas.drawText(values.length + "", viewWidth - innerPadding - textPaint.measureText(values.length + ""),
                viewHeight - ScreenUtil.dp2px(context, 2f), textPaint);
        Point point;
        Point next;
        int midX;
        int midY;
        // Both paths are rebuilt on each draw from the current data and size.
        linePath = new Path();
        fillPath = new Path();
        for (int i = 0; i < values.length; i++) {
            point = computePoint(values[i], i);
            // The last point pairs with itself, giving a zero-length final segment so the loop
            // needs no special case.
            if (i < values.length - 1) next = computePoint(values[i + 1], i + 1);
            else next = point;
            midX = (point.x + next.x) / 2;
            midY = (point.y + next.y) / 2;
            if (i == 0) {
                linePath.moveTo(point.x, point.y);
                fillPath.moveTo(point.x, point.y + ScreenUtil.dp2px(context, 1f));
            }
            // Both control points sit at the segment's horizontal midpoint, at the heights of the
            // two ends. This keeps the curve flat at every data point and between the two end
            // heights along each segment.
            linePath.cubicTo(midX, point.y, midX, next.y, next.x, next.y);
            // The fill follows the same curve shifted down 1 dp.
            fillPath.cubicTo(midX, point.y + ScreenUtil.dp2px(context, 1f),
                    midX, next.y + ScreenUtil.dp2px(context, 1f), next.x, next.y + ScreenUtil.dp2px(context, 1f));
        }
        // Closes the fill area down to the baseline under the last point, back along the baseline
        // to the first x, and up near the first point; the FILL style closes the remaining gap.
        fillPath.lineTo(paddingLeft + innerPadding + (values.length - 1) * stepWidth, viewHeight - paddingBottom);
        fillPath.lineTo(paddingLeft + innerPadding, viewHeight - paddingBottom);
        fillPath.lineTo(paddingLeft + innerPadding, paddingTop + baselineOffset + (maxValue - values[0]) *
                valueScale - ScreenUtil.dp2px(context, 1f));
        // A vertical gradient spanning from the top gridline to the baseline, created on each draw
        // since the height can change.
        Shader linearGradient = new LinearGradient(0, paddingTop + baselineOffset,
                0, viewHeight - paddingBottom, Color.parseColor("#801db69d"),
                Color.parseColor("#ffffffff"), Shader.TileMode.CLAMP);
        fillPaint.setShader(linearGradient);
        canvas.drawPath(fillPath, fillPaint);
        // The fill is drawn before the line so the stroke stays on top.
        canvas.drawPath(linePath, linePaint);
        // The bounds check covers a selection left over after setData replaced values with a
        // shorter array.
        if (selectedIndex >= 0 && selectedIndex < values.length) {
            int value = values[selectedIndex];
            canvas.drawLine(paddingLeft + innerPadding + selectedIndex * stepWidth, paddingTop,
                    paddingLeft + innerPadding + selectedIndex * stepWidth,
                    viewHeight - paddingBottom,
                    accentPaint);
            // A larger white dot under a smaller accent dot forms a ringed marker at the value's
            // height.
            canvas.drawCircle(paddingLeft + innerPadding + selectedIndex * stepWidth,
                    paddingTop + baselineOffset + (maxValue - value) * valueScale,
                    ScreenUtil.dp2px(context, 4f), labelPaint);
            canvas.drawCircle(paddingLeft + innerPadding + selectedIndex * stepWidth,
                    paddingTop + baselineOffset + (maxValue - value) * valueScale,
                    ScreenUtil.dp2px(context, 2.5f), accentPaint);
            // The bubble is centered on the selected x, then clamped to stay between the left
            // padding and the right edge. Example: index 0 gives 35 - bubbleWidth/2, which is
            // below 35 and is raised to 35.
            float bubblePos = paddingLeft + selectedIndex * stepWidth - bubbleWidth / 2;
            if (bubblePos < paddingLeft) bubblePos = paddingLeft;
            else if (bubblePos > viewWidth - bubbleWidth) bubblePos = viewWidth - bubbleWidth;
            canvas.drawRoundRect(new RectF(bubblePos, 0, bubblePos + bubbleWidth, paddingTop),
                    ScreenUtil.dp2px(context, 5.3f),
                    ScreenUtil.dp2px(context, 5.3f),
                    accentPaint);
            // labelPaint is shared by the marker ring and the three bubble texts, so its size and
            // typeface are reset before each text.
            labelPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
            labelPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            // The position is shown 1-based, so index 0 reads as 1.
            canvas.drawText(context.getString(R.string.app_di_minute) + (selectedIndex + 1) +
                            getResources().getString(R.string.app_min_unit2),
                    bubblePos + ScreenUtil.dp2px(context, 9.7f), ScreenUtil.dp2px(context, 22f),
                    labelPaint);
            canvas.drawLine(bubblePos + ScreenUtil.dp2px(context, 58f),
                    ScreenUtil.dp2px(context, 10f),
                    bubblePos + ScreenUtil.dp2px(context, 58f),
                    ScreenUtil.dp2px(context, 24f), labelPaint);
            labelPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
            labelPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
            // The value's width is measured with the large font so the unit text can start just
            // after it.
            float textLength = labelPaint.measureText(value + "");
            canvas.drawText(value + "", bubblePos + ScreenUtil.dp2px(context, 68f),
                    ScreenUtil.dp2px(context, 23f), labelPaint);
            labelPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
            labelPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            canvas.drawText(context.getString(R.string.app_setup_step_unit),
                    textLength + (bubblePos + ScreenUtil.dp2px(context, 69f)),
                    ScreenUtil.dp2px(context, 22f), labelPaint);
        }
        // Called on every redraw, not only on change, and with -1 when nothing is selected.
        if (listener != null)
            listener.onStepSelected(selectedIndex);
    }

    /**
     * Maps an index and value to pixel coordinates truncated to int. Value maxValue lands on the
     * top gridline and value 0 on the baseline; e.g. 50 with the numbers above gives y = 37 + 50 *
     * 2.38 = 156.
     */
    private Point computePoint(int value, int i) {
        Point point = new Point();
        point.x = (int) (paddingLeft + innerPadding + i * stepWidth);
        point.y = (int) (paddingTop + baselineOffset + (maxValue - value) * valueScale);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data there are no points to select, so events go to the default handling.
        if (values == null || values.length <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isTouching = true;
            float x = event.getX();
            float y = event.getY();
            if (x < paddingLeft) x = paddingLeft;
            else if (x > viewWidth) x = viewWidth;
            // Rounds to the nearest index. Example: with stepWidth 18.1 and x 80, (80 - 35 - 1.5)
            // / 18.1 is about 2.40, so index 2.
            int newIndex = Math.round((x - paddingLeft - innerPadding) / stepWidth);
            if (newIndex > values.length - 1)
                newIndex = values.length - 1;
            if (newIndex != selectedIndex) {
                selectedIndex = newIndex;
                // The long-press timer is posted only when the index changes; after 500 ms
                // onLongPress enables dragging if the finger is still down.
                postDelayed(longPressTask, 500L);
            }
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            if (x < paddingLeft) x = paddingLeft;
            else if (x > viewWidth) x = viewWidth;
            int newIndex = Math.round((x - paddingLeft - innerPadding) / stepWidth);
            if (newIndex < 0) newIndex = 0;
            else if (newIndex > values.length - 1) newIndex = values.length - 1;
            if (newIndex != selectedIndex) {
                // While dragging, the parent is told not to intercept so a scrolling container
                // does not take the gesture, and the event is consumed.
                if (isDragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    selectedIndex = newIndex;
                    invalidate();
                    return true;
                } else {
                    // Moving to another index before the long press ends the selection and lets
                    // the parent intercept again, so a normal scroll still works.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    isTouching = false;
                    clearSelection();
                }
            } else if (isDragging) {
                // Staying on the same index while dragging keeps the parent from intercepting and
                // consumes the event.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            return super.onTouchEvent(event);
        } else {
            // Any other action, such as lift or cancel, resets all touch state and clears the
            // highlight.
            getParent().requestDisallowInterceptTouchEvent(false);
            isDragging = false;
            isTouching = false;
            clearSelection();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Static and holding the view only through a WeakReference, so the queued callback itself does
     * not keep the view reachable.
     */
    private static class LongPressRunnable implements Runnable {
        private WeakReference<SportStepView> viewRef;

        LongPressRunnable(SportStepView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            SportStepView stepView = viewRef.get();
            if (stepView != null) {
                stepView.onLongPress();
            }
        }
    }

    /**
     * Receives the selected index from every onDraw.
     */
    public interface OnStepSelectedListener {
        void onStepSelected(int index);
    }
}
