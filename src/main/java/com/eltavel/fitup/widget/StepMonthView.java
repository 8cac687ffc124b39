/*
 * Draws a month of daily step counts as a smoothed line chart with a gradient fill beneath it, a
 * dot for each day, date labels under the plot and a tooltip for the selected day. Callers pass
 * the list, start date and y-axis maximum through setData. onMeasure sets the size and margins,
 * and onDraw derives the point spacing and step scale from them. A touch picks the nearest day,
 * and a 500 ms hold run through a weakly held runnable turns later moves into dragging the
 * selection. Entries dated after today are neither drawn nor selectable.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.eltavel.fitup.band.bean.StepCountBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StepMonthView extends View {
    private final String TAG = "StepCountView";
    private Context context;
    /**
     * Set on ACTION_DOWN and cleared when the gesture ends or a move leaves the day without a long
     * press; onLongPress has effect only while this is set.
     */
    private boolean touching;
    /**
     * Set by the delayed runnable and cleared on up or cancel; while set, moves drag the selection
     * and the parent is kept from intercepting.
     */
    private boolean longPressed;
    /**
     * Taken from the measure spec sizes; zero until the first measure, which setData checks before
     * deriving the scales.
     */
    private float viewWidth;
    private float viewHeight;
    /**
     * Plot margins in px, set in onMeasure: 40dp top, 30dp bottom, 4dp on each side.
     */
    private float chartTop;
    private float chartLeft;
    private float chartRight;
    private float chartBottom;

    /**
     * A day at maxStep plots at chartTop and a day at zero plots at viewHeight - chartBottom.
     */
    private int maxStep = 20000; // 最大的最大步数
    /**
     * Pixels per step, i.e. plot height / maxStep; a 300px-high view gives (300 - 120 - 90) /
     * 20000 = 0.0045 with 120px top and 90px bottom margins.
     */
    private float yScale; // y坐标标尺
    /**
     * Pixels between adjacent days, (viewWidth - chartLeft - chartRight) / (dayCount - 1); 30 days
     * across 1080px with 12px margins gives 1056 / 29 ≈ 36.4.
     */
    private float xStep;
    private Paint gridPaint;
    private Paint labelPaint;
    private Paint linePaint;
    private Paint areaPaint;
    private String startDate = "2017-08-01"; // 开始日期
    /**
     * Number of x slots; follows the data size, or 30 when setData gets null.
     */
    private int dayCount = 30;// 日期数量（每个月）
    private List<StepCountBean> stepCounts; // 步数数据列表
    private Paint pointPaint;
    private Paint pointInnerPaint;
    /**
     * -1 means nothing selected; while a day is selected the max-step label is hidden because the
     * tooltip uses the top strip.
     */
    private int selectedIndex = -1; // 被选中的下标
    private Paint dateTextPaint;
    private Paint emptyTextPaint;
    private Paint tooltipPaint;
    private Paint selectPaint;
    /**
     * Tooltip width comes from a dimen resource read as dp; height is 34dp.
     */
    private float tooltipWidth;
    private float tooltipHeight;

    private LongPressRunnable longPressRunnable;
    private OnSelectListener listener;

    /**
     * Every constructor calls initPaints, so the paints and the long-press runnable exist before
     * the first draw or touch.
     */
    public StepMonthView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public StepMonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public StepMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public void setListener(OnSelectListener l) {
        this.listener = l;
    }

    /**
     * Clears the selection and redraws only when no touch is in progress, then ends the touch; the
     * callers set touching to false first, so the selection is cleared whenever one is set.
     */
    private void resetSelection() {
        if (touching == false && selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
        touching = false;
    }

    /**
     * data may be null, which shows the empty message and keeps 30 slots; startDate must not be
     * null, and an empty one keeps the previous date. The scales are recomputed here only once the
     * view has been measured.
     */
    public void setData(List<StepCountBean> data, String startDate, int maxStep) {
        stepCounts = data;
        if (!startDate.isEmpty()) {
            this.startDate = startDate;
        }
        if (data == null) {
            dayCount = 30;
        } else {
            dayCount = data.size();
        }
        this.maxStep = maxStep;

        if (viewWidth != 0) {
            xStep = (viewWidth - chartLeft - chartRight) / (dayCount - 1);
        }
        if (viewHeight != 0) {
            yScale = (viewHeight - chartTop - chartBottom) / this.maxStep;
        }

        invalidate();
    }

    /**
     * Cancels a pending long press and drops the listener.
     */
    public void release() {
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
        listener = null;
    }

    private void initPaints() {
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(ScreenUtil.sp2px(context, 11.5f));
        labelPaint.setColor(getResources().getColor(R.color.color_main_gray));
        labelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue width = new TypedValue();
        // The divider width is read from a dimen resource as a plain float and converted from dp
        // to px.
        getResources().getValue(R.dimen.height_driver, width, true);
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context, width.getFloat()));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(ScreenUtil.dp2px(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#00B8A4"));

        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.parseColor("#51BCAA"));

        pointInnerPaint = new Paint();
        pointInnerPaint.setAntiAlias(true);
        pointInnerPaint.setStyle(Paint.Style.FILL);
        pointInnerPaint.setColor(Color.parseColor("#FFFFFF"));

        dateTextPaint = new Paint();
        dateTextPaint.setAntiAlias(true);
        dateTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        dateTextPaint.setColor(Color.parseColor("#333333"));
        dateTextPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(Color.parseColor("#331a214b"));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setStyle(Paint.Style.FILL);
        selectPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
        selectPaint.setColor(Color.parseColor("#37ca7c"));

        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.step_month_buoys_width, value, true);
        tooltipWidth = ScreenUtil.dp2px(context, value.getFloat());
        tooltipHeight = ScreenUtil.dp2px(context, 34);
        tooltipPaint = new Paint();
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setColor(Color.parseColor("#ffffff"));

        // The runnable holds this view only through a WeakReference, so a posted callback does not
        // keep it reachable.
        longPressRunnable = new LongPressRunnable(this);
    }

    /**
     * Runs 500 ms after a qualifying ACTION_DOWN; the selection set on down is first drawn here
     * through invalidate.
     */
    private void onLongPress() {
        if (touching) {
            longPressed = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { // 测量宽高
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        chartTop = ScreenUtil.dp2px(context, 40);
        chartBottom = ScreenUtil.dp2px(context, 30);
        chartLeft = ScreenUtil.dp2px(context, 4);
        chartRight = ScreenUtil.dp2px(context, 4);
    }

    @Override
    protected void onDraw(Canvas canvas) { // 绘制图案
        super.onDraw(canvas);
        // Filled here only while still zero, which happens when setData ran before the first
        // measure; otherwise the value from setData is kept.
        if (yScale == 0) { // 根据步数数据
            yScale = (viewHeight - chartTop - chartBottom) / maxStep;
        }
        // 步数点间距, recomputed on every draw so it follows size changes.
        xStep = (viewWidth - chartLeft - chartRight) / (dayCount - 1);

        // The max label sits right-aligned 30dp from the top.
        if (selectedIndex == -1) {
            canvas.drawText("" + maxStep, viewWidth - labelPaint.measureText("" + maxStep), ScreenUtil.dp2px(context, 30), labelPaint); //步数数据区间最大值
        }

        // Five lines split the plot into four equal bands; for a 90px plot height they fall at
        // chartTop + 0, 22.5, 45, 67.5 and 90.
        for (int i = 0; i < 5; i++) { //分隔线
            float y = chartTop + (viewHeight - chartTop - chartBottom) / 4f * i;
            canvas.drawLine(0, y, viewWidth, chartTop + (viewHeight - chartTop - chartBottom) / 4f * i, gridPaint);
        }
        // Labels are drawn for day 0, day middleIndex - 1 and the last day; with 30 days
        // middleIndex is 15, so the middle label is offset 14 and centred under the fifteenth
        // point.
        String firstDate = getDateLabel(startDate, 0); // 第一个日期
        if (!firstDate.isEmpty()) {
            canvas.drawText(firstDate, 0, viewHeight - chartBottom / 3f, dateTextPaint);
        }
        int middleIndex = dayCount / 2; // 居中的日期下标
        String middleDate = getDateLabel(startDate, middleIndex - 1);
        canvas.drawText(middleDate, (middleIndex - 1) * xStep + chartLeft - dateTextPaint.measureText(middleDate) / 2, viewHeight - ScreenUtil.dp2px(context, 2), dateTextPaint);
        String lastDate = getDateLabel(startDate, dayCount - 1);
        if (!middleDate.isEmpty()) {
            canvas.drawText(lastDate, (viewWidth - dateTextPaint.measureText(lastDate)), viewHeight - chartBottom / 3f, dateTextPaint);
        }
        // With no data the message is centred 7dp below the middle of the plot, and the method
        // returns before the points are drawn or the listener is called.
        if (stepCounts == null || stepCounts.size() <= 0) {
            String emptyText = context.getResources().getString(R.string.app_empty_step);
            canvas.drawText(emptyText, viewWidth / 2f - emptyTextPaint.measureText(emptyText) / 2, chartTop + (this.viewHeight - this.chartTop - this.chartBottom) / 2f + ScreenUtil.dp2px(context, 7), emptyTextPaint);
            Logger.info(TAG, "no data");
            return;
        }
        // Caps the points at the number of x slots.
        int endX = 0;
        if (stepCounts.size() > dayCount) {
            endX = dayCount;
        } else {
            endX = stepCounts.size();
        }
        Path linePath = new Path();
        Path areaPath = new Path();

        // Ends as the index of the last point drawn, which is where the fill is closed down to the
        // baseline.
        int tempx = 0; // 记录x坐标，判断边界值（是不是今日的步数）
        for (int i = 0; i < endX; i++) {
            long date = DateUtil2.parseDateToMillis(stepCounts.get(i).getDate());
            long nowDate = DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate());
            // The first entry dated after today stops the loop, and tempx falls back to the
            // previous day.
            if (date > nowDate) { // 抛弃明天的数据
                if (i > 0) {
                    tempx = i - 1;
                } else {
                    tempx = i;
                }
                break;
            }
            Point thePoint = pointAt(stepCounts.get(i).getStepSum(), i); // 当前数据点
            Point nextPoint = null;
            // The segment runs to the next point unless this is the last entry or today; then it
            // is a zero-length curve, so the line ends at today's point.
            if (i != endX - 1 && date != nowDate) { // 最后一个点或者今日的点
                nextPoint = pointAt(stepCounts.get(i + 1).getStepSum(), i + 1);
            } else {
                nextPoint = thePoint;
            }

            // Both control points sit at the horizontal midpoint, the first at this point's height
            // and the second at the next, which gives an S-curve that is flat at each point;
            // (10,100) to (46,60) uses (28,100) and (28,60).
            Point controlPoint1 = new Point(); // 两点间的控制点（相对thePoint点）
            Point controlPoint2 = new Point(); //（相对nextPoint点）
            controlPoint1.x = (thePoint.x + nextPoint.x) / 2;
            controlPoint1.y = thePoint.y;
            controlPoint2.x = controlPoint1.x;
            controlPoint2.y = nextPoint.y;

            // Both paths start at the first point; the fill path is shifted 1dp down throughout so
            // it sits just under the stroke.
            if (i == 0) {
                linePath.moveTo(thePoint.x, thePoint.y);
                areaPath.moveTo(thePoint.x, thePoint.y + ScreenUtil.dp2px(context, 1));
            }

            linePath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, nextPoint.x, nextPoint.y);
            areaPath.cubicTo(controlPoint1.x, controlPoint1.y + ScreenUtil.dp2px(context, 1), controlPoint2.x, controlPoint2.y + ScreenUtil.dp2px(context, 1), nextPoint.x, nextPoint.y + ScreenUtil.dp2px(context, 1));

            tempx = i;
        }

        // The fill is closed only when more than one point was drawn: down to the baseline at the
        // last x, back to chartLeft, then up. The gradient runs from chartTop to the baseline.
        if (tempx > 0) {
            areaPath.lineTo(chartLeft + tempx * xStep, viewHeight - chartBottom);
            areaPath.lineTo(chartLeft, viewHeight - chartBottom);
            areaPath.lineTo(chartLeft, stepCounts.get(0).getStepSum() * yScale + ScreenUtil.dp2px(context, 1));
            areaPaint.setShader(new LinearGradient(0, chartTop, 0, viewHeight - chartBottom, Color.parseColor("#9965fddf"), Color.parseColor("#1a65fddf"), Shader.TileMode.CLAMP));
            canvas.drawPath(areaPath, areaPaint);
        }

        canvas.drawPath(linePath, linePaint);

        // Each day gets a 3dp coloured dot with a 2dp white centre; future days are skipped.
        for (int i = 0; i < endX; i++) { //小圆点
            StepCountBean step = stepCounts.get(i);
            if (DateUtil2.parseDateToMillis(step.getDate()) > DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate())) { //抛弃明天的
                continue;
            }
            canvas.drawCircle(chartLeft + i * xStep, chartTop + (maxStep - step.getStepSum()) * yScale, ScreenUtil.dp2px(context, 3), pointPaint);
            canvas.drawCircle(chartLeft + i * xStep, chartTop + (maxStep - step.getStepSum()) * yScale, ScreenUtil.dp2px(context, 2), pointInnerPaint);
            // The selected day gets a vertical line from the tooltip's bottom to 4dp above the
            // dot, and a second line from 4dp below the dot to the baseline when the count is
            // non-zero and there is room.
            if (i == selectedIndex) {
                canvas.drawLine(chartLeft + i * xStep, tooltipHeight, chartLeft + i * xStep, chartTop + (maxStep - stepCounts.get(i).getStepSum()) * yScale - ScreenUtil.dp2px(context, 4), selectPaint);
                if (step.getStepSum() != 0 && chartTop + (maxStep - step.getStepSum()) * yScale + ScreenUtil.dp2px(context, 4) < viewHeight - chartBottom) {
                    canvas.drawLine(chartLeft + i * xStep, chartTop + (maxStep - step.getStepSum()) * yScale + ScreenUtil.dp2px(context, 4), chartLeft + i * xStep, viewHeight - chartBottom, selectPaint);
                }
                canvas.drawCircle(chartLeft + i * xStep, chartTop + (maxStep - step.getStepSum()) * yScale, ScreenUtil.dp2px(context, 1), pointPaint);
                // Clamps the tooltip centre so the box stays within the plot width; with a 200px
                // tooltip and 12px chartLeft, a point at x = 50 moves the centre to 112.
                float left = chartLeft + i * xStep;
                float right = tooltipHeight / 2f;
                if (left < chartLeft + tooltipWidth / 2) {
                    left = chartLeft + tooltipWidth / 2;
                } else if (left > viewWidth - chartRight - tooltipWidth / 2) {
                    left = viewWidth - chartRight - tooltipWidth / 2;
                }
                canvas.drawRoundRect(new RectF(left - tooltipWidth / 2, ScreenUtil.dp2px(context, 1), left + tooltipWidth / 2, tooltipHeight), ScreenUtil.dp2px(context, 5.3f), ScreenUtil.dp2px(context, 5.3f), selectPaint);
                // Tooltip contents sit at fixed dp offsets from the box's left edge: month-day at
                // 10dp, separator at 43dp and count at 52.3dp, with the unit 2dp past the count's
                // measured width. Size and typeface are reset before each text.
                tooltipPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                tooltipPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
                canvas.drawText("" + DateUtil2.formatMonthDay(DateUtil2.parseDateToMillis(step.getDate())), (left - tooltipWidth / 2 + ScreenUtil.dp2px(context, 10)), ScreenUtil.dp2px(context, 21), tooltipPaint);
                canvas.drawLine((left - tooltipWidth / 2 + ScreenUtil.dp2px(context, 43)), ScreenUtil.dp2px(context, 10), (left - tooltipWidth / 2 + ScreenUtil.dp2px(context, 43)), ScreenUtil.dp2px(context, 24), tooltipPaint);
                tooltipPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                tooltipPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                String stepSum = "" + step.getStepSum();
                float stepTextWidth = tooltipPaint.measureText(stepSum);
                canvas.drawText(stepSum, (left - tooltipWidth / 2 + ScreenUtil.dp2px(context, 52.3f)), ScreenUtil.dp2px(context, 23), tooltipPaint);
                tooltipPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                canvas.drawText(context.getString(R.string.app_setup_step_unit), (stepTextWidth + (left - tooltipWidth / 2) + ScreenUtil.dp2px(context, 54.3f)), ScreenUtil.dp2px(context, 22), tooltipPaint);
            }
        }

        // Called on every draw that has data, with -1 when nothing is selected, so the listener
        // can get the same index many times.
        if (listener != null) {
            listener.onSelect(selectedIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean val = false;
        // x is clamped to [0, viewWidth] and rounded to the nearest slot without subtracting
        // chartLeft; with xStep 36.4, x = 100 gives 2.75, so index 3. The long press is posted
        // only when a new, past-or-today day is picked.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            float x = event.getX();
            float y = event.getY();
            if (x < 0) {
                x = 0;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            int index = Math.round(x / xStep);
            if (stepCounts != null && stepCounts.size() != 0 && index != selectedIndex && index < stepCounts.size()) {
                StepCountBean _step = stepCounts.get(index);
                if (_step != null && DateUtil2.parseDateToMillis(_step.getDate()) <= DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate())) {
                    selectedIndex = index;
                    postDelayed(longPressRunnable, 500);
                }
            }
            val = super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            if (x < 0) {
                x = 0;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            int index = Math.round(x / xStep);
            if (index != selectedIndex) {
                if (longPressed) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (stepCounts != null && stepCounts.size() != 0 && index < stepCounts.size()) {
                        StepCountBean _step = stepCounts.get(index);
                        if (_step != null && DateUtil2.parseDateToMillis(_step.getDate()) <= DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate())) {
                            selectedIndex = index;
                            invalidate();
                        }
                    }
                    val = true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touching = false;
                    resetSelection();
                    val = super.onTouchEvent(event);
                }
            } else {
                if (longPressed) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    val = true;
                } else {
                    val = super.onTouchEvent(event);
                }
            }

        } else {
            // Up, cancel and any other action end the gesture and clear the long press and the
            // selection.
            getParent().requestDisallowInterceptTouchEvent(false);
            longPressed = false;
            touching = false;
            resetSelection();
            val = super.onTouchEvent(event);
        }
        return val;
    }

    private int toTenths(float pixel) {
        return Math.round(pixel * 10f);
    }

    /**
     * y is truncated to int, so the curve can sit up to a pixel off the float-placed dots; with
     * chartTop 120, yScale 0.0045 and maxStep 20000, 8000 steps gives y = 120 + 12000 * 0.0045 =
     * 174.
     */
    private Point pointAt(int stepSum, int i) {
        Point point = new Point();
        point.y = (int) (this.chartTop + (this.maxStep - stepSum) * this.yScale);
        point.x = (int) (this.chartLeft + i * xStep);
        return point;
    }

    /**
     * The offset is added in days through Calendar, so it crosses month ends: "2017-08-01" with
     * offset 30 gives "08-31". A parse failure prints the stack trace and returns an empty label.
     */
    private String getDateLabel(String dateString, int offset) { // 开始日期加上偏移天数，格式为MM-dd
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String label = "";
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DAY_OF_MONTH, offset);
            label = sdf2.format(c.getTime());
        }
        return label;
    }

    /**
     * dayIndex indexes the step list, or is -1 when nothing is selected.
     */
    public interface OnSelectListener {
        public void onSelect(int dayIndex);
    }

    /**
     * If the view has been collected by the time the callback runs, run does nothing.
     */
    private static class LongPressRunnable implements Runnable {

        private WeakReference<StepMonthView> viewRef;

        LongPressRunnable(StepMonthView view) {
            viewRef = new WeakReference<StepMonthView>(view);
        }

        @Override
        public void run() {
            StepMonthView view = viewRef.get();
            if (view != null) {
                view.onLongPress();
            }
        }
    }

}
