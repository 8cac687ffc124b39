/*
 * Draws a seven-column weekly sleep chart: light sleep bars rise from a zero line toward the
 * light-sleep goal, and deep sleep bars hang below it toward the deep-sleep goal, with each day's
 * date under its column. setData supplies the entries, goals and first date, and onMeasure derives
 * the column width and the pixels per hour that onDraw uses for every coordinate. Touch handling
 * finds the column under the finger. A press held for 500 ms, tracked by pressed, longPressed and
 * a posted LongPressTask, lets the user drag a highlight and a detail box across days. onDraw
 * reports the current selection, or -1, to the listener each time it runs.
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
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepWeekView extends View {
    private final String TAG = "SleepWeekView";
    /**
     * Goals in whole hours; they set the full height of the light band above the zero line and of
     * the deep band below it, and each bar is clamped to its goal.
     */
    private int lowHours = 6, deepHours = 6;
    /**
     * Pixel values: the paddings and bar width come from dp in initPaints, while dayColumnWidth
     * and hourScale (pixels per hour) are derived in onMeasure and stay zero until then.
     */
    private float leftPadding, topPadding, bottomPadding, hourScale, dayColumnWidth, barWidth;
    private Context context;
    private Paint hourLabelPaint, dayLabelPaint, gridPaint, deepSleepPaint, lowSleepPaint, emptyTextPaint, selectedPaint, detailPaint;
    /**
     * First day shown, in the yyyy-MM-dd form that formatDay parses; it is kept unless setData
     * passes a non-empty string.
     */
    private String startDate = "2017-09-10";
    /**
     * Entry i is drawn in column i; a null or empty list shows the empty-state text instead of
     * bars.
     */
    private List<SleepShortBean> sleepData;
    /**
     * Column of the highlighted day, or -1 for none; a selection only lands on a day whose total
     * sleep is nonzero.
     */
    private int selectedIndex = -1;
    private float viewWidth, viewHeight;
    /**
     * pressed holds from a down event until the finger leaves its column before the long press
     * fires, or until the gesture ends. longPressed is set only when the 500 ms callback runs
     * while pressed, and it enables drag selection.
     */
    private boolean pressed, longPressed;
    private LongPressTask longPressTask;
    private OnDaySelectedListener listener;
    /**
     * buoyWidth is the width of the detail box drawn in the header band, whose height is
     * headerHeight.
     */
    private float buoyWidth, headerHeight;

    public interface OnDaySelectedListener {
        void onDaySelected(int index);
    }

    public SleepWeekView(Context context) {
        super(context);
        // context is stored before initPaints runs because every dp and sp conversion there reads
        // it.
        this.context = context;
        initPaints();
    }

    public SleepWeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public SleepWeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public void setListener(OnDaySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the highlight and redraws only when no press is active. Every caller sets pressed to
     * false first, so in practice any selection is dropped; pressed is always false afterwards.
     */
    private void resetSelection() {
        if (!pressed && selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
        pressed = false;
    }

    /**
     * Replaces the entries and goals and redraws. A null startDate throws NullPointerException at
     * isEmpty, while an empty one keeps the previous date.
     */
    public void setData(List<SleepShortBean> data, int lowGoal, int deepGoal, String startDate) {
        this.sleepData = data;
        lowHours = lowGoal;
        deepHours = deepGoal;
        if (!startDate.isEmpty()) {
            this.startDate = startDate;
        }

        // hourScale stays zero until the first measure, and onMeasure computes it then. Once
        // measured, new goals must rescale here because onMeasure may not run again.
        if (hourScale != 0) {
            hourScale = (viewHeight - topPadding - headerHeight - bottomPadding) / (lowHours + deepHours);
        }

        invalidate();
    }

    /**
     * Cancels any pending long-press callback and drops the listener, so neither runs once the
     * view is discarded.
     */
    public void release() {
        if (longPressTask != null) {
            removeCallbacks(longPressTask);
        }
        listener = null;
    }

    //holds the view weakly so a pending long press callback does not leak it
    private static class LongPressTask implements Runnable {
        private WeakReference<SleepWeekView> viewRef;

        LongPressTask(SleepWeekView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            SleepWeekView view = viewRef.get();
            // The view may already have been collected when the delay ends; in that case nothing
            // happens.
            if (view != null)
                view.onLongPressTriggered();
        }
    }

    /**
     * Converts the fixed dp and sp sizes to pixels and builds one Paint per chart element. It also
     * creates the single LongPressTask that every postDelayed and removeCallbacks call reuses.
     */
    private void initPaints() {
        leftPadding = ScreenUtil.dp2px(context, 30);
        topPadding = ScreenUtil.dp2px(context, 5);
        bottomPadding = ScreenUtil.dp2px(context, 30);
        barWidth = ScreenUtil.dp2px(context, 18.3f);
        hourLabelPaint = new Paint();
        hourLabelPaint.setAntiAlias(true);
        hourLabelPaint.setColor(Color.parseColor("#000000"));
        hourLabelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        hourLabelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        dayLabelPaint = new Paint();
        dayLabelPaint.setAntiAlias(true);
        dayLabelPaint.setColor(Color.parseColor("#000000"));
        dayLabelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        dayLabelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue typedValue = new TypedValue();
        // The dimension is read with getFloat and then treated as dp, so the resource is expected
        // to be a plain float; the buoy width below is read the same way.
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context, typedValue.getFloat()));

        deepSleepPaint = new Paint();
        deepSleepPaint.setAntiAlias(true);
        deepSleepPaint.setColor(Color.parseColor("#7632a0"));
        // Bars are drawn as lines, so the stroke width barWidth becomes the width of each bar.
        deepSleepPaint.setStrokeWidth(barWidth);

        lowSleepPaint = new Paint();
        lowSleepPaint.setAntiAlias(true);
        lowSleepPaint.setColor(Color.parseColor("#cc84e9"));
        lowSleepPaint.setStrokeWidth(barWidth);

        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(Color.parseColor("#331a214b"));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
        selectedPaint.setColor(Color.parseColor("#9b4ba6"));
        TypedValue typedValue1 = new TypedValue();
        getResources().getValue(R.dimen.sleep_week_buoys_width, typedValue1, true);
        buoyWidth = ScreenUtil.dp2px(context, typedValue1.getFloat());
        headerHeight = ScreenUtil.dp2px(context, 34);
        detailPaint = new Paint();
        detailPaint.setAntiAlias(true);
        detailPaint.setColor(Color.parseColor("#ffffff"));
        longPressTask = new LongPressTask(this);
    }

    /**
     * Runs 500 ms after a qualifying down event. If the finger was lifted, or moved to another
     * column, in the meantime, pressed is false and the callback does nothing.
     */
    private void onLongPressTriggered() {
        if (pressed) {
            longPressed = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        // Recomputed on every measure pass so the columns follow the current size. Example:
        // with a 380px width and a 30px left padding, each of the seven columns is 50px.
        dayColumnWidth = (viewWidth - leftPadding) / 7f;
        // Pixels per hour over the plot area between the header and the bottom padding. Example: a
        // height of 400px with top padding 10, header 70 and bottom 60 leaves 260px; with goals 6
        // and 7 that is 20px per hour. Goals summing to zero give a float division by zero, which
        // yields infinity or NaN rather than an exception.
        hourScale = (viewHeight - topPadding - headerHeight - bottomPadding) / (lowHours + deepHours);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layout from top to bottom: the header band for the detail box, the light band topped by
        // the line labelled with the light goal, the zero line, and the deep band. The deep band
        // ends at the line labelled with the deep goal, which falls exactly at viewHeight minus
        // bottomPadding. The day labels sit below it.
        super.onDraw(canvas);

        //draw 0 line and hour label
        String label = "0" + context.getString(R.string.app_hour_unit_short);
        // Hour labels are right-aligned 5.7dp left of the plot, with their baseline 3dp below the
        // grid line so the text lines up with it.
        canvas.drawText(label, leftPadding - hourLabelPaint.measureText(label) - ScreenUtil.dp2px(context, 5.7f),
                topPadding + headerHeight + lowHours * hourScale + ScreenUtil.dp2px(context, 3), hourLabelPaint);
        canvas.drawLine(leftPadding, topPadding + headerHeight + lowHours * hourScale, viewWidth, topPadding + headerHeight + lowHours * hourScale, gridPaint);

        //draw low target line and hour label
        label = lowHours + context.getString(R.string.app_hour_unit_short);
        canvas.drawText(label, leftPadding - hourLabelPaint.measureText(label) - ScreenUtil.dp2px(context, 5.7f),
                topPadding + headerHeight + 0 * hourScale + ScreenUtil.dp2px(context, 3), hourLabelPaint);
        canvas.drawLine(leftPadding, topPadding + headerHeight + 0 * hourScale, viewWidth, topPadding + headerHeight + 0 * hourScale, gridPaint);

        //draw deep target line and hour label
        label = deepHours + context.getString(R.string.app_hour_unit_short);
        canvas.drawText(label, leftPadding - hourLabelPaint.measureText(label) - ScreenUtil.dp2px(context, 5.7f),
                topPadding + headerHeight + (lowHours + deepHours) * hourScale + ScreenUtil.dp2px(context, 3), hourLabelPaint);
        canvas.drawLine(leftPadding, topPadding + headerHeight + (lowHours + deepHours) * hourScale, viewWidth, topPadding + headerHeight + (lowHours + deepHours) * hourScale, gridPaint);

        //draw day labels
        for (int i = 0; i < 7; i++) {
            // Day i is the start date plus i days; an unparseable start date yields empty labels.
            label = formatDay(startDate, i);
            // Each label is centered on its column, with its baseline 2dp above the bottom of the
            // view.
            canvas.drawText(label, leftPadding + (i + .5f) * dayColumnWidth - dayLabelPaint.measureText(label) / 2,
                    viewHeight - ScreenUtil.dp2px(context, 2), dayLabelPaint);
        }

        //draw data
        if (sleepData != null && sleepData.size() > 0) {
            //draw data bars
            for (int i = 0; i < sleepData.size(); i++) {
                SleepShortBean bean = sleepData.get(i);
                // Minutes become hours and are clamped to the goal so a bar never leaves its band.
                // Example: 450 light minutes is 7.5h, drawn as 6h when the goal is 6.
                float low = bean.getLowSleep() / 60f;
                low = low > lowHours ? lowHours : low;
                float deep = bean.getDeepSleep() / 60f;
                deep = deep > deepHours ? deepHours : deep;

                // The light bar goes up from the zero line by low hours; the deep bar below it
                // goes down from the same line by deep hours.
                canvas.drawLine(leftPadding + (i + .5f) * dayColumnWidth, topPadding + headerHeight + (lowHours - low) * hourScale,
                        leftPadding + (i + .5f) * dayColumnWidth, topPadding + headerHeight + lowHours * hourScale, lowSleepPaint);
                canvas.drawLine(leftPadding + (i + .5f) * dayColumnWidth, topPadding + headerHeight + lowHours * hourScale,
                        leftPadding + (i + .5f) * dayColumnWidth, topPadding + headerHeight + (lowHours + deep) * hourScale, deepSleepPaint);
                // The detail box is drawn only for the selected column, and only when that day has
                // some total sleep.
                if (i == selectedIndex && bean.getTotalSleep() != 0) {
                    // The upper highlight runs from the bottom of the header band to 1dp above the
                    // light bar. The lower one runs from 1dp below the deep bar to the bottom of
                    // the plot.
                    float left, top, right, bottom, startX, stopX, startY, stopY;
                    //draw vertical high light line
                    startX = leftPadding + (i + .5f) * dayColumnWidth;
                    stopX = leftPadding + (i + .5f) * dayColumnWidth;
                    startY = headerHeight;
                    stopY = topPadding + headerHeight + (lowHours - low) * hourScale - ScreenUtil.dp2px(context, 1);
                    canvas.drawLine(startX, startY, stopX, stopY, selectedPaint);
                    startX = leftPadding + (i + .5f) * dayColumnWidth;
                    stopX = leftPadding + (i + .5f) * dayColumnWidth;
                    startY = topPadding + headerHeight + (lowHours + deep) * hourScale + ScreenUtil.dp2px(context, 1);
                    stopY = viewHeight - bottomPadding;
                    canvas.drawLine(startX, startY, stopX, stopY, selectedPaint);

                    //draw buoys
                    float x = leftPadding + (i + .5f) * dayColumnWidth;
                    float y = headerHeight / 2;
                    // Keeps the box inside the plot horizontally by clamping its center. Example:
                    // with buoyWidth 200px and leftPadding 30, a column center of 55 moves to 130,
                    // so the box spans 30 to 230.
                    if (x < leftPadding + buoyWidth / 2) {
                        x = leftPadding + buoyWidth / 2;
                    } else if (x > viewWidth - buoyWidth / 2) {
                        x = viewWidth - buoyWidth / 2;
                    }
                    left = x - buoyWidth / 2;
                    top = 0;
                    right = x + buoyWidth / 2;
                    bottom = headerHeight;
                    RectF rectF = new RectF(left, top, right, bottom);
                    canvas.drawRoundRect(rectF, ScreenUtil.dp2px(context, 6.7f), ScreenUtil.dp2px(context, 6.7f), selectedPaint);

                    //draw split line
                    canvas.drawLine(x - buoyWidth / 2 + ScreenUtil.dp2px(context, 66.7f), ScreenUtil.dp2px(context, 4),
                            x - buoyWidth / 2 + ScreenUtil.dp2px(context, 66.7f), headerHeight - ScreenUtil.dp2px(context, 4), detailPaint);

                    //draw total sleep time label
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8.8f));
                    // detailPaint is shared by every text in the box, so its size and typeface are
                    // set again before each draw.
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    canvas.drawText(context.getString(R.string.app_total_sleep_time_short),
                            x - buoyWidth / 2 + ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 14), detailPaint);

                    //draw total sleep hours
                    int totalSleep = bean.getTotalSleep();
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 17.7f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    // Total minutes are split into hours and remainder, so 500 becomes 8 and 20.
                    // Each piece is placed after the measured widths of the pieces before it, with
                    // 1dp more offset at each step.
                    label = totalSleep / 60 + "";
                    float hourlen = detailPaint.measureText(label);
                    canvas.drawText(label, x - buoyWidth / 2 + ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 29), detailPaint);

                    //draw hour unit
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8.3f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    label = context.getString(R.string.app_hour_unit_short);
                    float hourunitlen = detailPaint.measureText(label);
                    // hourunitlen is measured at this size and reused as the hour-unit width in
                    // the light and deep rows below.
                    canvas.drawText(label, ScreenUtil.dp2px(context, 11) + x - buoyWidth / 2 + hourlen, ScreenUtil.dp2px(context, 29), detailPaint);

                    //draw total sleep minutes
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 17.7f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    label = totalSleep % 60 + "";
                    float minlen = detailPaint.measureText(label);
                    canvas.drawText(label, ScreenUtil.dp2px(context, 12) + x - buoyWidth / 2 + hourlen + hourunitlen, ScreenUtil.dp2px(context, 29), detailPaint);

                    //draw minutes unit
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8.3f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    label = context.getString(R.string.app_min_unit_short);
                    canvas.drawText(label, ScreenUtil.dp2px(context, 13) + x - buoyWidth / 2 + hourlen + hourunitlen + minlen,
                            ScreenUtil.dp2px(context, 29), detailPaint);

                    //draw Low Sleep label
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8.3f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    label = context.getString(R.string.app_low_sleep_short);
                    // hourlen is reused here for the width of the row label, so the values follow
                    // the label. The light row uses a 15dp baseline and the deep row a 28dp
                    // baseline, both right of the divider drawn 66.7dp into the box.
                    hourlen = detailPaint.measureText(label);
                    canvas.drawText(label, x - buoyWidth / 2 + ScreenUtil.dp2px(context, 75), ScreenUtil.dp2px(context, 15), detailPaint);

                    //draw low sleep hours
                    int lowSleep = bean.getLowSleep();
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    label = lowSleep / 60 + "";
                    float valueHourLen = detailPaint.measureText(label);
                    canvas.drawText(label, x - buoyWidth / 2 + ScreenUtil.dp2px(context, 76) + hourlen, ScreenUtil.dp2px(context, 15), detailPaint);

                    //draw low sleep hour unit
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    label = context.getString(R.string.app_hour_unit_short);
                    canvas.drawText(label, x - buoyWidth / 2 + ScreenUtil.dp2px(context, 77) + hourlen + valueHourLen, ScreenUtil.dp2px(context, 15), detailPaint);

                    //draw low sleep minutes
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    label = lowSleep % 60 + "";
                    minlen = detailPaint.measureText(label);
                    canvas.drawText(label, x - buoyWidth / 2 + ScreenUtil.dp2px(context, 78) + hourlen + valueHourLen + hourunitlen, ScreenUtil.dp2px(context, 15), detailPaint);

                    //draw minutes unit
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    label = context.getString(R.string.app_min_unit_short);
                    canvas.drawText(label, x - buoyWidth / 2 + ScreenUtil.dp2px(context, 79) + hourlen + valueHourLen + hourunitlen +
                            minlen, ScreenUtil.dp2px(context, 15), detailPaint);

                    //draw deep sleep label
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8.3f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    label = context.getString(R.string.app_deep_sleep_short);
                    hourlen = detailPaint.measureText(label);
                    canvas.drawText(label, x - buoyWidth / 2 + ScreenUtil.dp2px(context, 75), ScreenUtil.dp2px(context, 28), detailPaint);

                    //draw deep sleep hours
                    int deepSleep = bean.getDeepSleep();
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    label = deepSleep / 60 + "";
                    valueHourLen = detailPaint.measureText(label);
                    canvas.drawText(label, x - buoyWidth / 2 + ScreenUtil.dp2px(context, 76) + hourlen, ScreenUtil.dp2px(context, 28), detailPaint);

                    //draw deep sleep hour unit
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    label = context.getString(R.string.app_hour_unit_short);
                    canvas.drawText(label, x - buoyWidth / 2 + ScreenUtil.dp2px(context, 77) + hourlen + valueHourLen, ScreenUtil.dp2px(context, 28), detailPaint);

                    //draw deep sleep minutes
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    label = deepSleep % 60 + "";
                    minlen = detailPaint.measureText(label);
                    canvas.drawText(label, x - buoyWidth / 2 + ScreenUtil.dp2px(context, 78) + hourlen + valueHourLen + hourunitlen, ScreenUtil.dp2px(context, 28), detailPaint);

                    //draw minutes unit
                    detailPaint.setTextSize(ScreenUtil.dp2px(context, 8f));
                    detailPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    label = context.getString(R.string.app_min_unit_short);
                    canvas.drawText(label, x - buoyWidth / 2 + ScreenUtil.dp2px(context, 79) + hourlen + valueHourLen + hourunitlen +
                            minlen, ScreenUtil.dp2px(context, 28), detailPaint);

                }
            }
        } else {
            //draw empty indicator
            label = context.getResources().getString(R.string.app_empty_sleep);
            // The empty text is centered horizontally and placed 7dp below the vertical middle of
            // the plot area.
            canvas.drawText(label, viewWidth / 2f - emptyTextPaint.measureText(label) / 2f,
                    topPadding + headerHeight + (viewHeight - topPadding - headerHeight - bottomPadding) / 2f + ScreenUtil.dp2px(context, 7), emptyTextPaint);
        }
        // The listener hears the selection on every draw, including -1 when nothing is selected,
        // not only when the selection changes.
        if (listener != null) {
            listener.onDaySelected(selectedIndex);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Cancels a long press still pending from an earlier gesture before a new one may be
            // posted.
            removeCallbacks(longPressTask);
            pressed = true;
            float x = event.getX();
            float y = event.getY();
            if (x < leftPadding) {
                x = leftPadding;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            // Column under the clamped x. Example: x 130, leftPadding 30 and a column width of 50
            // give (130-30)/50 = 2. An x equal to viewWidth gives 7, which the bounds check below
            // rejects.
            int index = (int) ((x - leftPadding) / dayColumnWidth);
            if (sleepData != null && sleepData.size() != 0 && index >= 0 && index < sleepData.size()) {
                SleepShortBean bean = sleepData.get(index);
                // Selecting here does not redraw; the highlight first appears when the long-press
                // callback invalidates. Touching an already selected column posts no long press.
                if (bean != null && bean.getTotalSleep() != 0 && index != selectedIndex) {
                    selectedIndex = index;
                    postDelayed(longPressTask, 500);
                }
            }
            // On Android, if the down event is not consumed, the rest of the gesture is not
            // delivered here, so the result of View's own handling decides whether moves arrive.
            consumed = super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            if (x < leftPadding) {
                x = leftPadding;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            int index = (int) ((x - leftPadding) / dayColumnWidth);

            // Movement inside the current column changes nothing. Crossing into another column
            // either moves the highlight or ends the press, depending on whether the long press
            // has fired.
            if (index != selectedIndex) {
                if (longPressed) { //手指移动，长按标识存在
                    // Keeps a scrolling parent from taking the drag while the highlight follows
                    // the finger; empty or out-of-range columns leave the highlight where it was.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (sleepData != null && sleepData.size() != 0 && index >= 0 && index < sleepData.size()) {
                        SleepShortBean bean = sleepData.get(index);
                        if (bean != null && bean.getTotalSleep() != 0 && index != selectedIndex) {
                            selectedIndex = index;
                            invalidate();
                        }
                    }
                    consumed = true;
                } else {  //手指移动，无长按标识
                    // Before the long press fires, leaving the column hands the gesture back to
                    // the parent and drops the selection. The still-posted callback then finds
                    // pressed false and does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    pressed = false;
                    resetSelection();
                    consumed = super.onTouchEvent(event);
                }

            } else {
                if (longPressed) {//手指未移动，长按标识存在
                    getParent().requestDisallowInterceptTouchEvent(true);
                    consumed = true;
                } else {//手指未移动，无长按标识
                    consumed = super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and any other action end the gesture: parent interception is allowed
            // again, both flags clear and the selection is removed.
            getParent().requestDisallowInterceptTouchEvent(false);
            longPressed = false;
            pressed = false;
            resetSelection();
            consumed = super.onTouchEvent(event);
        }
        return consumed;
    }

    /**
     * Parses date as yyyy-MM-dd with a new SimpleDateFormat, adds dayOffset days through Calendar,
     * and returns the result as MM-dd. Calendar carries over into the next month or year, so the
     * 28th of a 30-day month plus 5 gives the 3rd of the next month. A parse failure prints the
     * stack trace and returns an empty string.
     */
    private String formatDay(String date, int dayOffset) {
        String ret = "";
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");
        Date dateObj = null;
        try {
            dateObj = format1.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dateObj != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateObj);
            calendar.add(Calendar.DATE, dayOffset);
            ret = format2.format(calendar.getTime());
        }

        return ret;
    }
}
