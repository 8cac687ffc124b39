/*
 * Draws a seven-day step chart. setData supplies the day list, start date and goal, and onDraw
 * scales each day's total between the goal line at the top and zero at the bottom. It then draws
 * date labels, a smoothed white curve over a gradient fill, dots for days up to today, and a value
 * bubble for the selected day. A press selects the nearest column and posts LongPressTask; if the
 * finger is still down when the task runs, dragging moves the selection. Each draw that has data
 * reports selectedIndex to the listener.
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

/**
 * Description:关怀周步数曲线图
 */
public class CareWeekStepView extends View {

    private final String TAG = "CareWeekStepView";
    private Context context;
    private List<StepCountBean> stepData;
    private float viewWidth, viewHeight;
    private float chartTop, chartLeft, chartRight, chartBottom;
    /**
     * Top of the scale and divisor for pixelsPerStep; a value of 0 makes that float division give
     * infinity instead of throwing.
     */
    private int goalSteps = 20000;
    private Paint goalPaint, linePaint, areaPaint, dotPaint, dotFillPaint, dayLabelPaint, emptyPaint, tooltipPaint, valuePaint;
    /**
     * Both are recomputed on every onDraw from the measured size; until the first draw columnWidth
     * is 0, and onTouchEvent divides by it.
     */
    private float pixelsPerStep, columnWidth;
    /**
     * Bubble size in pixels, fixed at construction; the width comes from a dimension resource and
     * the height from 34dp.
     */
    private float tooltipWidth, tooltipHeight;
    /**
     * Must be in yyyy-MM-dd form for formatDayLabel; text that cannot be parsed yields empty
     * labels, which are skipped.
     */
    private String startDate = "2017-08-01";
    /**
     * Index into stepData of the day whose bubble is shown, or -1 for none; while it is -1 the
     * goal number is drawn instead.
     */
    private int selectedIndex = -1;
    /**
     * True from ACTION_DOWN until the gesture ends or the finger moves to another column before
     * the long press; activateDrag acts only while it is set.
     */
    private boolean pressed;

    private LongPressTask longPressTask;
    /**
     * Set by activateDrag once the press has lasted 500 ms; only then do moves change the
     * selection and keep the parent from intercepting.
     */
    private boolean dragActive;

    private OnItemSelectListener listener;

    public CareWeekStepView(Context context) {
        super(context);
        this.context = context;
        initPaints();

    }

