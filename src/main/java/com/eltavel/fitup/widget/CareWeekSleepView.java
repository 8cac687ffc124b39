/*
 * Draws a week of sleep as a bar chart and lets the user pick a day by touch. Each sleep entry
 * becomes a column: light sleep rises above a shared baseline and deep sleep hangs below it,
 * scaled by rowHeight. rowHeight comes from the measured height and the maxHours and minHours
 * spans, so it is recomputed in both onMeasure and setData. Pressing a column with recorded sleep
 * selects it, and a 500 ms hold turns later moves into a drag that carries the selection across
 * columns. Each redraw with data draws a summary box over the selected column and reports the
 * current selection to the listener.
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

/**
 * Custom chart view with seven fixed day columns to the right of leftMargin, a header strip for
 * the selection summary, and a bottom strip for date labels.
 */
public class CareWeekSleepView extends View {
    private Context context;
    private float viewWidth;
    private float viewHeight;
    private float leftMargin;
    private float topMargin;
    private float bottomMargin;
    private float headerHeight;

    private float columnWidth;

    private float strokeWidth;

    private float rowHeight;
    private Paint whiteTextPaint;
    private Paint dayLabelPaint;
    private Paint deepSleepPaint;
    private Paint lowSleepPaint;
    private Paint emptyTextPaint;
    private Paint selectionPaint;
    private Paint summaryPaint;
    private float columnBarWidth;

    /**
     * Default first day in the yyyy-MM-dd form that formatDayLabel parses; setData replaces it
     * only with a non-empty string.
     */
    private String startDate = "2017-09-10";

    /**
     * Hour span above the baseline, for light sleep; together with minHours it divides the plot
     * height into rows.
     */
    private int maxHours = 6;
    /**
     * Hour span below the baseline, for deep sleep.
     */
    private int minHours = 6;
    private List<SleepShortBean> sleepList;
    /**
     * Column currently highlighted, or -1 for none; onDraw reports it to the listener.
     */
    private int selectedIndex = -1;

    private OnDaySelectListener listener;

    /**
     * True from ACTION_DOWN until the gesture ends or leaves its column without a drag; the
     * long-press task only starts a drag while this is set.
     */
    private boolean pressed;

    /**
     * Set once a press has been held for 500 ms; while true, moves shift the selection instead of
     * clearing it, and the parent is kept from stealing the gesture.
     */
    private boolean dragging;
    /**
     * Created in initPaints, so it is never null after construction; removeCallbacks on it cancels
     * any pending long press.
     */
    private LongPressRunnable longPressTask;

    public CareWeekSleepView(Context context) {
        super(context);
        this.context=context;
        initPaints();
    }

