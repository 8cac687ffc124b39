/*
 * Draws one month of daily blood pressure ranges as vertical bars on a fixed scale from 30 to 200,
 * and shows one day's details while the user long-presses and drags. setData supplies the per-day
 * list, the start date and the header counts. onMeasure and setData derive the column width stepX
 * and the pixels-per-unit scale, which every coordinate in onDraw depends on. onTouchEvent, the
 * delayed LongPressRunnable and clearSelection share selectedIndex, pressPending and dragging: a
 * press picks a column, the long press turns on dragging, and any lift or cancel clears the
 * selection. After each draw of a non-empty list, the listener receives selectedIndex.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.AvgBpBean;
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
 * Monthly blood pressure chart.
 */

public class BpMonthView extends View{

    private String logTag = "BpMonthView";
    private Paint paintFour, paintOne, paintThree, paintTwo, paintEight, paintFive, paintSix;
    /**
     * stepX is the width of one day column and scale is the pixels per pressure unit; both stay
     * zero until the first measure. chartTop is the strip above the plot that holds either the
     * header text or the selected-day buoy.
     */
    private float stepX, scale, leftMargin, topPadding, bottomMargin, viewWidth, viewHeight, chartTop;
    private String startDate = "2017-08-01";
    /**
     * Number of day columns; it follows the list size and falls back to 30 when setData gets a
     * null list.
     */
    private int dayCount = 30;
    private Paint paintSeven,paintTen,paintEleven;
    private List<AvgBpBean> bpList;
    private Context context;
    private int currentCount = 0;//点亮数
    private int totalCount = 0;//总数
    /**
     * Column whose buoy and guide lines are drawn, or -1 for none; the header counts are drawn
     * only while it is -1.
     */
    private int selectedIndex = -1;
    private Paint paintNine,paintBig,paintGrey;
    /**
     * Width of the selected-day buoy, read in dp from a dimension resource in initPaints.
     */
    private float buoyWidth;
    private OnSelectListener listener;
    /**
     * pressPending is set on each press and cleared when the finger changes column before the long
     * press, lifts or cancels; dragging is set only if the long press fires while pressPending is
     * still true.
     */
    private boolean pressPending;
    private LongPressRunnable longPressRunnable;
    private boolean dragging;

    /**
     * Each constructor stores the context before initPaints, because initPaints needs it for dp/sp
     * conversion, colors and fonts.
     */
    public BpMonthView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public BpMonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public BpMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * The listener is called at the end of every onDraw that has data, so it can see the same
     * index many times.
     */
    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Run by LongPressRunnable 500 ms after a press that selected a column. Because ACTION_DOWN
     * does not redraw, this invalidate is what first shows the new selection; if the finger has
     * already moved to another column or lifted, pressPending is false and nothing happens.
     */
    private void longPress() {
        if (pressPending) {
            dragging = true;
            invalidate();
        }
    }

