/*
 * Draws a cumulative-distance line chart: a smoothed curve with a gradient fill under it, a top
 * and bottom grid line, Y labels for the maximum, the half value and zero, and a bubble for a
 * touched point. setData stores the values and the interval count, then asks for layout so that
 * onMeasure can derive valueScale and stepWidth. onDraw and getPointAt turn values into pixels
 * with those two factors. onTouchEvent picks the nearest index on press, LongPressRunnable turns
 * on dragging 500 ms later, moves then slide the selection, and release of the finger clears it.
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
import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.UnitConverter;

import java.lang.ref.WeakReference;

public class SportDistanceView extends View {

    private String tag = SportDistanceView.class.getSimpleName();

    //X轴每个点间距
    private float stepWidth;
    //每个距离对应的Y轴值
    private float valueScale;
    //左侧留白，Y轴文字
    private float leftPadding;
    //view左右留白
    private float innerPadding;
    //底部距离
    private float bottomPadding;
    //顶部整体距离
    private float topPadding;
    //气泡与图表顶部横线的间距
    private float topMargin;
    //选中点回调
    private OnPointSelectedListener listener;
    /**
     * True from ACTION_DOWN until the finger leaves its index without dragging, or the gesture
     * ends; enableDrag does nothing once it is false, so a press lifted before 500 ms never starts
     * a drag.
     */
    private boolean pressed;
    /**
     * Set only by the delayed long-press task; while true, moves change the selection and keep the
     * parent from intercepting.
     */
    private boolean dragging;
    /**
     * Created once in initPaints; posted on a press that changes the index, removed on the next
     * press and in release.
     */
    private LongPressRunnable longPressTask;
    //选中气泡宽度
    private float bubbleWidth;

    //所有数据点 累计距离
    private float[] values;

    //曲线点间隔数量，用于计算点之间x轴间隔
    private int pointCount = 20;

    /**
     * -1 means no selection; onDraw draws the highlight only for indexes 0 to values.length - 1.
     */
    private int selectedIndex = -1;

    //Y轴最大值
    private float maxValue = 1.0f;
    /**
     * Never reassigned here, so the Y axis always runs from 0 to maxValue.
     */
    private float minValue = 0.0f;

    /**
     * highlightTextPaint is shared by the white ring, the bubble divider and all bubble text; its
     * size and typeface change mid-draw, so the drawing order in onDraw matters.
     */
    private Paint labelPaint,highlightPaint, highlightTextPaint, gridPaint, curvePaint,fillPaint;
    private Path linePath, fillPath;

    //本次控件宽高
    private float viewWidth, viewHeight;

    /**
     * Values are in kilometres; when false, only the displayed text is converted to miles, while
     * curve positions still use kilometres.
     */
    private boolean useMetric;

    private Context context;

    //选中点变化回调
    public interface OnPointSelectedListener {
        void onPointSelected(int position);
    }

    public SportDistanceView(Context context) {
        super(context);
        this.context=context;
        initPaints();
    }

    public SportDistanceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initPaints();
    }

    public SportDistanceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initPaints();
    }


    /**
     * pointCount is the number of gaps, so the first and last points land on both edges: 31 values
     * give 30 gaps, and a single value gives 1 so stepWidth is never divided by zero. The array is
     * kept by reference and maxValues becomes the top of the axis.
     */
    public void setData(float values[], float maxValues, boolean useMetric) {
        this.values = values;
        if (values != null&&values.length>0) {
            pointCount = Math.max(values.length-1, 1);
        } else {
            // With no data, 20 gaps keep stepWidth finite; the grid and zero label are still
            // drawn.
            pointCount = 20;
        }

        this.maxValue = maxValues;
        this.useMetric = useMetric;
        // valueScale and stepWidth are recomputed in onMeasure alone, so a new measure is requested.
        requestLayout();
        invalidate();
    }



    /**
     * Drops any pending long press and the listener, so later draws report nothing.
     */
    public void release() {
        if (longPressTask != null) {
            removeCallbacks(longPressTask);
        }
        listener = null;
    }

    //未按下时清除选中点
    private void clearSelection() {
        // Both callers set pressed to false first, so on those paths any existing selection is
        // cleared and redrawn.
        if (!pressed && selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
        pressed = false;
    }

    public void setListener(OnPointSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Each padding is given in dp and converted to pixels. The bubble width and the grid line
     * height are read as raw float dp values through TypedValue.getFloat, so those resources must
     * hold plain floats.
     */
    private void initPaints() {
        leftPadding = ScreenUtil.dp2px(context,35.0f);
        innerPadding = ScreenUtil.dp2px(context,1.5f);
        bottomPadding = ScreenUtil.dp2px(context,25.0f);
        TypedValue  bubbleWidthRadio = new TypedValue();
        getResources().getValue(R.dimen.band_sport_distance_width, bubbleWidthRadio, true);
        bubbleWidth = ScreenUtil.dp2px(context,bubbleWidthRadio.getFloat());
        topPadding =ScreenUtil. dp2px(context,34.0f);
        topMargin = ScreenUtil. dp2px(context,3.0f);



        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        labelPaint.setTextSize(ScreenUtil.sp2px(context,10.6f));
        labelPaint.setColor(Color.parseColor("#171c3c"));

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.parseColor("#3b8dcc"));
        highlightPaint.setStrokeWidth( ScreenUtil.dp2px(context,1));
        highlightPaint.setStyle(Paint.Style.FILL);

        highlightTextPaint = new Paint();
        highlightTextPaint.setAntiAlias(true);
        highlightTextPaint.setColor(Color.parseColor("#ffffff"));


        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue  driverHeight = new TypedValue();
        getResources().getValue(R.dimen.height_driver, driverHeight, true);
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context,driverHeight.getFloat()));

        curvePaint = new Paint();
        curvePaint.setAntiAlias(true);
        // Rounds the joins of the stroked curve with a 20 px radius.
        curvePaint.setPathEffect(new CornerPathEffect(20.0f));
        curvePaint.setStrokeWidth(ScreenUtil.dp2px(context,2.0f));
        curvePaint.setColor(Color.parseColor("#3b8dcc"));
        curvePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle( Paint.Style.FILL);

        // The task holds the view only weakly, so a pending post does not keep it alive.
        longPressTask = new LongPressRunnable(this);
    }

    /**
     * Runs from the long-press task; it takes effect only if the finger is still down.
     */
    private void enableDrag() {
        if (pressed) {
            dragging = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given whatever their mode, so the view fills the space it is
        // offered.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)viewWidth,(int)viewHeight);
        // Pixels per kilometre. Example at density 3: height 300, topPadding 102, topMargin 9,
        // bottomPadding 75 and maxValue 5 give (300 - 102 - 9 - 75) / 5 = 22.8.
        valueScale = (viewHeight - topPadding-topMargin-bottomPadding) / (maxValue - minValue);
        // Pixels between points. Example: width 1080, leftPadding 105 and innerPadding 4.5 on each
        // side with 30 gaps give (1080 - 105 - 9) / 30 = 32.2.
        stepWidth = (viewWidth - leftPadding - (innerPadding * 2)) / pointCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (useMetric) {
            // Labels are right-aligned 10 dp left of the plot; the maximum sits on the top grid
            // line.
            canvas.drawText( UnitConverter.formatFloatText(maxValue), leftPadding - labelPaint.measureText("" + UnitConverter.formatFloatText(maxValue)) - ScreenUtil.dp2px(context,10), topPadding +topMargin, labelPaint);
            // Since minValue is 0, half the span is both the label value and the offset that puts
            // it midway between the two grid lines.
            canvas.drawText( UnitConverter.formatFloatText((maxValue - minValue) / 2.0f), leftPadding - labelPaint.measureText(UnitConverter.formatFloatText((maxValue - minValue) / 2.0f)) - ScreenUtil.dp2px(context,10) ,topMargin + topPadding + valueScale * ((maxValue - minValue) / 2.0f), labelPaint);
        } else {
            canvas.drawText("" +  UnitConverter.formatFloatText(UnitConverter.kmToMiles(maxValue)), leftPadding - labelPaint.measureText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(maxValue)))- ScreenUtil.dp2px(context,10) , topPadding +topMargin, labelPaint);
            canvas.drawText("" + UnitConverter.formatFloatText(UnitConverter.kmToMiles((maxValue - minValue) / 2.0f)), leftPadding - labelPaint.measureText(UnitConverter.formatFloatText(UnitConverter.kmToMiles((maxValue - minValue) / 2.0f)))- ScreenUtil.dp2px(context,10), topMargin + topPadding + valueScale * ((maxValue - minValue) / 2.0f), labelPaint);
        }

        canvas.drawLine(leftPadding + innerPadding, topMargin + topPadding, viewWidth - innerPadding, topMargin + topPadding, gridPaint);//顶部横线
        canvas.drawLine(leftPadding + innerPadding, viewHeight - bottomPadding, viewWidth - innerPadding, viewHeight - bottomPadding, gridPaint);//底部横向
        // Zero is drawn near the bottom edge, below the bottom grid line.
        canvas.drawText("0", leftPadding - labelPaint.measureText("0")- ScreenUtil.dp2px(context,10), viewHeight-ScreenUtil.dp2px(context,2), labelPaint);//数字0
        if (values != null&&values.length>0) {
            // The right-hand X label is the number of points, right-aligned at the plot edge.
            canvas.drawText(""+values.length, viewWidth - innerPadding - labelPaint.measureText("" + values.length ), viewHeight - ScreenUtil.dp2px(context,2), labelPaint);
            linePath = new Path();
            fillPath = new Path();
            // Each pass adds the segment from point i to point i + 1; on the last pass point2
            // equals point, so that segment has zero length.
            for (int i = 0; i < values.length; i++) { //数据点处理
                Point point = getPointAt(values[i], i);
                Point point2;
                if (i < values.length - 1) {
                    point2 = getPointAt(values[i + 1], i + 1);
                } else {
                    point2 = point;
                }

                int centerX = (point.x + point2.x) / 2;
                int centerY = (point.y + point2.y) / 2;

                if (i == 0) {//开始点
                    linePath.moveTo(point.x, point.y);
                    // The fill edge runs 1 dp below the stroke so the gradient starts just under
                    // the curve.
                    fillPath.moveTo(point.x, point.y+ ScreenUtil.dp2px(context,1));
                }
                // Both control points sit at the horizontal midpoint with each end's own y, giving
                // flat tangents at every data point: (0,100) to (32,60) uses controls (16,100) and
                // (16,60).
                linePath.cubicTo(centerX, point.y, centerX, point2.y, point2.x, point2.y);
                fillPath.cubicTo(centerX, point.y+ ScreenUtil.dp2px(context,1), centerX, point2.y+ ScreenUtil.dp2px(context,1), point2.x, point2.y+ ScreenUtil.dp2px(context,1));
            }
            // Closes the fill down to the bottom line under the last point, across to the left
            // edge, and back up to the first point.
            fillPath.lineTo(leftPadding + innerPadding + (values.length - 1) * stepWidth, viewHeight - bottomPadding);
            fillPath.lineTo(leftPadding + innerPadding, viewHeight - bottomPadding);
            fillPath.lineTo(leftPadding + innerPadding, topMargin + topPadding  + (maxValue - values[0]) * valueScale + ScreenUtil.dp2px(context,1));
            // A new vertical gradient runs from half-transparent blue at the top line to white at
            // the bottom line.
            fillPaint.setShader(new LinearGradient(0,topPadding+topMargin, 0, viewHeight - bottomPadding, Color.parseColor("#803b8dcc"), Color.parseColor("#ffffffff"), Shader.TileMode.CLAMP));
            canvas.drawPath(fillPath, fillPaint);

            canvas.drawPath(linePath, curvePaint);

            if (selectedIndex >= 0 && selectedIndex < values.length) {
                float value = values[selectedIndex];
                // The marker starts at topPadding, the bubble's lower edge, so it joins the bubble
                // to the chart.
                canvas.drawLine(leftPadding + innerPadding+selectedIndex * stepWidth, topPadding, leftPadding + innerPadding+selectedIndex * stepWidth, viewHeight - bottomPadding, highlightPaint);//选中点竖线
                // A 4 dp white disc under a 2.5 dp blue one draws a ringed dot.
                canvas.drawCircle(leftPadding + innerPadding  + selectedIndex * stepWidth, topMargin + topPadding + (maxValue - value) * valueScale, ScreenUtil.dp2px(context,4), highlightTextPaint);
                canvas.drawCircle(leftPadding + innerPadding  + selectedIndex * stepWidth, topMargin + topPadding + (maxValue - value) * valueScale, ScreenUtil.dp2px(context,2.5f), highlightPaint);

                // Centres the bubble on the point, without innerPadding, then clamps it between
                // leftPadding and viewWidth - bubbleWidth; index 0 gives leftPadding - bubbleWidth
                // / 2, which clamps to leftPadding.
                float bubbleX = leftPadding + selectedIndex * stepWidth - bubbleWidth / 2f;
                if (bubbleX < leftPadding) {
                    bubbleX = leftPadding;
                }else if(bubbleX>viewWidth-bubbleWidth){
                    bubbleX = viewWidth-bubbleWidth;
                }
                // The bubble fills the band from y 0 to topPadding, above the chart.
                canvas.drawRoundRect(new RectF(bubbleX, 0, (bubbleX + bubbleWidth), topPadding), ScreenUtil.dp2px(context,5.3f), ScreenUtil.dp2px(context,5.3f), highlightPaint);

                highlightTextPaint.setTextSize(ScreenUtil.sp2px(context,9.6f));
                highlightTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                // Shows the 1-based index between two string resources.
                canvas.drawText(context.getString(R.string.app_di_minute) + (selectedIndex + 1) + getResources().getString(R.string.app_min_unit2), bubbleX + ScreenUtil.dp2px(context,9.7f), ScreenUtil.dp2px(context,22.0f), highlightTextPaint);

                // Vertical divider 58 dp into the bubble, between the index text and the distance.
                canvas.drawLine(bubbleX +  ScreenUtil.dp2px(context,58.0f), ScreenUtil.dp2px(context,10.0f), bubbleX +  ScreenUtil.dp2px(context,58.0f), ScreenUtil.dp2px(context,24.0f), highlightTextPaint);

                highlightTextPaint.setTextSize(ScreenUtil.sp2px(context,17.6f));
                highlightTextPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                float textWidth;
                if (useMetric) {//km单位
                    // The number starts 68 dp into the bubble; its measured width places the unit
                    // after it.
                    String mileage = "" + DecimalUtil.floorToTwoDecimals(value);
                    textWidth = highlightTextPaint.measureText(mileage);
                    canvas.drawText("" + mileage, bubbleX + ScreenUtil.dp2px(context,68.0f), ScreenUtil.dp2px(context,23.0f), highlightTextPaint);
                } else {//英里单位
                    String mileage = "" + DecimalUtil.floorToTwoDecimals((UnitConverter.kmToMiles(value)));
                    textWidth = highlightTextPaint.measureText("" + mileage);
                    canvas.drawText("" + mileage, bubbleX + ScreenUtil.dp2px(context,68.0f), ScreenUtil.dp2px(context,23.0f), highlightTextPaint);
                }
                highlightTextPaint.setTextSize(ScreenUtil.sp2px(context,8.8f));
                highlightTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                if (useMetric) {//km单位
                    // 69 dp plus the number's width leaves a 1 dp gap before the unit.
                    canvas.drawText(context.getString(R.string.app_sport_distance_unit), bubbleX +textWidth+ ScreenUtil.dp2px(context,69.0f), ScreenUtil.dp2px(context,22.0f), highlightTextPaint);
                } else {//英里单位
                    canvas.drawText(context.getString(R.string.app_sport_distance_unit2), bubbleX +textWidth+ ScreenUtil.dp2px(context,69.0f), ScreenUtil.dp2px(context,22.0f), highlightTextPaint);
                }

            }
            // Runs on every draw with data, with -1 after a clear, so the listener can get the
            // same index many times.
            if (listener != null) {
                listener.onPointSelected(selectedIndex);
            }
        }

    }

    //数据值对应的坐标点
    private Point getPointAt(float v, int i) {
        // Truncates to int pixels; y grows downward, so maxValue maps to the top line and 0 to the
        // bottom line. Example: top 111, scale 22.8, max 5 and v = 2 give 111 + 3 × 22.8 = 179.4,
        // so y = 179.
        Point point = new Point();
        point.x = (int) (leftPadding + innerPadding + i * stepWidth);
        point.y = (int) (topPadding+topMargin + (maxValue - v) * valueScale);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //没有数据时不处理选中
        if (values == null || values.length == 0) {
            return super.onTouchEvent(event);
        }
        boolean handled;
        // getAction is compared unmasked, so pointer down and up events fall to the final branch
        // and reset the state.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Cancels a long press still pending from an earlier press.
            removeCallbacks(longPressTask);
            pressed = true;

            float xr = event.getX();
            event.getY();
            if (xr < 0) {
                xr = 0;
            } else if (xr > viewWidth) {
                xr = viewWidth;
            }

            // Nearest index by rounding: x = 150 with left 105 and inner 4.5 gives 40.5 / 32.2 =
            // 1.26, so index 1.
            int position = Math.round(((xr-leftPadding-innerPadding) / stepWidth));
            if (position < 0) {
                position = 0;
            } else if (position > values.length - 1) {
                position = values.length - 1;
            }

            // The selection is not redrawn here; the highlight appears when enableDrag invalidates
            // after the delay.
            if (position != selectedIndex) {
                selectedIndex = position;
                postDelayed(longPressTask, 500);
            }

            // What the base class returns decides whether the rest of the gesture reaches this
            // view.
            handled = super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float xr = event.getX();
            event.getY();
            if (xr < 0) {
                xr = 0;
            } else if (xr > viewWidth) {
                xr = viewWidth;
            }

            int position = Math.round(((xr-leftPadding-innerPadding) / stepWidth));
            if (position < 0) {
                position = 0;
            } else if (position > values.length - 1) {
                position = values.length - 1;
            }
            // Before the long press fires, moving to another index ends the selection and lets the
            // parent take the gesture, such as a scroll.
            if (position != selectedIndex) {
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    selectedIndex = position;
                    invalidate();
                    handled = true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    pressed = false;
                    clearSelection();
                    handled = super.onTouchEvent(event);
                }
            } else {
                // 处于拖拽状态，禁止父控件拦截事件
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    handled = true;
                } else {
                    handled = super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and any other action end the drag, release the parent and clear the
            // selection.
            getParent().requestDisallowInterceptTouchEvent(false);
            dragging = false;
            pressed = false;
            clearSelection();
            handled = super.onTouchEvent(event);
        }

        return handled;
    }

    //长按延时后开启拖拽
    private static class LongPressRunnable implements Runnable {
        private WeakReference<SportDistanceView> viewRef;

        LongPressRunnable(SportDistanceView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            // Null once the view has been collected, in which case the task does nothing.
            SportDistanceView view = viewRef.get();
            if (view != null) {
                view.enableDrag();
            }
        }
    }

}