    public CareWeekSleepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initPaints();
    }

    public CareWeekSleepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initPaints();
    }

    public void setListener(OnDaySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the selection only when no press is active, then always resets pressed. Every caller
     * clears pressed first, so in practice the selection is cleared and the view is invalidated
     * only if something was selected.
     */
    private void clearSelection() {
        if (!pressed && selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
        pressed = false;
    }

    /**
     * Replaces the data and the two hour spans, recomputes rowHeight and redraws. The spans must
     * sum to a positive value. startDate must not be null, because isEmpty is called on it.
     */
    public void setData
            (List<SleepShortBean> sleepList, int maxHours, int minHours, String startDate) {
        this.sleepList=sleepList;
        this.maxHours=maxHours;
        this.minHours=minHours;
        if (!startDate.isEmpty())
            this.startDate=startDate;
        // Uses viewHeight from the last measure, which is still zero before the first measure;
        // onMeasure then recomputes rowHeight with the real height.
        rowHeight = (viewHeight - topMargin - headerHeight- bottomMargin) / (this.maxHours + this.minHours);
        invalidate();
    }

    /**
     * Cancels a pending long press and drops the listener, so later draws no longer call back.
     */
    public void release() {
        if (longPressTask != null)
            removeCallbacks(longPressTask);
        listener=null;
    }

    /**
     * Converts fixed dp and sp sizes to pixels and builds one Paint per role. Light and deep bars
     * share strokeWidth, which becomes the bar thickness because the bars are drawn as lines.
     */
    private void initPaints() {

        leftMargin = ScreenUtil.dp2px(context, 25);
        topMargin = ScreenUtil.dp2px(context, 5);
        bottomMargin=ScreenUtil.dp2px(context, 30);
        strokeWidth = ScreenUtil.dp2px(context, 18.3f);

        whiteTextPaint=new Paint();
        whiteTextPaint.setAntiAlias(true);
        whiteTextPaint.setColor(Color.parseColor("#ffffff"));
        whiteTextPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        whiteTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        dayLabelPaint=new Paint();
        dayLabelPaint.setAntiAlias(true);
        dayLabelPaint.setColor(Color.parseColor("#ffffff"));
        dayLabelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        dayLabelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        deepSleepPaint=new Paint();
        deepSleepPaint.setAntiAlias(true);
        deepSleepPaint.setColor(Color.parseColor("#572178"));
        deepSleepPaint.setStrokeWidth(strokeWidth);

        lowSleepPaint=new Paint();
        lowSleepPaint.setAntiAlias(true);
        lowSleepPaint.setColor(Color.parseColor("#cc84e9"));
        lowSleepPaint.setStrokeWidth(strokeWidth);

        emptyTextPaint=new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(getResources().getColor(R.color.colorWhite));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        selectionPaint = new Paint();
        selectionPaint.setAntiAlias(true);
        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1.3f));
        selectionPaint.setColor(Color.parseColor("#ffffff"));

        TypedValue value = new TypedValue();
        // Reads the dimension resource with references resolved and uses its raw float as a dp
        // value for the width of the summary box.
        getResources().getValue(R.dimen.sleep_week_buoys_width, value, true);
        columnBarWidth = ScreenUtil.dp2px(context, value.getFloat());
        headerHeight = ScreenUtil.dp2px(context, 34);

        summaryPaint = new Paint();
        summaryPaint.setAntiAlias(true);
        summaryPaint.setColor(Color.parseColor("#9f44ac"));

        longPressTask = new LongPressRunnable(this);
    }

    /**
     * Holds the view only through a WeakReference, so a pending callback does not keep the view
     * reachable. If the view has already been collected, the run does nothing.
     */
    private static class LongPressRunnable implements Runnable {

        private WeakReference<CareWeekSleepView> viewRef;

        LongPressRunnable(CareWeekSleepView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareWeekSleepView view = viewRef.get();
            if(view!=null){
                view.onLongPressTriggered();
            }
        }
    }

    /**
     * Starts a drag only if the finger is still down. A press that ended before 500 ms has already
     * cleared pressed, so a late callback has no effect.
     */
    private void onLongPressTriggered() {
        if (pressed) {
            dragging = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given, whatever the mode, so under wrap_content the view fills
        // the parent's limit.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        // Splits the width right of the axis labels into seven equal columns; column i is centered
        // at leftMargin + (i + 0.5) * columnWidth.
        columnWidth = (viewWidth - leftMargin) / 7f;
        // rowHeight is recomputed here and in setData from the current maxHours and minHours.
        // maxHours + minHours must be positive for a finite row height. For
        // example, 6 + 6 hours over a 240px plot gives rowHeight 20px.
        rowHeight = (viewHeight - topMargin - headerHeight- bottomMargin) / (maxHours + minHours);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String zeroHour = "0"+context.getString(R.string.app_hour_unit_short);
        // The baseline label sits at the boundary row maxHours. Each axis label is right-aligned
        // 5.7 dp left of the plot and shifted down 3 dp to line up with its row.
        canvas.drawText(zeroHour, leftMargin-whiteTextPaint.measureText(zeroHour)- ScreenUtil.dp2px(context, 5.7f), topMargin+headerHeight+ maxHours * rowHeight+ScreenUtil.dp2px(context, 3), whiteTextPaint);

        String maxHour = maxHours + context.getString(R.string.app_hour_unit_short);
        canvas.drawText(maxHour, leftMargin-whiteTextPaint.measureText(maxHour)-ScreenUtil.dp2px(context, 5.7f), topMargin+headerHeight+0f* rowHeight+ScreenUtil.dp2px(context, 3), whiteTextPaint);

        String minHour = minHours + context.getString(R.string.app_hour_unit_short);
        // The minHours label marks the bottom of the deep-sleep span, at row maxHours + minHours.
        canvas.drawText(minHour, leftMargin-whiteTextPaint.measureText(minHour)-ScreenUtil.dp2px(context, 5.7f), topMargin+headerHeight+(maxHours+ minHours) * rowHeight+ScreenUtil.dp2px(context, 3), whiteTextPaint);

        // All seven date labels are drawn whether or not there is data, each centered under its
        // column near the bottom edge.
        for (int i=0; i< 7; i++){
            String dayString = formatDayLabel(startDate, i);
            canvas.drawText(dayString, leftMargin+(i+0.5f)*columnWidth-dayLabelPaint.measureText(dayString)/2, viewHeight-ScreenUtil.dp2px(context, 2), dayLabelPaint);
        }

        // Draws one column per list entry, in list order, starting at the first day column.
        if (sleepList != null && sleepList.size() > 0) {
            for (int i=0; i< sleepList.size(); i++){
                SleepShortBean bean = sleepList.get(i);
                // Bean values are minutes; dividing by 60f gives fractional hours, so 270 minutes
                // becomes 4.5.
                float lowH = bean.getLowSleep()/60f;
                float deepH = bean.getDeepSleep()/60f;

                // Caps each bar at its span so it cannot cross the header or the bottom strip. For
                // example, 450 light minutes is 7.5 h, which is cut to 6 when maxHours is 6.
                if (lowH > maxHours)
                    lowH=maxHours;
                if (deepH > minHours)
                    deepH=minHours;

                // Light bar runs up from the baseline. With maxHours 6, rowHeight 20 and lowH 4.5,
                // it spans from 30 px to 120 px below the top of the plot.
                canvas.drawLine(leftMargin+(i+0.5f) * columnWidth,
                        headerHeight +topMargin + (maxHours- lowH) * rowHeight,
                        leftMargin+(i+0.5f) * columnWidth,
                        headerHeight + topMargin + maxHours * rowHeight,
                        lowSleepPaint);

                canvas.drawLine(leftMargin+(i+0.5f) * columnWidth,
                        headerHeight + topMargin + maxHours * rowHeight,
                        leftMargin+(i+0.5f) * columnWidth,
                        headerHeight + topMargin + (maxHours+ deepH) * rowHeight,
                        deepSleepPaint);

                // Only a selected day with nonzero total sleep gets guide lines and a summary box.
                if (i == selectedIndex && bean.getTotalSleep() != 0) {
                    // Guide lines run from the header down to 1 dp above the bar, and from 1 dp
                    // below the bar to the bottom of the plot, leaving a gap around the bar
                    // itself.
                    canvas.drawLine(leftMargin+(i+0.5f)* columnWidth, headerHeight,
                            leftMargin+(i+0.5f) * columnWidth, headerHeight + topMargin + (maxHours- lowH) * rowHeight - ScreenUtil.dp2px(context, 1), selectionPaint);

                    canvas.drawLine(leftMargin+(i+0.5f) * columnWidth,
                            headerHeight + topMargin + (maxHours + deepH) * rowHeight + ScreenUtil.dp2px(context, 1),
                            leftMargin+(i+0.5f)*columnWidth, viewHeight- bottomMargin,
                            selectionPaint);
                    float x = leftMargin + (i+0.5f) * columnWidth;
                    float y = headerHeight/2;
                    // Clamps the box center so the box never sticks out past leftMargin on the
                    // left or viewWidth on the right. With columnBarWidth 150 and viewWidth 400, a
                    // column centered at 380 is moved to 325.
                    if (x < leftMargin+columnBarWidth/2){
                        x = leftMargin+columnBarWidth/2;
                    }else if (x> viewWidth-columnBarWidth/2){
                        x = viewWidth-columnBarWidth/2;
                    }
                    canvas.drawRoundRect(new RectF(x-columnBarWidth/2, 0, x+columnBarWidth/2, headerHeight), ScreenUtil.dp2px(context, 6.7f), ScreenUtil.dp2px(context, 6.7f), selectionPaint);

                    // Vertical divider 66.7 dp into the box; the total is drawn to its left, and
                    // the light and deep figures to its right.
                    canvas.drawLine(x-columnBarWidth/2+ScreenUtil.dp2px(context, 66.7f), ScreenUtil.dp2px(context, 4), x-columnBarWidth/2+ScreenUtil.dp2px(context, 66.7f), headerHeight - ScreenUtil.dp2px(context, 4), summaryPaint);


                    // One shared Paint draws every text piece, so each piece sets its size and
                    // typeface before it is measured or drawn. measureText uses whatever settings
                    // are current at the time.
                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 8.8f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    canvas.drawText(context.getString(R.string.app_total_sleep_time_short), x-columnBarWidth/2+ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 14), summaryPaint);

                    int totalSleep = bean.getTotalSleep();
                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 17.7f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    // Total sleep in minutes is split into whole hours and leftover minutes; 425
                    // gives "7" and "5", each followed by its unit string.
                    String hourString = (totalSleep/60)+"";
                    float hourWidth = summaryPaint.measureText(hourString);
                    canvas.drawText(hourString, x-columnBarWidth/2+ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 29), summaryPaint);

                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 8.3f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    String hourUnit = context.getString(R.string.app_hour_unit_short);
                    float hourUnitWidth = summaryPaint.measureText(hourUnit);
                    // Each piece starts after the measured widths of the pieces before it, plus 1
                    // dp more per step as spacing.
                    canvas.drawText(hourUnit, x-columnBarWidth/2+ScreenUtil.dp2px(context, 11)+hourWidth, ScreenUtil.dp2px(context, 29), summaryPaint);

                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 17.7f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    String minString = (totalSleep%60)+"";
                    float minWidth = summaryPaint.measureText(minString);
                    canvas.drawText(minString, x-columnBarWidth/2+ScreenUtil.dp2px(context, 12)+hourWidth+hourUnitWidth, ScreenUtil.dp2px(context, 29), summaryPaint);

                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 8.3f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    String minUnit = context.getString(R.string.app_min_unit_short);
                    canvas.drawText(minUnit, x-columnBarWidth/2+ScreenUtil.dp2px(context, 13)+hourWidth+hourUnitWidth+minWidth, ScreenUtil.dp2px(context, 29), summaryPaint);


                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 8.3f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    // The light-sleep row sits at 15 dp and the deep-sleep row at 28 dp, both
                    // starting 75 dp into the box, to the right of the divider.
                    String lowSleep = context.getString(R.string.app_low_sleep_short);
                    float lowSleepWidth = summaryPaint.measureText(lowSleep);
                    canvas.drawText(lowSleep, x-columnBarWidth/2+ScreenUtil.dp2px(context, 75), ScreenUtil.dp2px(context, 15), summaryPaint);

                    int lowSleepValue = bean.getLowSleep();
                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    String lowSleepHourString = (lowSleepValue/60)+"";
                    float lowSleepHourWidth = summaryPaint.measureText(lowSleepHourString);
                    canvas.drawText(lowSleepHourString, x-columnBarWidth/2+ScreenUtil.dp2px(context, 76)+lowSleepWidth, ScreenUtil.dp2px(context, 15), summaryPaint);

                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 8f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    canvas.drawText(hourUnit, x-columnBarWidth/2+ScreenUtil.dp2px(context, 77)+lowSleepWidth+lowSleepHourWidth, ScreenUtil.dp2px(context, 15), summaryPaint);

                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    String lowSleepMinString = (lowSleepValue%60)+"";
                    float lowSleepMinWidth = summaryPaint.measureText(lowSleepMinString);
                    // hourUnitWidth was measured at the 8.3 dp size used in the total line, and it
                    // is reused here to position the minutes.
                    canvas.drawText(lowSleepMinString, x-columnBarWidth/2+ScreenUtil.dp2px(context, 78)+lowSleepWidth+lowSleepHourWidth+hourUnitWidth, ScreenUtil.dp2px(context, 15), summaryPaint);

                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 8f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    canvas.drawText(minUnit, x-columnBarWidth/2+ScreenUtil.dp2px(context, 79)+lowSleepWidth+lowSleepHourWidth+hourUnitWidth+lowSleepMinWidth, ScreenUtil.dp2px(context, 15), summaryPaint);

                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 8.3f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    String deepSleep = context.getString(R.string.app_deep_sleep_short);
                    float deepSleepWidth = summaryPaint.measureText(deepSleep);
                    canvas.drawText(deepSleep, x-columnBarWidth/2+ScreenUtil.dp2px(context, 75), ScreenUtil.dp2px(context, 28), summaryPaint);

                    int deepSleepValue = bean.getDeepSleep();
                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    String deepSleepHourString = (deepSleepValue/60)+"";
                    float deepSleepHourWidth = summaryPaint.measureText(deepSleepHourString);
                    canvas.drawText(deepSleepHourString, x-columnBarWidth/2+ScreenUtil.dp2px(context, 76)+deepSleepWidth, ScreenUtil.dp2px(context, 28), summaryPaint);

                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 8f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    canvas.drawText(hourUnit, x-columnBarWidth/2+ScreenUtil.dp2px(context, 77)+deepSleepWidth+deepSleepHourWidth, ScreenUtil.dp2px(context, 28), summaryPaint);

                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 11.3f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    String deepSleepMinString = (deepSleepValue%60)+"";
                    float deepSleepMinWidth = summaryPaint.measureText(deepSleepMinString);
                    canvas.drawText(deepSleepMinString, x-columnBarWidth/2+ScreenUtil.dp2px(context, 78)+deepSleepWidth+deepSleepHourWidth+hourUnitWidth, ScreenUtil.dp2px(context, 28), summaryPaint);

                    summaryPaint.setTextSize(ScreenUtil.dp2px(context, 8f));
                    summaryPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    canvas.drawText(minUnit, x-columnBarWidth/2+ScreenUtil.dp2px(context, 79)+deepSleepWidth+deepSleepHourWidth+hourUnitWidth+deepSleepMinWidth, ScreenUtil.dp2px(context, 28), summaryPaint);
                }
            }
            // Called on every draw that has data, not only when the selection changes, and it
            // passes -1 when nothing is selected.
            if (listener != null)
                listener.onDaySelected(selectedIndex);

        }else {
            // With a null or empty list, a centered placeholder message replaces the bars, nudged
            // 7 dp down from the middle of the plot.
            String value=context.getResources().getString(R.string.app_empty_sleep);
            canvas.drawText(value, viewWidth/2-emptyTextPaint.measureText(value)/2, topMargin+headerHeight+(viewHeight-topMargin-headerHeight- bottomMargin)/2+ScreenUtil.dp2px(context, 7), emptyTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On press, any earlier long-press timer is cancelled, and x is clamped to the plot before
        // it is mapped to a column. With leftMargin 25, columnWidth 50 and x 130, the column is
        // (130 - 25) / 50 = 2.1, truncated to 2.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(longPressTask);
            pressed = true;
            float x = event.getX();
            float y = event.getY();
            if (x < leftMargin) {
                x = leftMargin;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            int index = (int) ((x - leftMargin) / columnWidth);
            if (sleepList != null && sleepList.size() != 0 && index >= 0 && index < sleepList.size()) {
                SleepShortBean bean = sleepList.get(index);
                // Only a day with recorded sleep that is not already selected gets selected and
                // starts the 500 ms long-press timer. No invalidate is issued here.
                if (bean != null && bean.getTotalSleep() != 0 && index != selectedIndex) {
                    selectedIndex = index;
                    postDelayed(longPressTask, 500);
                }
            }
            // Claims the gesture when a selection exists, even if the base View would not, so the
            // later move and up events still arrive here.
            return super.onTouchEvent(event) || selectedIndex != -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            if (x < leftMargin) {
                x = leftMargin;
            } else if (x > viewWidth) {
                x = viewWidth;
            }

            int index = (int) ((x - leftMargin) / columnWidth);
            // Leaving the current column either moves the selection, if a drag is active, or gives
            // the gesture back to the parent and clears the selection.
            if (index != selectedIndex) {
                if (dragging) {
                    // While dragging, the parent may not intercept, so a scrolling container does
                    // not take over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (sleepList != null && sleepList.size() != 0 && index >= 0 && index < sleepList.size()) {
                        SleepShortBean bean = sleepList.get(index);
                        // Dragging onto a day without sleep, or past the last entry, leaves the
                        // previous column selected.
                        if (bean != null && bean.getTotalSleep() != 0 && index != selectedIndex) {
                            selectedIndex = index;
                            invalidate();
                        }
                    }

                    return true;
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                pressed = false;
                clearSelection();
                return super.onTouchEvent(event);

            }
            // Staying on the same column during a drag still keeps the parent from intercepting.
            if (dragging) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            return super.onTouchEvent(event);

        } else {
            // Any other action, such as up or cancel, ends the gesture: it returns control to the
            // parent and clears both flags and the selection. A pending long press still runs
            // later but finds pressed false.
            getParent().requestDisallowInterceptTouchEvent(false);
            dragging = false;
            pressed = false;
            clearSelection();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Parses startDate, adds the day offset through Calendar, which rolls over month and year
     * ends, and formats the result as MM-dd. If parsing fails, the error is printed and an empty
     * label is returned.
     */
    private String formatDayLabel(String startDate, int day){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
        Date current=null;
        String formatDate = "";
        try {
            current = sdf.parse(startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (current != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(current);
            calendar.add(Calendar.DATE, day);
            formatDate = sdf2.format(calendar.getTime());
        }
        return formatDate;
    }

    /**
     * Receives the selected column index, or -1, on every redraw that has data.
     */
    public interface OnDaySelectListener {
        void onDaySelected(int index);
    }
}