    /**
     * Both callers set pressPending to false first, so in practice this always drops a selection
     * and redraws; the flag is cleared afterwards in every case.
     */
    private void clearSelection() {
        if (!pressPending && selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
        pressPending = false;
    }

    /**
     * Replaces the data and resets the selection. Because dayCount follows the list size, columns,
     * date labels and touch hit-testing all resize to the new list.
     */
    public void setData(List<AvgBpBean> bpList, String startDate, int currentCount, int totalCount) {
        this.bpList = bpList;
        if (!startDate.isEmpty())
            this.startDate = startDate;
        if (bpList != null) {
            this.dayCount = bpList.size();
        } else
            this.dayCount = 30;
        // Before the first measure the view size is zero, so onMeasure computes stepX and scale
        // later.
        if (viewWidth != 0)
            stepX = (viewWidth - leftMargin) / dayCount;
        // 170 is the span from 200 down to 30. For example, a 600 px view whose padding, buoy
        // strip and bottom margin total 192 px gets scale = 408 / 170 = 2.4 px per unit.
        if (viewHeight != 0)
            scale = (viewHeight - topPadding - chartTop - bottomMargin) / 170;
        this.currentCount = currentCount;
        this.totalCount = totalCount;
        selectedIndex = -1;
        invalidate();
    }

    /**
     * Removes a pending long press and drops the listener; the view still draws afterwards, but
     * nobody is notified.
     */
    public void release() {
        if (longPressRunnable != null)
            removeCallbacks(longPressRunnable);
        listener = null;
    }

    /**
     * Sets the fixed margins and builds every paint once, so onDraw only adjusts stroke widths,
     * text sizes and shaders.
     */
    private void initPaints() {
        leftMargin = ScreenUtil.dp2px(context, 30);
        topPadding = ScreenUtil.dp2px(context, 5);
        bottomMargin = ScreenUtil.dp2px(context, 25);

        paintFive = new Paint();
        paintFive.setAntiAlias(true);
        paintFive.setColor(getResources().getColor(R.color.color_main_drak));
        paintFive.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        paintFive.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        // Grid line paint; its stroke width comes from a float dimension resource interpreted as
        // dp.
        paintOne = new Paint();
        paintOne.setAntiAlias(true);
        paintOne.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.height_driver, value, true);
        paintOne.setStrokeWidth(ScreenUtil.dp2px(context, value.getFloat()));

        paintSix = new Paint();
        paintSix.setAntiAlias(true);
        paintSix.setColor(Color.parseColor("#333333"));
        paintSix.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        paintSix.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        // paintTwo and paintThree fill the shaded ranges; onDraw sets their stroke widths from
        // scale.
        paintTwo = new Paint();
        paintTwo.setAntiAlias(true);
        paintTwo.setColor(Color.parseColor("#fceee5"));
        paintTwo.setStyle(Paint.Style.FILL);

        paintThree = new Paint();
        paintThree.setAntiAlias(true);
        paintThree.setColor(Color.parseColor("#fcefcf"));
        paintThree.setStyle(Paint.Style.FILL);

        // paintEight draws the cap at each bar's high value, and paintFour draws the cap at its
        // low value.
        paintEight = new Paint();
        paintEight.setAntiAlias(true);
        paintEight.setColor(getResources().getColor(R.color.colorBpHigh));
        paintEight.setStyle(Paint.Style.FILL);
        paintEight.setStrokeWidth(ScreenUtil.dp2px(context,1));

        paintFour = new Paint();
        paintFour.setAntiAlias(true);
        paintFour.setColor(getResources().getColor(R.color.colorBplow));
        paintFour.setStyle(Paint.Style.FILL);
        paintFour.setStrokeWidth(ScreenUtil.dp2px(context,1));

        // The 9 dp bar between the two caps; onDraw gives it a new vertical gradient for each day.
        paintSeven = new Paint();
        paintSeven.setAntiAlias(true);
        paintSeven.setStyle(Paint.Style.FILL);
        paintSeven.setStrokeWidth(ScreenUtil.dp2px(context,9));

        // paintTen draws the empty-data message, and paintEleven draws the header counts with
        // sizes set in onDraw.
        paintTen = new Paint();
        paintTen.setAntiAlias(true);
        paintTen.setColor(Color.parseColor("#331a214b"));
        paintTen.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        paintTen.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        paintEleven = new Paint();
        paintEleven.setAntiAlias(true);
        paintEleven.setColor(getResources().getColor(R.color.color_main_drak));

        chartTop = ScreenUtil.dp2px(context, 34);
        TypedValue v1=new TypedValue();
        getResources().getValue(R.dimen.bp_month_buoys_width, v1, true);
        buoyWidth = ScreenUtil.dp2px(context, v1.getFloat());

        // paintNine draws the selected column's guide lines and the buoy background; paintBig
        // draws the buoy's white text.
        paintNine = new Paint();
        paintNine.setAntiAlias(true);
        paintNine.setStyle(Paint.Style.FILL);
        paintNine.setColor(Color.parseColor("#e55700"));
        paintNine.setStrokeWidth(ScreenUtil.dp2px(context,1));

        paintBig = new Paint();
        paintBig.setAntiAlias(true);
        paintBig.setColor(Color.parseColor("#ffffff"));
        // Created once so that the same instance can be removed with removeCallbacks on a new
        // press and in release.
        longPressRunnable = new LongPressRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as-is whatever the measure mode, so the parent must give
        // definite dimensions.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        // stepX is recomputed on every measure, but scale only while it is still zero; a later
        // height change reaches scale only through setData.
        stepX = (viewWidth - leftMargin) / dayCount;
        if (scale == 0) {
            scale = (viewHeight - topPadding - chartTop - bottomMargin) / 170;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A band of width scale*50 centred at offset 95 covers offsets 70 to 120, the area between
        // the 130 and 80 grid lines. The next band, scale*20 wide at 130, covers 120 to 140, which
        // is 80 to 60.
        paintTwo.setStrokeWidth(scale * 50);
        canvas.drawLine(leftMargin, (chartTop + topPadding) + scale * 95, viewWidth,(chartTop + topPadding) + scale * 95, paintTwo);
        paintThree.setStrokeWidth(scale * 20);
        canvas.drawLine(leftMargin, (chartTop + topPadding) + scale * 130, viewWidth, (chartTop + topPadding) + scale * 130, paintThree);
        // Each label is right-aligned 5 dp left of the plot, with its baseline 4 dp below its grid
        // line. Its offset is 200 minus the value, so 130 sits at scale*70.
        canvas.drawText("200", leftMargin - paintFive.measureText("200")-ScreenUtil.dp2px(context,5), (chartTop + topPadding) + ScreenUtil.dp2px(context,4), paintFive);
        canvas.drawText("130", leftMargin - paintFive.measureText("130")-ScreenUtil.dp2px(context,5), (chartTop + topPadding) + scale * 70+ScreenUtil.dp2px(context,4), paintFive);
        canvas.drawText("80", leftMargin - paintFive.measureText("80")-ScreenUtil.dp2px(context,5), (chartTop + topPadding) + scale * 120+ScreenUtil.dp2px(context,4), paintFive);
        canvas.drawText("60", leftMargin - paintFive.measureText("60")-ScreenUtil.dp2px(context,5), (chartTop + topPadding) + scale * 140+ScreenUtil.dp2px(context,4), paintFive);
        canvas.drawText("30", leftMargin - paintFive.measureText("30")-ScreenUtil.dp2px(context,5), (chartTop + topPadding) + scale * 170+ScreenUtil.dp2px(context,4), paintFive);
        canvas.drawLine(leftMargin, chartTop+topPadding, viewWidth, chartTop + topPadding, paintOne);
        canvas.drawLine(leftMargin, (chartTop + topPadding) + scale * 70, viewWidth, chartTop + topPadding + scale * 70, paintOne);
        canvas.drawLine(leftMargin, (chartTop + topPadding) + scale * 120, viewWidth, chartTop + topPadding + scale * 120, paintOne);
        canvas.drawLine(leftMargin, (chartTop + topPadding) + scale * 140, viewWidth, chartTop + topPadding + scale * 140, paintOne);
        canvas.drawLine(leftMargin, (chartTop + topPadding) + scale * 170, viewWidth, chartTop + topPadding + scale * 170, paintOne);
        //row txt
        canvas.drawText(shiftDate(startDate, 0), leftMargin, viewHeight -  ScreenUtil.dp2px(context,2), paintSix);
        // The middle label is centred under column mid-1 and shows that day's date. For 30 days,
        // mid is 15, so the label shows the start date plus 14 days, centred at leftMargin +
        // 14.5*stepX.
        int mid = dayCount / 2;
        String midStr = shiftDate(startDate, mid-1);
        canvas.drawText(midStr, leftMargin + (mid - 0.5f) * stepX - (paintSix.measureText(midStr)) / 2, viewHeight - ScreenUtil.dp2px(context,2), paintSix);
        // The last date is right-aligned to the view edge instead of centred on its column, so it
        // is not clipped.
        String endStr = shiftDate(startDate, dayCount - 1);
        canvas.drawText(endStr, viewWidth - paintSix.measureText(endStr), viewHeight -  ScreenUtil.dp2px(context,2), paintSix);
        //排除null情况
        if (bpList == null || bpList.size() == 0) {
            String day = context.getResources().getString(R.string.app_empty_bp);
            canvas.drawText(day, viewWidth / 2 - (paintTen.measureText(day)) / 2, topPadding + chartTop + (viewHeight - topPadding-chartTop - bottomMargin) / 2 +ScreenUtil.dp2px(context,7), paintTen);
            return;
        }
        int size = bpList.size();
        // The header appears only without a selection, because the buoy occupies the same strip.
        // The counts are right-aligned, and the label is placed 3 dp to their left using both
        // measured widths.
        if (selectedIndex == -1) {
            paintEleven.setTextSize(ScreenUtil.sp2px(context, 17.1f));
            paintEleven.setTypeface(FontManager.getInstance(context).getDinMedium());
            String point = currentCount + "/" + totalCount;
            float pw = paintEleven.measureText(point);
            canvas.drawText(point, viewWidth - pw, ScreenUtil.dp2px(context, 24), paintEleven);
            paintEleven.setTextSize(ScreenUtil.sp2px(context, 13.3f));
            paintEleven.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            String avgStr = context.getString(R.string.app_avg_bp2);
            float aw = paintEleven.measureText(avgStr);
            canvas.drawText(avgStr, viewWidth - pw - aw - ScreenUtil.dp2px(context, 3), ScreenUtil.dp2px(context, 24), paintEleven);
        }
        //draw data
        for (int i = 0; i < size; i++) {
            AvgBpBean bpBean = bpList.get(i);
            if (bpBean == null)
                continue;
            // Days with a missing entry or with a non-positive value are left blank; onTouchEvent
            // applies the same test, so blank days cannot be selected.
            if (bpBean.getHighPressure() <= 0 || bpBean.getLowPressure() <= 0)
                continue;
            int high = bpBean.getHighPressure();
            int low = bpBean.getLowPressure();
            // Only the top value is capped and the bottom value floored, so a reading of 220/25 is
            // drawn from 200 to 30, while the buoy still prints the raw numbers.
            high = high > 200 ? 200 : high;
            low = low < 30 ? 30 : low;
            // The gradient runs along the same inset segment as the bar, 2.5 dp inside each cap,
            // so its colours line up with the bar's ends.
            Shader shader = new LinearGradient(leftMargin + (i + 0.5f) * stepX, chartTop + topPadding + scale * (200 - high) + ScreenUtil.dp2px(context, 2.5f)
                    , leftMargin + (i + 0.5f) * stepX, chartTop + topPadding + scale * (200 - low) - ScreenUtil.dp2px(context, 2.5f), Color.parseColor("#80e55700"), Color
                    .parseColor("#80f2b111"), Shader.TileMode.CLAMP);
            paintSeven.setShader(shader);
            canvas.drawLine(leftMargin + (i + 0.5f) * stepX, chartTop + topPadding + scale * (200 - high) + ScreenUtil.dp2px(context, 2.5f)
                    , leftMargin + (i + 0.5f) * stepX, chartTop + topPadding + scale * (200 - low) - ScreenUtil.dp2px(context, 2.5f), paintSeven);
            // The high cap hangs 5 dp below the high value's y, and the low cap below sits 5 dp
            // above the low value's y, so both caps stay inside the range.
            RectF oval = new RectF();
            oval.left = leftMargin + (i + 0.5f) * stepX - ScreenUtil.dp2px(context, 4.5f);
            oval.top = chartTop + topPadding + scale * (200 - high);
            oval.right = leftMargin + (i + 0.5f) * stepX + ScreenUtil.dp2px(context, 4.5f);
            oval.bottom = chartTop + topPadding + scale * (200 - high) + ScreenUtil.dp2px(context, 5);
            canvas.drawRoundRect(oval, ScreenUtil.dp2px(context, 1.3f), ScreenUtil.dp2px(context, 1.3f), paintEight);
            RectF oval2 = new RectF();
            oval2.left = leftMargin + (i + 0.5f) * stepX - ScreenUtil.dp2px(context, 4.5f);
            oval2.top = chartTop + topPadding + scale * (200 - low) - ScreenUtil.dp2px(context, 5);
            oval2.right = leftMargin + (i + 0.5f) * stepX + ScreenUtil.dp2px(context, 4.5f);
            oval2.bottom = chartTop + topPadding + scale * (200 - low);
            canvas.drawRoundRect(oval2, ScreenUtil.dp2px(context, 1.3f), ScreenUtil.dp2px(context, 1.3f), paintFour);
            if (i == selectedIndex) {//点击点
                // The guide runs from the bottom of the buoy strip to 1 dp above the high cap,
                // then from 1 dp below the low cap to the bottom of the plot, leaving the bar
                // itself uncovered.
                canvas.drawLine(leftMargin + (i + 0.5f) * stepX, chartTop
                        , leftMargin + (i + 0.5f) * stepX, chartTop + topPadding + scale * (200 - high) - ScreenUtil.dp2px(context, 1), paintNine);
                canvas.drawLine(leftMargin + (i + 0.5f) * stepX, chartTop + topPadding + scale * (200 - low) + ScreenUtil.dp2px(context, 1)
                        , leftMargin + (i + 0.5f) * stepX, viewHeight - bottomMargin, paintNine);
                float centerX = leftMargin + (i + 0.5f) * stepX;
                float centerY = chartTop / 2;
                // The buoy centre is clamped to keep the box within the plot's x range. For
                // example, with leftMargin 90 and buoyWidth 150, a column centred at 100 gets its
                // box centred at 165.
                if (centerX < (leftMargin + buoyWidth / 2)) {
                    centerX = leftMargin + buoyWidth / 2;
                } else if (centerX > (viewWidth - buoyWidth / 2)) {
                    centerX = viewWidth - buoyWidth / 2;
                }
                canvas.drawRoundRect(new RectF(centerX - buoyWidth / 2, 0, centerX + buoyWidth / 2, chartTop), ScreenUtil.dp2px(context, 6.7f)
                        , ScreenUtil.dp2px(context, 6.7f), paintNine);
                paintBig.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                paintBig.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
                // Buoy contents use fixed dp offsets from its left edge: the date at 10, a divider
                // at 42, the high label at 52, then the value and low label placed after the
                // measured widths of the earlier text.
                canvas.drawText(DateUtil2.formatMonthDay(DateUtil2.parseDateToMillis(bpBean.getDate())), centerX - buoyWidth / 2 + ScreenUtil
                        .dp2px(context, 10), ScreenUtil.dp2px(context, 21), paintBig);
                canvas.drawLine(centerX - buoyWidth / 2 + ScreenUtil.dp2px(context, 42), ScreenUtil.dp2px(context, 10)
                        , centerX - buoyWidth / 2 + ScreenUtil.dp2px(context, 42), ScreenUtil.dp2px(context, 24), paintBig);
                paintBig.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                paintBig.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                String hzHigh = context.getString(R.string.app_high_bp);
                float wl = paintBig.measureText(hzHigh);
                canvas.drawText(hzHigh, centerX - buoyWidth / 2 + ScreenUtil
                        .dp2px(context, 52), ScreenUtil.dp2px(context, 22), paintBig);
                paintBig.setTextSize(ScreenUtil.sp2px(context, 19.6f));
                paintBig.setTypeface(FontManager.getInstance(context).getDinMedium());
                String highValue=bpBean.getHighPressure() + "";
                float hightWidth = paintBig.measureText(highValue);
                canvas.drawText(highValue, centerX - buoyWidth / 2 + wl + ScreenUtil
                        .dp2px(context, 53), ScreenUtil.dp2px(context, 23), paintBig);
                paintBig.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                paintBig.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                String hzLow = context.getString(R.string.app_low_bp);
                float lowWidth = paintBig.measureText(hzLow);
                canvas.drawText(hzLow, centerX - buoyWidth / 2 + wl + hightWidth + ScreenUtil
                        .dp2px(context, 60), ScreenUtil.dp2px(context, 22), paintBig);
                paintBig.setTextSize(ScreenUtil.sp2px(context, 19.6f));
                paintBig.setTypeface(FontManager.getInstance(context).getDinMedium());
                canvas.drawText(bpBean.getLowPressure() + "", centerX - buoyWidth / 2 + wl + hightWidth + lowWidth + ScreenUtil
                        .dp2px(context, 61), ScreenUtil.dp2px(context, 23), paintBig);
            }
        }
        // Reports the index on every redraw, including -1 when the selection has been cleared.
        if (listener != null) {
            listener.onSelected(selectedIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle;
        // A press cancels any earlier long-press timer and marks a press as pending. x is clamped
        // into the plot, so a press in the label margin maps to column 0.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(longPressRunnable);
            pressPending = true;
            float x = event.getX();
            float y = event.getY();
            if (x < leftMargin) {
                x = leftMargin;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            // The index is found by truncation. For example, with leftMargin 90 and stepX 33, x =
            // 200 gives (200-90)/33 = 3.3, so column 3; x at viewWidth gives dayCount, which the
            // size check rejects.
            int index = (int) ((x - leftMargin) / stepX);
            // Only a different, drawable column starts the long-press timer. Pressing the
            // already-selected column leaves the selection in place without posting the timer.
            if (bpList != null && bpList.size() != 0 && index != selectedIndex && index < bpList.size()) {
                AvgBpBean entity = bpList.get(index);
                if (entity != null) {
                    if (entity.getHighPressure() > 0 && entity.getLowPressure() > 0) {
                        selectedIndex = index;
                        postDelayed(longPressRunnable, 500);
                    }
                }
            }
            handle = super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            if (x < leftMargin) {
                x = leftMargin;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            int index = (int) ((x - leftMargin) / stepX);
            if (index != selectedIndex) {
                // While dragging, the selection follows the finger, but only onto drawable
                // columns; blank days keep the previous selection.
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (bpList != null && bpList.size() != 0 && index < bpList.size()) {
                        AvgBpBean entity = bpList.get(index);
                        if (entity != null) {
                            if (entity.getHighPressure() > 0 && entity.getLowPressure() > 0) {
                                selectedIndex = index;
                                invalidate();
                            }
                        }
                    }
                    handle = true;
                } else {
                    // Leaving the column before the long press hands the gesture back to the
                    // parent and drops the selection. The posted runnable then finds pressPending
                    // false and does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    pressPending = dragging;
                    clearSelection();
                    handle = super.onTouchEvent(event);
                }
            } else {
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    handle = true;
                } else
                    handle = super.onTouchEvent(event);
            }
        } else {
            // Any other action, such as lift or cancel, ends dragging and clears the selection, so
            // the buoy is shown only while the finger stays down.
            Logger.log(logTag, "other");
            getParent().requestDisallowInterceptTouchEvent(false);
            dragging = false;
            pressPending = false;
            clearSelection();
            handle = super.onTouchEvent(event);
        }
        return handle;
    }

    /**
     * Parses a yyyy-MM-dd date, adds shift days through Calendar so that month and year boundaries
     * roll over, and returns MM-dd. An unparsable date returns an empty string.
     */
    private String shiftDate(String date, int shift) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM-dd");
        String re = "";
        Date d = null;
        try {
            d = dateFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (d != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.add(Calendar.DATE, shift);
            re = dateFormat2.format(cal.getTime());
        }
        return re;
    }
    /**
     * The runnable holds the view only weakly, so a queued callback does not keep the view
     * reachable; after collection, run does nothing.
     */
    private static class LongPressRunnable implements Runnable {
        private WeakReference<BpMonthView> viewRef;

        LongPressRunnable(BpMonthView detector) {
            this.viewRef = new WeakReference<>(detector);
        }

        @Override
        public void run() {
            BpMonthView detector = viewRef.get();
            if (detector != null) {
                detector.longPress();
            }
        }
    }

    /**
     * Receives the selected column index, or -1 when none is selected.
     */
    public interface OnSelectListener {
        void onSelected(int index);
    }
}
