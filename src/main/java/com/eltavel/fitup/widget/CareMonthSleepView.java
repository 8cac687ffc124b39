/*
 * Draws a month sleep chart with one column per day: light sleep rises from a middle baseline and
 * deep sleep hangs below it, with hour labels on the left and three date labels along the bottom.
 * setData supplies the list and the hour scales, and onDraw derives column width and hour height
 * from the measured size on every pass. Pressing a day with nonzero total sleep selects it and
 * posts a 500 ms task. If the finger is still down when the task runs, moves drag the selection,
 * and the selected column gets cursor lines and a detail box in the top strip. Releasing clears
 * the selection, and every draw reports the current index, or -1, to the listener.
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

/**
 * Custom view that keeps its own selection and touch state. Geometry fields are plain pixels.
 */
public class CareMonthSleepView extends View{

    /**
     * Kept because drawing code uses it for dp/sp conversion, fonts and string resources on every
     * frame.
     */
    private Context               context;
    /**
     * Set in onMeasure straight from the measure spec sizes, whatever the spec mode.
     */
    private float                 viewWidth;
    private float                 viewHeight;

    /**
     * Left margin in px reserved for the hour labels; columns start here and touch x is clamped to
     * at least this value.
     */
    private float                 chartLeft;
    //开始的时间
    private String                startDate = "2017-09-01";
    //天数
    private int                   dayCount = 30;

    /**
     * Gap between the top detail strip and the chart area; the chart's top edge is chartTop +
     * topBarHeight.
     */
    private float                 chartTop;
    /**
     * Bottom margin for the date labels; the deep-sleep cursor line ends at viewHeight -
     * chartBottom.
     */
    private float                 chartBottom;

    //画笔
    private Paint hourLabelPaint;
    /**
     * White label text at 10.6sp, drawn along the bottom edge.
     */
    private Paint dateLabelPaint;
    /**
     * Stroke width is lineWidth, so each deep-sleep bar is a 9dp-wide line below the baseline.
     */
    private Paint deepSleepPaint;
    /**
     * Same width as the deep paint, in a lighter colour, for the light-sleep bar above the
     * baseline.
     */
    private Paint lightSleepPaint;
    /**
     * Large centred text drawn only when the list is null or empty.
     */
    private Paint emptyTextPaint;

    /**
     * Recomputed in onDraw and then reused by onTouchEvent to map a touch x to a column index.
     */
    private float columnWidth;
    private List<SleepShortBean> sleepList;
    /**
     * Pixels per hour, so a bar of h hours is h * hourHeight long.
     */
    private float hourHeight;
    /**
     * Index into sleepList of the highlighted day; -1 means none.
     */
    private int           selectedIndex = -1;
    private Paint         cursorPaint;

    /**
     * Read from a dimension resource as a raw dp number; also used to clamp the box so it stays
     * inside the view.
     */
    private float         barWidth;           //浮标的宽度
    /**
     * Height of the strip at the top reserved for the detail box; the box spans y = 0 to this
     * value.
     */
    private float         topBarHeight;
    /**
     * Shared by every detail string; text size and typeface are reset before each measure or draw,
     * so their order matters.
     */
    private Paint         detailPaint;

    /**
     * One reused instance: posted on press, removed on the next press and in release().
     */
    private LongPressRunnable longPressTask;
    /**
     * True from ACTION_DOWN until the gesture ends or moves to another column without dragging.
     */
    private boolean       touching;
    /**
     * Becomes true only in enableSelection and is cleared on up, cancel or any other non-move
     * action.
     */
    private boolean       dragging;

    private OnItemSelectedListener listener;

    /**
     * Hours shown above the baseline for light sleep; light bars are clamped to this height.
     */
    private int           upperHours = 6;
    /**
     * Hours shown below the baseline for deep sleep; deep bars are clamped to this depth.
     */
    private int           lowerHours = 6;

    /**
     * 9dp in px, used as the stroke width of both sleep bars.
     */
    private float      lineWidth;

