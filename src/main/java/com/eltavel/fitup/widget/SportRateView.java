/*
 * Plots a series of integer samples as a smoothed curve with a gradient fill, grid lines and axis
 * labels. setData stores the samples and the top of the scale, and onMeasure turns the view size
 * into pixels per x index (stepX) and per value unit (stepY). onDraw reads both for every shape it
 * draws. A press schedules a 500 ms DelayedRedrawTask; if the finger is still down then, dragging
 * starts and a marker with a tooltip follows the finger from sample to sample. Each draw that has
 * data reports selectedIndex to the listener, where -1 means no selection.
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
 * 功能：运动心率曲线
 */
public class SportRateView extends View {

    private final String tag = "SportRateView";

    private Context context;

    private Paint textPaint, lintPaint, gridPaint;//画笔

    private Paint markerPaint, whitePaint;//标记线的画笔

    private Paint fillPaint;//填充画笔

    private float width, height;//view 的宽和高
    /**
     * Pixels between neighbouring sample indices: the width left after leftMargin and both
     * innerPaddings, divided by maxIndex.
     */
    private float stepX;//x轴一小格的值
    /**
     * Pixels per value unit. A value v sits at topMargin + baselineOffset + (maxValue - v) *
     * stepY, so maxValue lands on the top grid line and 0 on the bottom one.
     */
    private float stepY;//y轴一小格的值
    /**
     * Fixed insets in pixels, converted from dp in init. The y labels sit inside leftMargin and
     * the sample-count label inside bottomMargin.
     */
    private float leftMargin, innerPadding, bottomMargin;
    /**
     * The tooltip band spans y 0 to topMargin; tooltipWidth is its width.
     */
    private float topMargin, baselineOffset, tooltipWidth;

    /**
     * Fraction of the neighbouring points' spread used to place each Bézier control point; 0 would
     * give straight segments.
     */
    private float smoothness = 0.2f;//心率的平滑度
    /**
     * Drawn at the top grid line and used with minValue as the divisor of stepY, so it must stay
     * above minValue.
     */
    private int maxValue = 120;//最大值
    private int minValue = 0;//最小值
    /**
     * Number of x intervals across the plot, one less than the sample count, so the last sample
     * lands on the right edge.
     */
    private int maxIndex = 20;//最大值索引

    private int[] values;//心率数据

    private Path linePath, fillPath;//线路径
    private OnSelectListener listener;
    /**
     * True from a down until the gesture ends or, before dragging has begun, the finger moves to
     * another sample.
     */
    private boolean touching;
    /**
     * Set by the delayed task; while true, moves move the marker and the parent is kept from
     * intercepting.
     */
    private boolean dragging;
    /**
     * Sample under the marker, or -1 for none. onDraw ignores any value outside 0..values.length -
     * 1.
     */
    private int selectedIndex = -1;

    /**
     * A single shared instance, so release can remove whatever was posted.
     */
    private DelayedRedrawTask redrawTask;


    public SportRateView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SportRateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SportRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    //设置心率值和最大值
    public void setData(int[] values, int maxi) {
        // The array is kept by reference and read on every draw and touch.
        this.values = values;
        // maxIndex is the x index of the last sample, so the last value lands on the right edge;
        // a single value still uses one slot. Null or empty data falls back to 20 slots.
        if (values != null && values.length > 0)
            this.maxIndex = Math.max(values.length - 1, 1);
        else
            this.maxIndex = 20;
        // Must exceed minValue (0), because onMeasure divides by the difference.
        this.maxValue = maxi;
        // stepX and stepY are computed in onMeasure, so a new measure is requested.
        requestLayout();
        invalidate();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Drops a pending delayed drag start. Clearing the listener stops the per-draw callbacks.
        if (redrawTask != null) {
            this.removeCallbacks(redrawTask);
        }
        listener = null;
    }

    //清除选择
    private void clearSelection() {
        // The callers in onTouchEvent set touching to false first. From there an existing
        // selection is always dropped and redrawn, and touching ends up false either way.
        if (!touching && selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
        touching = false;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    //初始化数据
    private void init() {

        // All sizes are converted from dp (text from sp) once here; onMeasure and onDraw only read
        // them.
        leftMargin = ScreenUtil.dp2px(context, 35);
        innerPadding = ScreenUtil.dp2px(context, 1.5f);
        bottomMargin = ScreenUtil.dp2px(context, 25);
        TypedValue outValue = new TypedValue();
        // Read with TypedValue.getFloat, which gives the intended number only for a float-type
        // resource, and then treated as dp.
        this.getResources().getValue(R.dimen.band_sport_hr_width, outValue, true);
        tooltipWidth = ScreenUtil.dp2px(context, outValue.getFloat());

        topMargin = ScreenUtil.dp2px(context, 34);
        baselineOffset = ScreenUtil.dp2px(context, 3);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(Color.parseColor("#171c3c"));

        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setColor(Color.parseColor("#fe5351"));
        markerPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
        markerPaint.setStyle(Paint.Style.FILL);

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.parseColor("#ffffff"));

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue outValueLineHeight = new TypedValue();
        this.getResources().getValue(R.dimen.height_driver, outValueLineHeight, true);
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context, outValueLineHeight.getFloat()));