    public CareWeekStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();

    }

    public CareWeekStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();

    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the selection and redraws only when no press is in progress, then resets pressed; the
     * callers in onTouchEvent set pressed to false first, so from there the selection is always
     * cleared.
     */
    private void clearSelection() {
        if (!pressed) {
            if (selectedIndex != -1) {
                selectedIndex = -1;
                invalidate();
            }
        }
        pressed = false;
    }

    /**
     * Stores the list as given, keeps the previous start date when an empty one is passed, and
     * redraws; startDate must not be null because isEmpty is called on it.
     */
    public void setData(List<StepCountBean> stepData, String startDate, int goalSteps) {
        this.stepData = stepData;
        if (!startDate.isEmpty()) {
            this.startDate = startDate;
        }
        this.goalSteps = goalSteps;
        invalidate();
    }

    /**
     * Removing the queued task stops a delayed activateDrag, and clearing the listener stops
     * onDraw from calling back.
     */
    public void detach() {
        if (longPressTask != null) {
            removeCallbacks(longPressTask);
        }
        listener = null;
    }

    private void initPaints() {
        goalPaint = new Paint();
        goalPaint.setAntiAlias(true);
        goalPaint.setTextSize(ScreenUtil.sp2px(context, 11.5f));
        goalPaint.setColor(Color.parseColor("#b3ffffff"));
        goalPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(ScreenUtil.dp2px(context, 2.0f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#ffffff"));
        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL);
        dotFillPaint = new Paint();
        dotFillPaint.setAntiAlias(true);
        dotFillPaint.setStyle(Paint.Style.FILL);
        dotFillPaint.setColor(Color.parseColor("#FFFFFF"));
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#34d2b5"));
        dayLabelPaint = new Paint();
        dayLabelPaint.setAntiAlias(true);
        dayLabelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        dayLabelPaint.setColor(Color.parseColor("#ffffff"));
        dayLabelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(getResources().getColor(R.color.colorWhite));
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        tooltipPaint = new Paint();
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setStyle(Paint.Style.FILL);
        tooltipPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1.0F));
        tooltipPaint.setColor(Color.parseColor("#ffffff"));
        // getValue with resolveRefs true reads the dimension resource as a raw float, which is
        // then treated as dp.
        TypedValue ty = new TypedValue();
        getResources().getValue(R.dimen.step_week_buoys_width, ty, true);
        tooltipWidth = ScreenUtil.dp2px(context, ty.getFloat());
        tooltipHeight = ScreenUtil.dp2px(context, 34f);
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(Color.parseColor("#1db69d"));

        // One task instance serves every press, so removeCallbacks in detach or release cancels
        // whichever post is pending.
        longPressTask = new LongPressTask(this);

    }

    /**
     * Run by LongPressTask 500 ms after a press; if the finger was lifted or moved off the column
     * meanwhile, pressed is false and nothing changes.
     */
    private void activateDrag() {
        if (pressed) {
            dragActive = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);

        // These are insets from the view edges in pixels, not coordinates; onDraw and stepToPoint
        // depend on them, so onMeasure must run before the first draw.
        chartTop = ScreenUtil.dp2px(context, 40);
        chartBottom = ScreenUtil.dp2px(context, 30);
        chartLeft = ScreenUtil.dp2px(context, 4);
        chartRight = ScreenUtil.dp2px(context, 4);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Converts steps to pixels so that goalSteps maps to chartTop and 0 maps to viewHeight -
        // chartBottom. For example, a 300px height with a 120px top and 90px bottom gives 90 /
        // 20000 = 0.0045px per step, so 10000 steps lands at 120 + 45 = 165px. Totals above the
        // goal go above chartTop.
        pixelsPerStep = (viewHeight - chartTop - chartBottom) / goalSteps; // 每提升1步需要像素值
        // Six gaps separate seven days, so day 0 sits at chartLeft and day 6 at viewWidth -
        // chartRight.
        columnWidth = (viewWidth - chartLeft - chartRight) / 6f; // 每天竖列bar
        int dayCount = 7;
        if (selectedIndex == -1) {
            canvas.drawText("" + goalSteps, viewWidth - goalPaint.measureText("" + goalSteps), ScreenUtil.dp2px(context, 30), goalPaint);
        }
        // Labels are drawn even without data. The first is left-aligned at chartLeft, the last is
        // right-aligned to the right inset, and the others are centred on their column, all on a
        // baseline a third of chartBottom above the view bottom.
        for (int i = 0; i < dayCount; i++) {
            if (i == 0) {
                String dayLabel = formatDayLabel(startDate, 0);
                if (!dayLabel.isEmpty()) {
                    canvas.drawText(dayLabel, chartLeft, viewHeight - chartBottom / 3f, dayLabelPaint);
                }
            } else if (i == 6) {
                String dayLabel = formatDayLabel(startDate, 6);
                if (!dayLabel.isEmpty()) {
                    canvas.drawText(dayLabel, viewWidth - chartRight - dayLabelPaint.measureText(dayLabel), viewHeight - chartBottom / 3f, dayLabelPaint);
                }
            } else {
                String dayLabel = formatDayLabel(startDate, i);
                if (!dayLabel.isEmpty()) {
                    canvas.drawText(dayLabel, chartLeft + columnWidth * i - dayLabelPaint.measureText(dayLabel) / 2f, viewHeight - chartBottom / 3f, dayLabelPaint);
                }
            }
        }

        if (null != stepData && stepData.size() > 0) {
            int size = 0;
            // Only the first seven entries are plotted; any further entries are ignored.
            if (stepData.size() > 7) {
                size = 7;
            } else {
                size = stepData.size();
            }


            // path is the visible curve; path2 is the same curve shifted down 1dp and then closed
            // to the baseline to form the filled area.
            Path path = new Path();
            Path path2 = new Path();
            for (int i = 0; i < size; i++) {
                Point p1 = stepToPoint(stepData.get(i).getStepSum(), i);
                // For the last point p4 equals p1, so the final segment has zero length and the
                // path ends at the last day.
                Point p4 = i == (size - 1) ? p1 : stepToPoint(stepData.get(i + 1).getStepSum(), i + 1);
                Point p3 = new Point(), p2 = new Point();
                // Both control points share the midpoint x, the first at p1's height and the
                // second at p4's, which gives a flat tangent at every data point; e.g. p1 (0,100)
                // and p4 (60,40) give controls (30,100) and (30,40).
                p2.x = (p1.x + p4.x) / 2;
                p2.y = p1.y;
                p3.x = p2.x;
                p3.y = p4.y;
                if (i == 0) {
                    path.moveTo(p1.x, p1.y);
                    path2.moveTo(p1.x, p1.y + ScreenUtil.dp2px(context, 1));
                }
                path.cubicTo(p2.x, p2.y, p3.x, p3.y, p4.x, p4.y);
                path2.cubicTo(p2.x, p2.y + ScreenUtil.dp2px(context, 1), p3.x, p3.y + ScreenUtil.dp2px(context, 1), p4.x, p4.y + ScreenUtil.dp2px(context, 1));
            }
            // Closes the fill: down to the baseline under the last plotted day, left to chartLeft,
            // then up to just below the first point; drawPath fills the enclosed shape.
            path2.lineTo(chartLeft + (size - 1) * columnWidth, viewHeight - chartBottom);
            path2.lineTo(chartLeft, viewHeight - chartBottom);
            path2.lineTo(chartLeft, chartTop + (goalSteps - stepData.get(0).getStepSum()) * pixelsPerStep + ScreenUtil.dp2px(context, 1));
            // Vertical gradient from chartTop to the baseline, rebuilt on each draw from the
            // current chart bounds.
            areaPaint.setShader(new LinearGradient(0, chartTop, 0, viewHeight - chartBottom, Color.parseColor("#9965fddf"), Color.parseColor("#3365fddf"), Shader.TileMode.CLAMP));

            canvas.drawPath(path2, areaPaint);
            canvas.drawPath(path, linePaint);
            for (int i = 0; i < size; i++) {
                StepCountBean item = stepData.get(i);
                // Dates are compared as millis from DateUtil2, so days after today get no dot or
                // bubble even though the curve still passes through them.
                if (DateUtil2.parseDateToMillis(item.getDate()) <= DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate())) {
                    float x = chartLeft + i * columnWidth, y = chartTop + (goalSteps - item.getStepSum()) * pixelsPerStep;
                    canvas.drawCircle(x, y, ScreenUtil.dp2px(context, 3.0f), dotFillPaint);
                    canvas.drawCircle(x, y, ScreenUtil.dp2px(context, 2.0f), dotPaint);
                    if (i == selectedIndex) {
                        // The upper guide line runs from the bubble's bottom edge to 4dp above the
                        // dot.
                        canvas.drawLine(chartLeft + i * columnWidth, tooltipHeight, chartLeft + i * columnWidth, chartTop + (goalSteps - stepData.get(i).getStepSum()) * pixelsPerStep - ScreenUtil.dp2px(context, 4), tooltipPaint);
                        // The lower guide, from 4dp below the dot to the baseline, is skipped for
                        // zero steps and whenever the dot is within 4dp of the baseline.
                        if (item.getStepSum() != 0 && (chartTop + (goalSteps - item.getStepSum()) * pixelsPerStep + ScreenUtil.dp2px(context, 4)) < viewHeight - chartBottom) {
                            canvas.drawLine(chartLeft + i * columnWidth, chartTop + (goalSteps - item.getStepSum()) * pixelsPerStep + ScreenUtil.dp2px(context, 4), chartLeft + i * columnWidth, viewHeight - chartBottom, tooltipPaint);
                        }
                        canvas.drawCircle(chartLeft + i * columnWidth, chartTop + (goalSteps - item.getStepSum()) * pixelsPerStep, ScreenUtil.dp2px(context, 1.0f), dotFillPaint);
                        // The bubble centre starts at the column x and is clamped so the bubble
                        // stays between the left and right insets; e.g. day 0 has d = chartLeft,
                        // which moves right to chartLeft plus half the bubble width.
                        float d = chartLeft + i * columnWidth;
                        float ve = tooltipHeight / 2;
                        float he = tooltipWidth / 2;
                        if (d < chartLeft + he) {
                            d = chartLeft + he;
                        } else if (d > viewWidth - chartRight - he) {
                            d = viewWidth - chartRight - he;
                        }
                        canvas.drawRoundRect(new RectF(d - he, ScreenUtil.dp2px(context, 1.0F), d + he, tooltipHeight), ScreenUtil.dp2px(context, 5.3f), ScreenUtil.dp2px(context, 5.3f), tooltipPaint);
                        // One paint draws the number and then the unit, so size and typeface are
                        // set again before each and must stay in this order.
                        valuePaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                        valuePaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                        // tw is half the number's width. The number spans d - tw - 15dp to d + tw
                        // - 15dp and the unit starts at d + tw - 10dp, which leaves a 5dp gap that
                        // tracks the number's length.
                        float tw = valuePaint.measureText("" + item.getStepSum()) / 2;
                        canvas.drawText("" + item.getStepSum(), d - tw - ScreenUtil.dp2px(context, 15), ScreenUtil.dp2px(context, 23), valuePaint);
                        valuePaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        valuePaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                        canvas.drawText(context.getString(R.string.app_setup_step_unit), d + tw - ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 22), valuePaint);
                    }
                }
            }

            // Called on every draw that has data, including with -1 when nothing is selected; the
            // empty-data branch never calls it.
            if (listener != null) {
                listener.onItemSelected(selectedIndex);
            }
        } else {
            // Centred horizontally and placed 7dp below the vertical middle of the chart area.
            String empty = context.getResources().getString(R.string.app_empty_step);
            canvas.drawText(empty, viewWidth / 2f - emptyPaint.measureText(empty) / 2f, chartTop + (viewHeight - chartTop - chartBottom) / 2f + ScreenUtil.dp2px(context, 7), emptyPaint); // 暂无数据
            Logger.log(TAG, "no data");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x, y;
        // getAction is compared unmasked, so multi-touch pointer actions fall to the final branch
        // and end the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            x = event.getX();
            y = event.getY();
            // Clamping keeps the rounded column index within the columns that the view width can
            // reach.
            if (x < 0) {
                x = 0;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            // Picks the nearest column by rounding, measured from the view edge rather than
            // chartLeft; e.g. with columnWidth 100, x = 149 selects 1 and x = 151 selects 2.
            int newIndex = Math.round(x / columnWidth);
            // The day is selected only if it differs from the current one, exists in stepData and
            // is not in the future; only then is the long press scheduled.
            if (stepData != null && stepData.size() > 0 && newIndex != selectedIndex && newIndex < stepData.size()) {
                StepCountBean item = stepData.get(newIndex);
                if (item != null && DateUtil2.parseDateToMillis(item.getDate()) <= DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate())) {
                    selectedIndex = newIndex;
                    postDelayed(longPressTask, 500);
                }
            }
            // Returning true while a day is selected makes the view receive the rest of the
            // gesture.
            return super.onTouchEvent(event) || selectedIndex != -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            x = event.getX();
            y = event.getY();
            if (x < 0) {
                x = 0;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            // During a drag, moving to another column moves the selection to an allowed day and
            // keeps the parent from intercepting. Before the long press fires, the same move
            // instead cancels the press and the selection and hands control back to the parent.
            int newIndex = Math.round(x / columnWidth);
            if (newIndex != selectedIndex) {
                if (dragActive) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (null == stepData || stepData.size() == 0) {
                    } else {
                        if (newIndex < stepData.size()) {
                            StepCountBean item = stepData.get(newIndex);
                            //未来的数据不显示，只有当前日期及之前的才显示当天气泡
                            if (item != null && DateUtil2.parseDateToMillis(item.getDate()) <= DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate())) {
                                selectedIndex = newIndex;
                                invalidate();
                            }
                        }

                    }
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    pressed = false;
                    clearSelection();
                    return super.onTouchEvent(event);
                }
            } else {
                // Staying on the same column keeps consuming the event during a drag, so the
                // parent does not take the gesture.
                if (dragActive) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and any other action end the drag, let the parent intercept again and
            // clear the selection.
            getParent().requestDisallowInterceptTouchEvent(false);
            dragActive = false;
            pressed = false;
            clearSelection();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Scales by ten and rounds to the nearest int; e.g. 1.26 becomes 13.
     */
    private int roundToTenth(float value) {
        return Math.round(value * 10);
    }

    /**
     * Maps a step total and day index to pixel coordinates, truncating to int; e.g. with chartTop
     * 120, 0.0045px per step and goal 20000, 10000 steps gives y = 165.
     */
    private Point stepToPoint(int step, int idx) {
        Point point = new Point();
        point.y = (int) (chartTop + (goalSteps - step) * pixelsPerStep);
        point.x = (int) (chartLeft + idx * columnWidth);
        return point;
    }

    /**
     * Parses dataStr as yyyy-MM-dd and adds day days with Calendar, so months roll over (the 30th
     * of a 31-day month plus 6 is the 5th of the next month). It then formats the result as MM-dd;
     * a parse failure returns an empty string, which onDraw skips.
     */
    private String formatDayLabel(String dataStr, int day) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
        String result = "";
        Date date = null;
        Logger.log(TAG, "date=" + dataStr + "day=" + day);
        try {
            date = sdf1.parse(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != date) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DAY_OF_MONTH, day);
            Date outDate = c.getTime();
            result = sdf2.format(outDate);
        }
        return result;
    }

    /**
     * Holds the view weakly so a queued post does not keep it strongly reachable; if the view is
     * gone when the task runs, nothing happens.
     */
    private static class LongPressTask implements Runnable {
        private WeakReference<CareWeekStepView> viewRef;

        LongPressTask(CareWeekStepView countCareWeekChartView) {
            viewRef = new WeakReference<>(countCareWeekChartView);
        }

        @Override
        public void run() {
            CareWeekStepView view = viewRef.get();
            if (view != null) {
                view.activateDrag();
            }
        }
    }

    /**
     * pos is the selected day index, or -1 when no bubble is shown.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int pos);
    }

    /**
     * Performs the same cleanup as detach: it cancels the pending long press and drops the
     * listener.
     */
    public void release() {
        if (longPressTask != null) {
            removeCallbacks(longPressTask);
        }
        listener = null;
    }
}