    /**
     * Receives the selected index after each draw, including -1 when nothing is selected.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Each constructor stores the context and runs initViews, so paints and sizes exist before the
     * first measure or draw.
     */
    public CareMonthSleepView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CareMonthSleepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CareMonthSleepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Only one listener is held; a new one replaces the old one, and release() sets it to null.
     */
    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Callers set touching to false first, so from onTouchEvent this always clears a set selection
     * and redraws. It ends with touching false in every case.
     */
    private void resetSelection() {
        if (!touching && selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
        touching = false;
    }

    /**
     * startDate must be non-null because isEmpty is called on it; an empty string keeps the
     * previous start date. Each list element is one column, so a list of 31 gives 31 columns. A
     * null list falls back to 30 columns and the empty message. selectedIndex is not reset here.
     */
    public void setData(List<SleepShortBean> sleepList,int upperHours,int lowerHours,String startDate) {
        this.sleepList = sleepList;
        this.upperHours = upperHours;
        this.lowerHours = lowerHours;
        if (!startDate.isEmpty()){
            this.startDate = startDate;
        }
        if (sleepList == null){
            dayCount = 30;
        }else {
            this.dayCount = sleepList.size();
        }
        invalidate();
    }

    /**
     * Cancels a pending long-press check so it cannot switch on dragging later, and drops the
     * listener so draws stop reporting.
     */
    public void release() {
        if (longPressTask != null) {
            removeCallbacks(longPressTask);
        }
        listener = null;
    }

    /**
     * Converts every fixed margin from dp or sp to px once, so later drawing math works in pixels
     * only.
     */
    private void initViews() {

        chartLeft = ScreenUtil.dp2px(context, 25f);
        chartTop = ScreenUtil.dp2px(context, 5f);
        chartBottom = ScreenUtil.dp2px(context, 30f);
        lineWidth = ScreenUtil.dp2px(context, 9f);

        hourLabelPaint = new Paint();
        hourLabelPaint.setAntiAlias(true);
        hourLabelPaint.setColor(Color.parseColor("#ffffff"));
        hourLabelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        hourLabelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        dateLabelPaint = new Paint();
        dateLabelPaint.setAntiAlias(true);
        dateLabelPaint.setColor(Color.parseColor("#ffffff"));
        dateLabelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        dateLabelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        deepSleepPaint = new Paint();
        deepSleepPaint.setAntiAlias(true);
        deepSleepPaint.setColor(Color.parseColor("#7632a0"));
        deepSleepPaint.setStrokeWidth(lineWidth);

        lightSleepPaint = new Paint();
        lightSleepPaint.setAntiAlias(true);
        lightSleepPaint.setColor(Color.parseColor("#cc84e9"));
        lightSleepPaint.setStrokeWidth(lineWidth);

        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(getResources().getColor(R.color.colorWhite));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.FILL);
        cursorPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1.3f));
        cursorPaint.setColor(Color.parseColor("#ffffff"));

        // getValue with resolveRefs true reads the dimension entry's raw float, which is then
        // treated as dp and converted.
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.sleep_month_buoys_width, typedValue, true);
        barWidth = ScreenUtil.dp2px(context, typedValue.getFloat());

        topBarHeight = ScreenUtil.dp2px(context, 34f);
        detailPaint = new Paint();
        detailPaint.setAntiAlias(true);
        detailPaint.setColor(Color.parseColor("#9f44ac"));

        // Built once and holding only a weak reference to this view.
        longPressTask = new LongPressRunnable(this);
    }

    //长按后进入拖动选择模式
    private void enableSelection() {
        // Fires 500 ms after a press. If the finger was lifted or moved to another column by then,
        // touching is false and dragging stays off.
        if (touching) {
            dragging = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Takes the spec sizes as given; no wrap_content handling.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: viewWidth 1000, chartLeft 75 and 30 days give a column width of 30.83 px.
        columnWidth = (viewWidth - chartLeft) / dayCount;
        // Example: 300 px of height left after the margins and 6 + 6 hours gives 25 px per hour.
        hourHeight = (viewHeight - chartTop - topBarHeight - chartBottom) / (upperHours + lowerHours);

        //绘制小时
        String firstLine = "0" + context.getString(R.string.app_hour_unit_short);
        // "0" label on the baseline at upperHours * hourHeight below the chart top, right-aligned
        // 5.7dp left of chartLeft and nudged down 3dp.
        canvas.drawText(firstLine, chartLeft - hourLabelPaint.measureText(firstLine) - ScreenUtil.dp2px(context, 5.7f), chartTop + topBarHeight + upperHours * hourHeight + ScreenUtil.dp2px(context, 3f), hourLabelPaint);

        String secondLine = upperHours + context.getString(R.string.app_hour_unit_short);
        // The upperHours label sits at the chart top, where a full-height light bar ends.
        canvas.drawText(secondLine, chartLeft - hourLabelPaint.measureText(secondLine) - ScreenUtil.dp2px(context, 5.7f), chartTop + topBarHeight + 0f * hourHeight + ScreenUtil.dp2px(context, 3f), hourLabelPaint);

        String thirdLine = lowerHours + context.getString(R.string.app_hour_unit_short);
        // The lowerHours label sits at the chart bottom, where a full-depth deep bar ends.
        canvas.drawText(thirdLine, chartLeft - hourLabelPaint.measureText(thirdLine) - ScreenUtil.dp2px(context, 5.7f), chartTop + topBarHeight + (upperHours + lowerHours) * hourHeight + ScreenUtil.dp2px(context, 3f), hourLabelPaint);

        //绘制日期
        String firstDate = shiftDate(startDate, 0);
        // The first date is left-aligned at chartLeft, 2dp above the view's bottom edge.
        canvas.drawText(firstDate, chartLeft, viewHeight - ScreenUtil.dp2px(context, 2f), dateLabelPaint);

        // Integer half of dayCount. With 30 days, offset is 15, so the label shows day index 14
        // centred on that column, since (15 - 0.5) equals 14 + 0.5.
        int offset = dayCount/2;
        int offset2 = offset;
        String centerDate = shiftDate(startDate, offset2 - 1);
        canvas.drawText(centerDate, chartLeft + (offset - 0.5f) * columnWidth - dateLabelPaint.measureText(centerDate) / 2f, viewHeight - ScreenUtil.dp2px(context, 2f), dateLabelPaint);

        // The last date is right-aligned to the view edge and shows startDate plus dayCount - 1
        // days.
        String lastDate = shiftDate(startDate, dayCount-1);
        canvas.drawText(lastDate, viewWidth - dateLabelPaint.measureText(lastDate), viewHeight - ScreenUtil.dp2px(context, 2f), dateLabelPaint);

        // Days are drawn in list order; column i is centred at chartLeft + (i + 0.5) *
        // columnWidth.
        if (sleepList != null && sleepList.size() > 0){
            for (int i = 0; i < sleepList.size(); i++){

                SleepShortBean oneSleepObj = sleepList.get(i);
                // Minutes from the bean become fractional hours for the bar lengths, e.g. 90
                // minutes gives 1.5 h.
                float lowMinutes = oneSleepObj.getLowSleep();
                float deepMinutes = oneSleepObj.getDeepSleep();
                float lowHours = lowMinutes / (float)60;
                float deepHours = deepMinutes / (float)60;
                // Clamping keeps bars inside the chart. The detail text below uses the raw
                // minutes, so it can show more than the bar does.
                if (lowHours > upperHours){
                    lowHours = upperHours;
                }
                if (deepHours > lowerHours){
                    deepHours = lowerHours;
                }
                //画轻中睡眠
                canvas.drawLine(
                        chartLeft + (i + 0.5f) * columnWidth,
                        chartTop + topBarHeight + (upperHours - lowHours) * hourHeight,
                        chartLeft + (i + 0.5f) * columnWidth,
                        chartTop + topBarHeight + upperHours * hourHeight,
                        lightSleepPaint);
                //画深睡眠
                canvas.drawLine(
                        chartLeft + (i + 0.5f) * columnWidth,
                        chartTop + topBarHeight + upperHours * hourHeight,
                        chartLeft + (i + 0.5f) * columnWidth,
                        chartTop + topBarHeight + (upperHours + deepHours) * hourHeight,
                        deepSleepPaint);
                // A selected column with zero total sleep gets no cursor and no box; its bars,
                // both of zero length, are already drawn.
                if (i == selectedIndex) {
                    if (oneSleepObj.getTotalSleep() == 0) {
                        continue;
                    }
                    // Two white cursor segments: from the top strip down to 1dp above the light
                    // bar, and from 1dp below the deep bar to the chart bottom. This leaves the
                    // bar itself uncovered.
                    float cursorLineY = chartTop + topBarHeight + (upperHours - lowHours) * hourHeight;
                    canvas.drawLine(chartLeft + (i + 0.5f) * columnWidth, topBarHeight, chartLeft + (i + 0.5f) * columnWidth, cursorLineY - ScreenUtil.dp2px(context, 1f), cursorPaint);
                    canvas.drawLine(chartLeft + (i + 0.5f) * columnWidth, chartTop + topBarHeight + (upperHours + deepHours) * hourHeight + ScreenUtil.dp2px(context, 1f), chartLeft + (i + 0.5f) * columnWidth, viewHeight - chartBottom, cursorPaint);


                    // The box is centred on the column but clamped so it spans
                    // chartLeft..viewWidth at most. Example: barWidth 200, chartLeft 75 and column
                    // 0 centred at 90 give x = 175 and a box from 75 to 275.
                    float x = chartLeft + (i + 0.5f) * columnWidth;
                    float y = topBarHeight / 2f;
                    if (x < chartLeft + barWidth / 2f) {
                        x = chartLeft + barWidth / 2f;
                    } else if (x > viewWidth - barWidth / 2f) {
                        x = viewWidth - barWidth / 2f;
                    }
                    RectF rect = new RectF(x - barWidth / 2f, 0, x + barWidth / 2f, topBarHeight);
                    canvas.drawRoundRect(rect, ScreenUtil.dp2px(context, 6.7f), ScreenUtil.dp2px(context, 6.7f), cursorPaint);
                    // Vertical divider 66.7dp from the box's left edge, inset 4dp top and bottom.
                    // It separates the total on the left from the light and deep figures on the
                    // right.
                    canvas.drawLine(x - barWidth / 2f + ScreenUtil.dp2px(context, 66.7f), ScreenUtil.dp2px(context, 4f), x - barWidth / 2f + ScreenUtil.dp2px(context, 66.7f), topBarHeight - ScreenUtil.dp2px(context, 4f), detailPaint);

                    // Size and face are set before measuring, so dateWid matches the drawn date
                    // text.
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 9.6f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
                    String dateStr;
                    // The bean's date string is parsed to millis and formatted as month-day for
                    // the box header.
                    dateStr = DateUtil2.formatMonthDay(DateUtil2.parseDateToMillis(oneSleepObj.getDate()));


                    // The total-sleep label starts right after the date, on the same 14dp
                    // baseline.
                    float dateWid = detailPaint.measureText(dateStr);
                    canvas.drawText(dateStr, x - barWidth / 2f + ScreenUtil.dp2px(context, 10f), ScreenUtil.dp2px(context, 14f), detailPaint);

                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8.8f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    canvas.drawText(context.getString(R.string.app_total_sleep_time_short), x - barWidth / 2f + ScreenUtil.dp2px(context, 10f) + dateWid, ScreenUtil.dp2px(context, 14f), detailPaint);


                    //总睡眠时间
                    int total = oneSleepObj.getTotalSleep();
                    // Total minutes are split into hours and remainder. For example, 445 gives "7"
                    // and "25" with their unit labels.
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 17.7f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getDinMedium());

                    // Integer division, so the hour part drops the minutes.
                    String totalHour =  total / 60 + "";
                    float hourWid = detailPaint.measureText(totalHour);
                    canvas.drawText(totalHour, x - barWidth / 2f + ScreenUtil.dp2px(context, 10f), ScreenUtil.dp2px(context, 29f), detailPaint);

                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8.3f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    String hourStr = context.getString(R.string.app_hour_unit_short);
                    float hourStrWid = detailPaint.measureText(hourStr);
                    // Each piece starts after the measured widths of the pieces before it, with
                    // the gap growing by 1dp per step (10, 11, 12, 13dp).
                    canvas.drawText(hourStr, x - barWidth / 2f + ScreenUtil.dp2px(context, 11f)+hourWid, ScreenUtil.dp2px(context, 29f), detailPaint);


                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 17.7f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    String totalMin = total %60 + "";
                    float minWid = detailPaint.measureText(totalMin);
                    canvas.drawText(totalMin, x - barWidth / 2f + ScreenUtil.dp2px(context, 12f) + hourWid + hourStrWid, ScreenUtil.dp2px(context, 29f), detailPaint);

                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8.3f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    String min = context.getString(R.string.app_min_unit_short);
                    canvas.drawText(min, x - barWidth / 2f + ScreenUtil.dp2px(context, 13f) + hourWid + hourStrWid + minWid, ScreenUtil.dp2px(context, 29f), detailPaint);


                    //低睡眠时间
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8.8f));
                    // The right half starts 75dp from the box's left edge: light sleep on the 15dp
                    // baseline, deep sleep on the 28dp baseline.
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    String lowSleep = context.getString(R.string.app_low_sleep_short);
                    float lowSleepWid = detailPaint.measureText(lowSleep);
                    canvas.drawText(lowSleep, x - barWidth / 2f + ScreenUtil.dp2px(context, 75f), ScreenUtil.dp2px(context, 15f), detailPaint);


                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    // Raw light minutes split the same way as the total: 200 gives 3 h 20 min.
                    int lowSleepTime = oneSleepObj.getLowSleep();
                    String lowSleepHourStr = lowSleepTime / 60 + "";
                    float lowSleepHourWid = detailPaint.measureText(lowSleepHourStr);
                    canvas.drawText(lowSleepHourStr, x - barWidth / 2f + ScreenUtil.dp2px(context, 76f) + lowSleepWid, ScreenUtil.dp2px(context, 15f), detailPaint);

                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    // hourStrWid was measured at the 8.3dp size and is reused here to place the
                    // minutes.
                    canvas.drawText(hourStr, x - barWidth / 2f + ScreenUtil.dp2px(context, 77f) + lowSleepWid + lowSleepHourWid, ScreenUtil.dp2px(context, 15f), detailPaint);

                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    String lowSleepMin = lowSleepTime % 60 + "";
                    float lowSleepMinWid = detailPaint.measureText(lowSleepMin);
                    canvas.drawText(lowSleepMin, x - barWidth / 2f + ScreenUtil.dp2px(context, 78f) + lowSleepWid + lowSleepHourWid + hourStrWid, ScreenUtil.dp2px(context, 15f), detailPaint);

                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    canvas.drawText(min, x - barWidth / 2f + ScreenUtil.dp2px(context, 79f) + lowSleepWid + lowSleepHourWid + hourStrWid + lowSleepMinWid, ScreenUtil.dp2px(context, 15f), detailPaint);


                    //深睡时间
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8.8f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

                    String deepSleep = context.getString(R.string.app_deep_sleep_short);
                    float deepSleepWid = detailPaint.measureText(deepSleep);
                    // The deep row follows the light row's layout, only lower, on the 28dp
                    // baseline.
                    canvas.drawText(deepSleep, x - barWidth / 2f + ScreenUtil.dp2px(context, 75f), ScreenUtil.dp2px(context, 28f), detailPaint);

                    // Raw deep minutes, not the clamped hours used for the bar.
                    int deepSleepTime = oneSleepObj.getDeepSleep();

                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    String deepSleepHourStr = deepSleepTime / 60 + "";
                    float deepSleepHourWid = detailPaint.measureText(deepSleepHourStr);
                    canvas.drawText(deepSleepHourStr, x - barWidth / 2f + ScreenUtil.dp2px(context, 76f) + deepSleepWid, ScreenUtil.dp2px(context, 28f), detailPaint);

                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    canvas.drawText(hourStr, x - barWidth / 2f + ScreenUtil.dp2px(context, 77f) + deepSleepWid + deepSleepHourWid, ScreenUtil.dp2px(context, 28f), detailPaint);

                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    String deepSleepMin = deepSleepTime % 60 + "";
                    float deepSleepMinWid = detailPaint.measureText(deepSleepMin);
                    canvas.drawText(deepSleepMin, x - barWidth / 2f + ScreenUtil.dp2px(context, 78f) + deepSleepWid + deepSleepHourWid + hourStrWid, ScreenUtil.dp2px(context, 28f), detailPaint);

                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    canvas.drawText(min, x - barWidth / 2f + ScreenUtil.dp2px(context, 79f) + deepSleepWid + deepSleepHourWid + hourStrWid + deepSleepMinWid, ScreenUtil.dp2px(context, 28f), detailPaint);

                }
            }
        }else {
            //画空睡眠
            String empty = context.getResources().getString(R.string.app_empty_sleep);
            // Centred horizontally, and vertically in the chart area plus 7dp, when there is no
            // data.
            canvas.drawText(empty, viewWidth / 2f - emptyTextPaint.measureText(empty) / 2f, chartTop + topBarHeight + (viewHeight - chartTop - topBarHeight - chartBottom) / 2f +ScreenUtil.dp2px(context,7f), emptyTextPaint);
        }


        // Called on every draw, so the listener also sees repeats of the same index and -1 after a
        // reset.
        if (listener != null) listener.onItemSelected(selectedIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // A press cancels any earlier pending long-press check and marks the finger as down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(longPressTask);
            touching = true;
            float x = event.getX();
            float y = event.getY();
            // Clamping x keeps the column index from going negative when the press lands on the
            // hour labels.
            if (x < chartLeft) {
                x = chartLeft;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            // Example: x 200, chartLeft 75 and columnWidth 30 give column 4.
            int select = (int) ((x - chartLeft) / columnWidth);
            if (sleepList != null && sleepList.size() != 0) {
                // Only a day with nonzero total sleep can be selected. No redraw happens here, so
                // the highlight first appears when enableSelection redraws after 500 ms.
                if (select >= 0 && select < sleepList.size()) {
                    SleepShortBean oneDay = sleepList.get(select);
                    if (oneDay != null && oneDay.getTotalSleep() != 0) {
                        if (select != selectedIndex) {
                            selectedIndex = select;
                            postDelayed(longPressTask, 500L);
                        }
                    }
                }
            }
            // Returning true while a day is selected keeps the following move and up events coming
            // to this view.
            result = super.onTouchEvent(event) || selectedIndex != -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            if (x < chartLeft) {
                x = chartLeft;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            // Column under the moving finger, computed the same way as on press.
            int select = (int) ((x - chartLeft) / columnWidth);
            // A move into another column either drags the selection or, before the long press
            // fires, ends the selection.
            if (select != selectedIndex) {
                if (dragging) {
                    // While dragging, the parent is stopped from intercepting, so a scrolling
                    // container does not take the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (sleepList != null && sleepList.size() != 0) {
                        if (select >= 0 && select < sleepList.size()) {
                            SleepShortBean oneDay = sleepList.get(select);
                            // Days with zero total are skipped, so the selection stays on the last
                            // valid day.
                            if (oneDay != null && oneDay.getTotalSleep() != 0) {
                                selectedIndex = select;
                                invalidate();
                            }
                        }
                    }
                    result = true;
                } else {
                    // Moving off the column before the long press fires gives control back to the
                    // parent and clears the selection. Because touching is now false, the pending
                    // task will not start dragging.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touching = false;
                    resetSelection();
                    result = super.onTouchEvent(event);
                }
            } else {
                // Staying on the same column keeps claiming the gesture only while dragging.
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    result = true;
                } else {
                    result = super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and any other action end the gesture: parent interception is allowed
            // again and both flags are cleared before the selection is reset.
            getParent().requestDisallowInterceptTouchEvent(false);
            dragging = false;
            touching = false;
            resetSelection();
            result = super.onTouchEvent(event);
        }

        return result;
    }

    /**
     * Parses a yyyy-MM-dd string, adds shift days through Calendar so months roll over, and
     * returns MM-dd. Example: "2017-09-01" with shift 30 gives "10-01". If parsing fails, it
     * returns an empty string.
     */
    private String shiftDate(String startDate, int shift) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf3 = new SimpleDateFormat("MM-dd");
        Date date = null;
        try {
            date = sdf.parse(startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String shiftDate = "";
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DATE, shift);
            shiftDate = sdf3.format(c.getTime());
        }
        return shiftDate;
    }

    /**
     * Static, with a weak reference, so a posted but pending task does not hold the view in
     * memory.
     */
    private static class LongPressRunnable implements Runnable {
        private WeakReference<CareMonthSleepView> viewRef;

        LongPressRunnable(CareMonthSleepView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            // If the view has already been collected, the task does nothing.
            CareMonthSleepView view = viewRef.get();
            if (view != null) view.enableSelection();
        }
    }
}