        //线画笔
        lintPaint = new Paint();
        lintPaint.setAntiAlias(true);
        // Rounds the path's corners with a 20 px radius on top of the Bézier smoothing.
        lintPaint.setPathEffect(new CornerPathEffect(20));
        lintPaint.setStrokeWidth(ScreenUtil.dp2px(context, 2));
        lintPaint.setColor(Color.parseColor("#fe5351"));
        lintPaint.setStyle(Paint.Style.STROKE);
        //填充的画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        redrawTask = new DelayedRedrawTask(this);
    }

    //开始拖动
    private void startDragging() {
        // Runs 500 ms after a down. If the finger has lifted or left its first sample, touching is
        // false and nothing changes.
        if (touching) {
            dragging = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //计算出所有的测量值
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        // Spec sizes are used as-is for every mode. The steps below depend on maxValue and
        // maxIndex, which is why setData requests a layout. Example: height 300 px with insets of
        // 34 + 3 + 25 px leaves 238 px, and 238 / 120 gives 1.98 px per unit.
        this.height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        //y轴的值所占的距离
        stepY = (this.height - topMargin - baselineOffset - bottomMargin) / (maxValue - minValue);

        //x轴的值所占的距离
        stepX = (this.width - leftMargin - 2 * innerPadding) / maxIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        //画y值，和顶部的线
        canvas.drawText(maxValue + "", leftMargin - textPaint.measureText(maxValue + "") - ScreenUtil.dp2px(context, 10), topMargin + baselineOffset, textPaint);
        // Top grid line at the y of maxValue. Labels are right-aligned 10 dp left of the plot by
        // subtracting their measured width.
        canvas.drawLine(leftMargin + innerPadding, topMargin + baselineOffset, width - innerPadding, topMargin + baselineOffset, gridPaint);

        //画y轴中间的值
        canvas.drawText((maxValue - minValue) / 2 + "",
                leftMargin - textPaint.measureText((maxValue - minValue) / 2 + "") - ScreenUtil.dp2px(context, 10),
                topMargin + baselineOffset + stepY * ((maxValue - minValue) / 2), textPaint);

        //画底部的值和底部的线
        canvas.drawLine(leftMargin + innerPadding, height - bottomMargin, width - innerPadding, height - bottomMargin, gridPaint);
        // The middle label above uses integer division, e.g. 60 for a maxValue of 120, and sits
        // that many steps below the top. The 0 label sits 2 dp above the view's bottom edge.
        canvas.drawText("0", leftMargin - textPaint.measureText("0") - ScreenUtil.dp2px(context, 10), height - ScreenUtil.dp2px(context, 2), textPaint);

        // Without samples only the frame is drawn, and the listener is not called.
        if (values == null || values.length <= 0) {
            return;
        }

        //画x轴右边的数字
        canvas.drawText(values.length + "", width - innerPadding - textPaint.measureText(values.length + ""), height - ScreenUtil.dp2px(context, 2), textPaint);

        linePath = new Path();
        fillPath = new Path();
        // The previous fields hold the last point and the prev2 fields the one before it. On the
        // first pass both take the current point.
        float previousY = Float.NaN;
        float prev2Y = Float.NaN;
        float previousX = Float.NaN;
        float prev2X = Float.NaN;

        for (int i = 0; i < values.length; i++) {
            Point point = toPoint(values[i], i);

            float currentY = point.y;
            float currentX = point.x;
            if (Float.isNaN(previousX)) {
                if (i > 0) {
                    Point point1 = toPoint(values[i - 1], i - 1);
                    previousX = point1.x;
                    previousY = point1.y;
                } else {
                    previousX = currentX;
                    previousY = currentY;
                }
            }

            if (Float.isNaN(prev2X)) {
                if (i > 1) {
                    Point point2 = toPoint(values[i - 2], i - 2);
                    prev2X = point2.x;
                    prev2Y = point2.y;
                } else {
                    prev2X = previousX;
                    prev2Y = previousY;
                }
            }

            // For the last sample the next point is the sample itself.
            float nextY, nextX;
            if (i < values.length - 1) {
                Point point3 = toPoint(values[i + 1], i + 1);
                nextX = point3.x;
                nextY = point3.y;
            } else {
                nextX = currentX;
                nextY = currentY;
            }
            // Each segment from the previous point to the current one is a cubic Bézier. Its
            // control points are leading = previous + smoothness * (current - prev2) and trailing
            // = current - smoothness * (next - previous). Example: x positions 0, 20, 40, 60 with
            // smoothness 0.2 give a leading x of 20 + 0.2 * 40 = 28 for the third point.
            if (i == 0) {
                linePath.moveTo(currentX, currentY);
                fillPath.moveTo(currentX, currentY);
            } else {
                // The horizontal spread is capped at two x steps and the vertical one at 5% of
                // maxValue in pixels.
                float leadingX = previousX + smoothness * limitSize(currentX - prev2X, 2 * stepX);
                float leadingY = previousY + smoothness * limitSize(currentY - prev2Y, maxValue * 0.05f * stepY);
                float trailingX = currentX - smoothness * limitSize(nextX - previousX, 2 * stepX);
                float trailingY = currentY - smoothness * limitSize(nextY - previousY, maxValue * 0.05f * stepY);
                // Both paths get identical segments, so the fill follows the stroke exactly.
                linePath.cubicTo(leadingX, leadingY, trailingX, trailingY, currentX, currentY);
                fillPath.cubicTo(leadingX, leadingY, trailingX, trailingY, currentX, currentY);
            }

            // Shifts the window one point along for the next pass.
            prev2X = previousX;
            prev2Y = previousY;
            previousX = currentX;
            previousY = currentY;
        }
        // Closes the fill area: down from the last sample to the bottom line, left to the first x,
        // then up to 1 dp above the first sample.
        fillPath.lineTo(leftMargin + innerPadding + (values.length - 1) * stepX, height - bottomMargin);
        fillPath.lineTo(leftMargin + innerPadding, height - bottomMargin);
        fillPath.lineTo(leftMargin + innerPadding, topMargin + baselineOffset + (maxValue - values[0]) * stepY - ScreenUtil.dp2px(context, 1));

        // The fill fades vertically from the stroke colour at 0x80 alpha on the top grid line to
        // opaque white on the bottom line. CLAMP keeps the end colours beyond that range.
        fillPaint.setShader(new LinearGradient(0, topMargin + baselineOffset, 0, height - bottomMargin,
                Color.parseColor("#80fe5351"), Color.parseColor("#ffffffff"), Shader.TileMode.CLAMP));


        // The fill is drawn first so the stroke stays on top.
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(linePath, lintPaint);

        //画选定的颜色和标记的点
        if (selectedIndex >= 0 && selectedIndex < values.length) {

            int value = values[selectedIndex];

            // Marker line at the selected sample's x, from the bottom of the tooltip band to the
            // bottom grid line.
            canvas.drawLine(leftMargin + innerPadding + selectedIndex * stepX,
                    topMargin,
                    leftMargin + innerPadding + selectedIndex * stepX,
                    height - bottomMargin, markerPaint);

            // A white 4 dp circle under a 2.5 dp marker-colour circle shows as a ring around the
            // point.
            canvas.drawCircle(leftMargin + innerPadding + selectedIndex * stepX, topMargin + baselineOffset + (maxValue - value) * stepY,
                    ScreenUtil.dp2px(context, 4), whitePaint);

            canvas.drawCircle(leftMargin + innerPadding + selectedIndex * stepX, topMargin + baselineOffset + (maxValue - value) * stepY,
                    ScreenUtil.dp2px(context, 2.5f), markerPaint);

            // The tooltip is centred on the sample, then clamped into [leftMargin, width -
            // tooltipWidth]. Example: leftMargin 100, stepX 20, tooltipWidth 200 and index 0 give
            // 100 - 100 = 0, which is raised to 100.
            float tooltipMeasuredWidth = leftMargin + selectedIndex * stepX - tooltipWidth / 2;

            if (tooltipMeasuredWidth < leftMargin) {
                tooltipMeasuredWidth = leftMargin;
            } else if (tooltipMeasuredWidth > width - tooltipWidth) {
                tooltipMeasuredWidth = width - tooltipWidth;
            }

            canvas.drawRoundRect(new RectF(tooltipMeasuredWidth, 0, tooltipMeasuredWidth + tooltipWidth, topMargin),
                    ScreenUtil.dp2px(context, 5.3f), ScreenUtil.dp2px(context, 5.3f), markerPaint);

            // whitePaint's text size and typeface are reset before each text and stay at the last
            // setting; the circles above do not depend on them.
            whitePaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
            whitePaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            // Prints the 1-based index between two string resources.
            canvas.drawText(context.getString(R.string.app_di_minute) + (selectedIndex + 1) + getResources().getString(R.string.app_min_unit2),

                    ScreenUtil.dp2px(context, 9.7f) + tooltipMeasuredWidth, ScreenUtil.dp2px(context, 22), whitePaint);

            // Short divider at a fixed 58 dp from the tooltip's left edge.
            canvas.drawLine(tooltipMeasuredWidth + ScreenUtil.dp2px(context, 58), ScreenUtil.dp2px(context, 10),
                    tooltipMeasuredWidth + ScreenUtil.dp2px(context, 58), ScreenUtil.dp2px(context, 24), whitePaint);

            whitePaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
            whitePaint.setTypeface(FontManager.getInstance(context).getDinMedium());
            // The measured width of the value puts the unit label right after it.
            float valueWidth = whitePaint.measureText(value + "");
            canvas.drawText(value + "", ScreenUtil.dp2px(context, 68) + tooltipMeasuredWidth, ScreenUtil.dp2px(context, 23), whitePaint);

            whitePaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
            whitePaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            canvas.drawText(context.getString(R.string.app_limit_unit), valueWidth + (ScreenUtil.dp2px(context, 69) + tooltipMeasuredWidth), ScreenUtil.dp2px(context, 22), whitePaint);

        }
        // Runs on every draw with data, so listeners can get repeated calls with the same index.
        if (listener != null) {
            listener.onSelected(selectedIndex);
        }
    }

    /**
     * Caps value at limit from above only; smaller values, negative ones included, come back
     * unchanged.
     */
    private float limitSize(float value, float limit) {
        if (value > limit) {
            value = limit;
        }
        return value;
    }

    /**
     * Same mapping as the marker, but truncated to whole pixels because Point holds ints.
     */
    private Point toPoint(int value, int position) {
        Point point = new Point();
        point.x = (int) (leftMargin + innerPadding + position * stepX);
        point.y = (int) (topMargin + baselineOffset + (maxValue - value) * stepY);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Without data, touches go to the default handling.
        if (values == null || values.length <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            float touchX = event.getX();
            float touchY = event.getY();
            // x is clamped into the plot and rounded to the nearest sample. Example: leftMargin
            // 100, innerPadding 4, stepX 30 and x 170 give round(66 / 30) = 2.
            if (touchX < leftMargin) {
                touchX = leftMargin;
            } else if (touchX > width) {
                touchX = width;
            }
            int currentIndex = Math.round((touchX - leftMargin - innerPadding) / stepX);
            if (currentIndex > values.length - 1) {
                currentIndex = values.length - 1;
            }
            // Only a change of index schedules the delayed drag start. selectedIndex changes now
            // but is first drawn when that task invalidates.
            if (currentIndex != selectedIndex) {

                selectedIndex = currentIndex;
                this.postDelayed(redrawTask, 500);
            }
            // The framework sends the gesture's later events only to a view that consumed the
            // down, and that is left to super here.
            result = super.onTouchEvent(event);


        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float touchX = event.getX();
            float touchY = event.getY();
            if (touchX < leftMargin) {
                touchX = leftMargin;
            } else if (touchX > width) {
                touchX = width;
            }
            int currentIndex = Math.round((touchX - leftMargin - innerPadding) / stepX);
            // Unlike the down path, this also clamps the index at 0.
            if (currentIndex < 0) {
                currentIndex = 0;
            } else if (currentIndex > values.length - 1) {
                currentIndex = values.length - 1;
            }

            if (currentIndex != selectedIndex) {
                // While dragging, the marker follows the finger and the parent cannot take the
                // gesture.
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    selectedIndex = currentIndex;
                    invalidate();
                    result = true;
                } else {
                    // Before dragging has begun, moving to another sample hands the gesture back
                    // to the parent. Setting touching to false stops the pending task from
                    // starting a drag, and the selection is cleared.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touching = false;
                    clearSelection();
                    result = super.onTouchEvent(event);
                }
            } else {
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    result = true;
                } else {
                    result = super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and any other action end the gesture and clear the selection.
            getParent().requestDisallowInterceptTouchEvent(false);
            dragging = false;
            touching = false;
            clearSelection();
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * A static class holding the view through a WeakReference, so the queued runnable keeps no
     * strong reference to the view.
     */
    private static class DelayedRedrawTask implements Runnable {
        private WeakReference<SportRateView> viewRef;

        DelayedRedrawTask(SportRateView v) {
            viewRef = new WeakReference<>(v);
        }

        @Override
        public void run() {
            SportRateView detailedLineView = viewRef.get();
            if (detailedLineView != null) {
                detailedLineView.startDragging();
            }
        }
    }


    /**
     * Receives selectedIndex after each draw with data; -1 means nothing is selected.
     */
    public interface OnSelectListener {
        void onSelected(int index);
    }
}
