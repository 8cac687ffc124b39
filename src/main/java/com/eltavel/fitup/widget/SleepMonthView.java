/*
 * Draws a month of nightly sleep as vertical bars, with light sleep rising above a baseline and
 * deep sleep hanging below it, hour labels on the left and three date labels underneath. setData
 * supplies one SleepShortBean per day, the hour range of each half and the first date; onMeasure
 * records the size, and onDraw derives the column width and hour height from it. Pressing a bar
 * that has recorded sleep selects it, and 500 ms later the LongPressRunnable switches to
 * long-press mode, where dragging moves the selection and the parent may not intercept. The
 * selected bar gets highlight lines and a rounded tooltip with date, total, light and deep times,
 * and each draw reports the selected index to the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.SleepShortBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepMonthView extends View {
    private final String TAG = SleepMonthView.class.getSimpleName();
    /**
     * Measured size in pixels, taken as-is from the measure specs in onMeasure; zero until the
     * first measure.
     */
    private float viewWidth, viewHeight;
    /**
     * Pixel margins set in initPaints: leftMargin holds the hour labels, bottomMargin the date
     * labels, and the columns start at leftMargin.
     */
    private float leftMargin, topMargin, bottomMargin;
    /**
     * Width of one day's slot, (viewWidth - leftMargin) / dayCount; each bar is drawn at the
     * centre of its slot.
     */
    private float columnWidth;
    /**
     * First date of the list in yyyy-MM-dd, shifted by formatDateOffset for the date labels.
     */
    private String startDate = "2017-09-01";
    /**
     * Number of columns: the size of the data list, or 30 when the list is null.
     */
    private int dayCount = 30;
    /**
     * Index into sleepData of the highlighted bar, or -1 for none; onTouchEvent only assigns
     * indexes of days whose total sleep is non-zero.
     */
    private int selectedIndex = -1;
    private Paint labelPaint,
            gridPaint,
            datePaint,
            lowSleepPaint,
            deepSleepPaint,
            emptyPaint,
            highlightPaint,
            tooltipPaint;
    private List<SleepShortBean> sleepData;
    private Context context;
    /**
     * Hour range of the light half above the baseline and of the deep half below it; bar lengths
     * are capped at these values.
     */
    private int lowHours = 6, deepHours = 6;
    private float barStrokeWidth;
    /**
     * Set by the long-press callback 500 ms after a bar is pressed and cleared by any action other
     * than down or move; while it is set, dragging moves the selection.
     */
    private boolean longPressing;

    private float headerHeight,//顶部标签高度，用于绘制游标浮标
            hourHeight,//单个小时所占的高度
            buoyWidth;//游标浮标宽度
    private OnSleepSelectListener listener;
    /**
     * True from ACTION_DOWN until the gesture ends or is given up; enterLongPress does nothing
     * once it is false, so a callback still queued after the finger lifts has no effect.
     */
    private boolean touchActive;
    /**
     * One instance reused for every press, so removeCallbacks can cancel whichever one is pending.
     */
    private LongPressRunnable longPressRunnable;


    /**
     * Receives selectedIndex at the end of each onDraw, -1 when nothing is selected.
     */
    public interface OnSleepSelectListener {
        void onItemSelected(int position);
    }

    public SleepMonthView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public SleepMonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }


    public SleepMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }


    public void setListener(OnSleepSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the selection and redraws only when no touch is active, then always resets
     * touchActive; callers in onTouchEvent therefore set touchActive to false first when the
     * highlight must go.
     */
    private void clearSelection() {
        if (!touchActive) {
            if (selectedIndex != -1) {
                selectedIndex = -1;
                invalidate();
            }
        }
        touchActive = false;
    }

    /**
     * 设置数据和深度睡眠，低度睡眠的时间
     *
     * @param lowHours  低度睡眠时间轴的小时数
     * @param deepHours 深度睡眠时间轴的小时数
     * @param startDate 列表的第一个对应日期，格式yyyy-MM-dd
     */
    public void setData(List<SleepShortBean> data, int lowHours, int deepHours, String startDate) {
        // The list is kept by reference and dayCount follows its size; each element's lowSleep and
        // deepSleep are minutes, drawn as hours against lowHours and deepHours.
        this.sleepData = data;
        this.deepHours = deepHours;
        this.lowHours = lowHours;
        // An empty startDate keeps the current start date.
        if (!startDate.isEmpty())
            this.startDate = startDate;
        if (data == null) {
            dayCount = 30;
        } else {
            dayCount = data.size();
        }

        // Before the first measure viewWidth is 0, so the column width is left for onDraw to
        // derive.
        if (viewWidth != 0) {
            columnWidth = (viewWidth - leftMargin) / dayCount;
        }
        // hourHeight is refreshed here only once onDraw has derived it; otherwise the next draw
        // computes it from the new hour ranges. Example: 240 px of plot height with 6 + 6 hours
        // gives 20 px per hour.
        if (hourHeight != 0) {
            hourHeight = (viewHeight - topMargin - headerHeight - bottomMargin) / (lowHours + deepHours);
        }
        invalidate();
    }

    /**
     * Cancels any pending long-press callback and drops the listener, so later draws send no
     * selection reports.
     */
    public void release() {
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
        listener = null;
    }

    /**
     * Converts fixed dp and sp sizes to pixels for margins, bar width and text, and builds the
     * paints; every constructor sets context before calling this, and ScreenUtil needs it.
     */
    private void initPaints() {
        leftMargin = ScreenUtil.dp2px(context, 30);
        topMargin = ScreenUtil.dp2px(context, 5);
        bottomMargin = ScreenUtil.dp2px(context, 30);
        barStrokeWidth = ScreenUtil.dp2px(context, 9);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.parseColor("#000000"));
        labelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        labelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        datePaint = new Paint();
        datePaint.setAntiAlias(true);
        datePaint.setColor(Color.parseColor("#000000"));
        datePaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        datePaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        // The grid line thickness comes from the height_driver resource value, passed through
        // dp2px.
        TypedValue driverHeight = new TypedValue();
        getResources().getValue(R.dimen.height_driver, driverHeight, true);
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context, driverHeight.getFloat()));

        deepSleepPaint = new Paint();
        deepSleepPaint.setAntiAlias(true);
        deepSleepPaint.setColor(Color.parseColor("#7632a0"));
        // Bars are drawn as lines, so the stroke width is the bar thickness.
        deepSleepPaint.setStrokeWidth(barStrokeWidth);

        lowSleepPaint = new Paint();
        lowSleepPaint.setAntiAlias(true);
        lowSleepPaint.setColor(Color.parseColor("#cc84e9"));
        lowSleepPaint.setStrokeWidth(barStrokeWidth);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(Color.parseColor("#331a214b"));
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
        highlightPaint.setColor(Color.parseColor("#9b4ba6"));
        // buoyWidth is the tooltip width; headerHeight is the strip above the plot that holds the
        // tooltip.
        TypedValue buoys = new TypedValue();
        getResources().getValue(R.dimen.sleep_month_buoys_width, buoys, true);
        buoyWidth = ScreenUtil.dp2px(context, buoys.getFloat());
        headerHeight = ScreenUtil.dp2px(context, 34);

        tooltipPaint = new Paint();
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setColor(Color.parseColor("#ffffff"));
        // Created once here so every press posts and removes the same runnable.
        longPressRunnable = new LongPressRunnable(this);
    }

    /**
     * Runs from the delayed callback; it enters long-press mode and redraws only if the press that
     * scheduled it is still active.
     */
    private void enterLongPress() {
        if (touchActive) {
            longPressing = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever the mode, so the view takes exactly what the parent offers,
        // and caches them for the drawing maths.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // columnWidth follows the current width on every draw. hourHeight is derived on the first
        // draw after measuring and then kept; data changes recompute it in setData.
        columnWidth = (viewWidth - leftMargin) / dayCount;
        if (hourHeight == 0) {
            hourHeight = (viewHeight - topMargin - headerHeight - bottomMargin) / (lowHours + deepHours);
        }
//        时间轴
        StringBuilder zeroLabelStringBuilder = new StringBuilder("0")
                .append(context.getString(R.string.app_hour_unit_short));
        // Axis labels are right-aligned 5.7 dp left of leftMargin and 3 dp below their grid line;
        // the baseline between the halves is labelled 0, the top line lowHours and the bottom line
        // deepHours.
        canvas.drawText(zeroLabelStringBuilder.toString(),
                leftMargin - labelPaint.measureText(zeroLabelStringBuilder.toString()) - ScreenUtil.dp2px(context, 5.7f),
                topMargin + headerHeight + lowHours * hourHeight + ScreenUtil.dp2px(context, 3),
                labelPaint);
        // Baseline lowHours * hourHeight below the header: light bars grow up from it and deep
        // bars grow down.
        canvas.drawLine(leftMargin, topMargin + headerHeight + lowHours * hourHeight,
                viewWidth, topMargin + headerHeight + lowHours * hourHeight, gridPaint);

        StringBuilder lowLabelStringBuilder = new StringBuilder(lowHours + "")
                .append(context.getString(R.string.app_hour_unit_short));
        canvas.drawText(lowLabelStringBuilder.toString(),
                leftMargin - labelPaint.measureText(lowLabelStringBuilder.toString()) - ScreenUtil.dp2px(context, 5.7f),
                topMargin + headerHeight + 0 * hourHeight + ScreenUtil.dp2px(context, 3),
                labelPaint);
        canvas.drawLine(leftMargin, topMargin + headerHeight + 0 * hourHeight,
                viewWidth, topMargin + headerHeight + 0 * hourHeight, gridPaint);

        StringBuilder deepLabelStringBuilder = new StringBuilder(deepHours + "")
                .append(context.getString(R.string.app_hour_unit_short));
        canvas.drawText(deepLabelStringBuilder.toString(),
                leftMargin - labelPaint.measureText(deepLabelStringBuilder.toString()) - ScreenUtil.dp2px(context, 5.7f),
                topMargin + headerHeight + (lowHours + deepHours) * hourHeight + ScreenUtil.dp2px(context, 3),
                labelPaint);
        canvas.drawLine(leftMargin, topMargin + headerHeight + (lowHours + deepHours) * hourHeight,
                viewWidth, topMargin + headerHeight + (lowHours + deepHours) * hourHeight, gridPaint);
        // Date labels: the first day at the left edge, the middle day centred under its bar, and
        // the last day right-aligned.
        canvas.drawText(formatDateOffset(startDate, 0), leftMargin, viewHeight - ScreenUtil.dp2px(context, 2), datePaint);
        // With dayCount 30, startPoint is 15, so the middle label shows offset 14 (the fifteenth
        // day) centred at 14.5 column widths, the centre of column 14.
        int startPoint = dayCount / 2;
        String middleLabel = formatDateOffset(startDate, startPoint - 1) ;
        canvas.drawText(middleLabel,
                leftMargin + (startPoint - 0.5f) * columnWidth - datePaint.measureText(middleLabel) / 2,
                viewHeight - ScreenUtil.dp2px(context, 2), datePaint);
        String endLabel = formatDateOffset(startDate, dayCount - 1);
        canvas.drawText(endLabel, viewWidth - datePaint.measureText(endLabel), viewHeight - ScreenUtil.dp2px(context, 2), datePaint);
//        睡眠数据 柱状体部分
        if (sleepData != null && sleepData.size() > 0) {
            for (int i = 0; i < sleepData.size(); i++) {
                SleepShortBean sleep = sleepData.get(i);
                // Minutes become hours, capped at the half's range so a long night fills the half
                // but never crosses its outer grid line. Example: lowSleep 450 min is 7.5 h,
                // capped to 6 when lowHours is 6.
                float lowSleep = ((float) sleep.getLowSleep()) / 60f;
                float deepSleep = ((float) sleep.getDeepSleep()) / 60f;
                lowSleep = lowSleep > lowHours ? lowHours : lowSleep;
                deepSleep = deepSleep > deepHours ? deepHours : deepSleep;
                // Light bar from (lowHours - lowSleep) hours below the top line down to the
                // baseline; with lowSleep 1.5 h and lowHours 6 it spans 4.5 to 6 hour heights
                // below the header.
                canvas.drawLine(leftMargin + columnWidth * (i + 0.5f),
                        topMargin + headerHeight + (lowHours - lowSleep) * hourHeight,
                        leftMargin + columnWidth * (i + 0.5f),
                        topMargin + headerHeight + lowHours * hourHeight,
                        lowSleepPaint);
                // Deep bar from the baseline down by deepSleep hours.
                canvas.drawLine(leftMargin + columnWidth * (i + 0.5f),
                        topMargin + headerHeight + lowHours * hourHeight,
                        leftMargin + columnWidth * (i + 0.5f),
                        topMargin + headerHeight + (lowHours + deepSleep) * hourHeight,
                        deepSleepPaint);
//                选中标记及顶部标签
                if (i == selectedIndex) {
                    // Days with no sleep get no highlight and no tooltip.
                    if (sleep.getTotalSleep() != 0) {
                        // Two highlight segments in the bar's column, with a 1 dp gap above and
                        // below the bar: from the header down to the top of the light bar, and
                        // from the bottom of the deep bar to the bottom margin.
                        canvas.drawLine(leftMargin + columnWidth * (i + 0.5f),
                                headerHeight,
                                leftMargin + columnWidth * (i + 0.5f),
                                topMargin + headerHeight + (lowHours - lowSleep) * hourHeight - ScreenUtil.dp2px(context, 1),
                                highlightPaint);
                        canvas.drawLine(leftMargin + columnWidth * (i + 0.5f),
                                topMargin + headerHeight + (lowHours + deepSleep) * hourHeight + ScreenUtil.dp2px(context, 1),
                                leftMargin + columnWidth * (i + 0.5f),
                                viewHeight - bottomMargin,
                                highlightPaint);

//                        顶部标签
                        float buoyLeft = leftMargin + columnWidth * (i + 0.5f);
                        // buoyLeft is the tooltip centre, clamped so the whole tooltip stays
                        // between leftMargin and the right edge; for example, the first bar's
                        // tooltip is pushed right to leftMargin + buoyWidth / 2.
                        if (buoyLeft < leftMargin + buoyWidth / 2) {
                            buoyLeft = leftMargin + buoyWidth / 2;
                        } else if (buoyLeft > viewWidth - buoyWidth / 2) {
                            buoyLeft = viewWidth - buoyWidth / 2;
                        }
                        canvas.drawRoundRect(
                                new RectF(buoyLeft - buoyWidth / 2, 0,
                                        buoyLeft + buoyWidth / 2, headerHeight),
                                ScreenUtil.dp2px(context, 6.7f),
                                ScreenUtil.dp2px(context, 6.7f),
                                highlightPaint);//buoy
                        // White vertical divider 66.7 dp into the tooltip: date and total on its
                        // left, light and deep on its right.
                        canvas.drawLine(buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 66.7f), ScreenUtil.dp2px(context, 4),
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 66.7f), headerHeight - ScreenUtil.dp2px(context, 4), tooltipPaint);

                        // tooltipPaint is shared by every text run, so size and typeface are set
                        // before each one; each run starts after the measured widths of the runs
                        // before it, plus a step of about 1 dp.
                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 9.6f));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
                        // The date shown comes from the bean's own date, not from startDate plus
                        // the index.
                        String dateStr = DateUtil2.formatMonthDay(DateUtil2.parseDateToMillis(sleep.getDate()));
                        float dateWidth = tooltipPaint.measureText(dateStr);
                        canvas.drawText(dateStr,
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 10),
                                ScreenUtil.dp2px(context, 14), tooltipPaint);//在图层的显示日期

                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 8.8f));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                        canvas.drawText(context.getString(R.string.app_total_sleep_time_short),
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 10) + dateWidth,
                                ScreenUtil.dp2px(context, 14), tooltipPaint);//总睡眠时间

                        // Minutes are split into hours and remainder: 452 minutes shows as 7 h 32
                        // min.
                        int totalMinute = sleep.getTotalSleep();
                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 17.7f));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                        String totalHourCaculate = totalMinute / 60 + "";
                        float totalHourWidth = tooltipPaint.measureText(totalHourCaculate);
                        canvas.drawText(totalHourCaculate,
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 10),
                                ScreenUtil.dp2px(context, 29), tooltipPaint);
                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 8.3f));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                        String totalHourUnit = context.getString(R.string.app_hour_unit_short);
                        float totalHourUnitWidth = tooltipPaint.measureText(totalHourUnit);
                        canvas.drawText(totalHourUnit,
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 11) + totalHourWidth,
                                ScreenUtil.dp2px(context, 29), tooltipPaint);
                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 17.7f));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                        String totalMinuteCaculate = totalMinute % 60 + "";
                        float totalMinuteWidth = tooltipPaint.measureText(totalMinuteCaculate);

                        canvas.drawText(totalMinuteCaculate,
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 12) + totalHourWidth + totalHourUnitWidth,
                                ScreenUtil.dp2px(context, 29), tooltipPaint);
                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 8.3f));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                        String totalMinUnit = context.getString(R.string.app_min_unit_short);
                        canvas.drawText(totalMinUnit,
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 13) + totalHourWidth + totalHourUnitWidth + totalMinuteWidth,
                                ScreenUtil.dp2px(context, 29), tooltipPaint);


                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 8.8f));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                        String lowSleepLabelStr = context.getString(R.string.app_low_sleep_short);
                        float lowSleepLabelWidth = tooltipPaint.measureText(lowSleepLabelStr);
                        // Light row at 15 dp and deep row at 28 dp, both starting 75 dp from the
                        // tooltip's left edge, past the divider.
                        canvas.drawText(lowSleepLabelStr,//低度睡眠
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 75),
                                ScreenUtil.dp2px(context, 15), tooltipPaint);

                        int lowMinute = sleep.getLowSleep();
                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                        String lowHourCaculate = lowMinute / 60 + "";
                        float lowHourWidth = tooltipPaint.measureText(lowHourCaculate);
                        canvas.drawText(lowHourCaculate,
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 76) + lowSleepLabelWidth,
                                ScreenUtil.dp2px(context, 15), tooltipPaint);
                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 8));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                        canvas.drawText(totalHourUnit,
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 77) + lowSleepLabelWidth + lowHourWidth,
                                ScreenUtil.dp2px(context, 15), tooltipPaint);
                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                        String lowMinuteCaculate = lowMinute % 60 + "";
                        float lowMinuteWidth = tooltipPaint.measureText(lowMinuteCaculate);
                        canvas.drawText(lowMinuteCaculate,
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 78) + lowSleepLabelWidth + lowHourWidth + totalHourUnitWidth,
                                ScreenUtil.dp2px(context, 15), tooltipPaint);
                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 8));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                        canvas.drawText(totalMinUnit,
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 79) + lowSleepLabelWidth + lowHourWidth + totalHourUnitWidth + lowMinuteWidth,
                                ScreenUtil.dp2px(context, 15), tooltipPaint);



                        /*实际深度睡眠时间*/
                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 8.8f));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                        String deepSleepLabelStr = context.getString(R.string.app_deep_sleep_short);
                        float deepSleepLabelWidth = tooltipPaint.measureText(deepSleepLabelStr);

                        canvas.drawText(deepSleepLabelStr,
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 75),
                                ScreenUtil.dp2px(context, 28), tooltipPaint);

                        int deepMinute = sleep.getDeepSleep();
                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                        String deepHourCaculate = deepMinute / 60 + "";
                        float deepHourWidth = tooltipPaint.measureText(deepHourCaculate);
                        canvas.drawText(deepHourCaculate,
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 76) + deepSleepLabelWidth,
                                ScreenUtil.dp2px(context, 28), tooltipPaint);
                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 8));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                        canvas.drawText(totalHourUnit,
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 77) + deepSleepLabelWidth + deepHourWidth,
                                ScreenUtil.dp2px(context, 28), tooltipPaint);
                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                        String deepMinuteCaculate = deepMinute % 60 + "";
                        float deepMinuteWidth = tooltipPaint.measureText(deepMinuteCaculate);
                        canvas.drawText(deepMinuteCaculate,
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 78) + deepSleepLabelWidth + deepHourWidth + totalHourUnitWidth,
                                ScreenUtil.dp2px(context, 28), tooltipPaint);
                        tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 8));
                        tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                        canvas.drawText(totalMinUnit,
                                buoyLeft - buoyWidth / 2 + ScreenUtil.dp2px(context, 79) + deepSleepLabelWidth + deepHourWidth + totalHourUnitWidth + deepMinuteWidth,
                                ScreenUtil.dp2px(context, 28), tooltipPaint);
                    }
                }
            }
        } else {
//            无数据描述
            String emptyTextShow = context.getResources().getString(R.string.app_empty_sleep);
            float emptyTextShowWidth = emptyPaint.measureText(emptyTextShow);
            // Centred horizontally and placed at the middle of the plot area below the header,
            // lowered by 7 dp.
            canvas.drawText(emptyTextShow,
                    viewWidth / 2 - emptyTextShowWidth / 2,
                    topMargin + headerHeight + (viewHeight - topMargin - headerHeight - bottomMargin) / 2 + ScreenUtil.dp2px(context, 7),
                    emptyPaint);
        }

        // The listener hears selectedIndex on every draw, including redraws that did not change
        // it, and gets -1 when nothing is selected.
        if (listener != null) {
            listener.onItemSelected(selectedIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // Press: cancel any earlier pending long press, mark the touch active and find the column
        // under the finger.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(longPressRunnable);
            touchActive = true;
            float currentX = event.getX();
            event.getY();
            // x is clamped into the chart, so presses over the axis labels map to column 0; at
            // exactly viewWidth the index equals dayCount and fails the range check below.
            if (currentX < leftMargin) {
                currentX = leftMargin;
            } else if (currentX > viewWidth) {
                currentX = viewWidth;
            }
            // Example: viewWidth 330, leftMargin 30 and 30 days give a columnWidth of 10, so x =
            // 125 maps to (125 - 30) / 10 = 9.5, truncated to column 9.
            int tempSelectedIndex = (int) ((currentX - leftMargin) / columnWidth);
            //选中柱子后给柱子长按手势加上 500毫秒 后执行的命令
            if (sleepData != null && sleepData.size() != 0
                    && tempSelectedIndex >= 0
                    && tempSelectedIndex < sleepData.size()) {
                SleepShortBean sleep = sleepData.get(tempSelectedIndex);
                if (sleep != null && sleep.getTotalSleep() != 0) {

                    // The new bar is selected without a redraw; the highlight appears when the
                    // long-press callback redraws 500 ms later, if the finger is still down.
                    if (tempSelectedIndex != selectedIndex) {
                        selectedIndex = tempSelectedIndex;
                        postDelayed(longPressRunnable, 500);
                    }
                }
            }
            // The gesture is consumed when a bar is selected, so the move and up events that
            // follow reach this view.
            result = super.onTouchEvent(event) || selectedIndex != -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float currentX = event.getX();
            event.getY();
            if (currentX < leftMargin) {
                currentX = leftMargin;
            } else if (currentX > viewWidth) {
                currentX = viewWidth;
            }
            // Same column mapping and clamping as on press.
            int tempSelectedIndex = (int) ((currentX - leftMargin) / columnWidth);
            if (tempSelectedIndex != selectedIndex) {
                // In long-press mode the parent may not intercept, and the selection follows the
                // finger to any bar with sleep; bars without sleep keep the previous selection.
                if (longPressing) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (sleepData != null && sleepData.size() != 0
                            && tempSelectedIndex >= 0
                            && tempSelectedIndex < sleepData.size()) {
                        SleepShortBean sleep = sleepData.get(tempSelectedIndex);
                        if (sleep != null && sleep.getTotalSleep() != 0) {
                            if (tempSelectedIndex != selectedIndex) {
                                selectedIndex = tempSelectedIndex;
                                invalidate();
                            }
                        }
                    }
                } else {
                    // Without a long press, moving to another column hands the gesture back: the
                    // parent may intercept again, and touchActive becomes false, so clearSelection
                    // drops the selection and the pending callback later finds touchActive false
                    // and does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchActive = longPressing ? true : false;
                    clearSelection();
                    result = super.onTouchEvent(event);
                }

            } else {
                // Still on the same column: in long-press mode the parent stays blocked; otherwise
                // default handling applies.
                if (longPressing) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    result = super.onTouchEvent(event);
                }
            }
        } else {
            // Any other action, such as up or cancel, ends the gesture: long-press mode is left
            // and, because touchActive is set to false first, clearSelection removes the
            // highlight.
            getParent().requestDisallowInterceptTouchEvent(false);
            longPressing = false;
            touchActive = false;
            clearSelection();
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * Parses baseDate as yyyy-MM-dd, adds pos days through Calendar so months and years roll over,
     * and returns MM-dd; offset 1 from the last day of a month gives the first of the next. A
     * string that fails to parse yields an empty label.
     */
    private String formatDateOffset(String baseDate, int pos) {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        Date base = null;
        try {
            base = sdf.parse(baseDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (base != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(base);
            cal.add(Calendar.DATE, pos);
            result = simpleDateFormat.format(cal.getTime());
        }
        return result;
    }

    /**
     * 长按执行动作
     */
    private static class LongPressRunnable implements Runnable {
        /**
         * Holds the view weakly and, as a static nested class, has no hidden outer reference, so a
         * queued callback does not keep the view reachable.
         */
        private WeakReference<SleepMonthView> viewRef;

        LongPressRunnable(SleepMonthView view) {
            viewRef = new WeakReference<SleepMonthView>(view);
        }

        @Override
        public void run() {
            // If the view has already been collected, the callback does nothing.
            SleepMonthView view = viewRef.get();
            if (view != null) {
                view.enterLongPress();
            }
        }
    }
}
