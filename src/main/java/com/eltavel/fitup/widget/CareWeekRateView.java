/*
 * Draws a week of average heart rates as up to seven rounded vertical bars, with a minRate/maxRate
 * scale on the left and date labels below. setData supplies the list, the first day and the rate
 * range, and onMeasure and setData both derive the column width and the pixels-per-unit scale that
 * onDraw relies on. onDraw paints labels and bars, adds a cursor line and value tooltip over the
 * selected column, and then reports the selection to the listener. onTouchEvent maps touch x to a
 * column: a press selects a column, and after a 500 ms hold the posted pressTask enables dragging,
 * so moves slide the selection instead of clearing it; release() cancels that task and drops the
 * listener.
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
import com.eltavel.fitup.band.bean.AvgRateBean;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 心率周视图
 */

public class CareWeekRateView extends View {
    private Paint axisLabelPaint,dayLabelPaint,barPaint,highlightPaint,backgroundPaint,cursorPaint,emptyTextPaint,accentPaint;
    /**
     * columnWidth is one seventh of the width right of leftPadding, rateScale is pixels per
     * heart-rate unit, and chartTop is the band reserved above the plot for the tooltip.
     */
    private float leftPadding,topPadding,bottomPadding,barWidth,viewWidth,viewHeight,columnWidth,rateScale, tooltipWidth,chartTop;
    private List<AvgRateBean> rateList;
    /**
     * Used by getDayLabel until setData passes a non-empty date; it must be in yyyy-MM-dd form or
     * every day label comes out empty.
     */
    private String startDate = "2017-08-01";
    private Context context;
    private int counter = 0;
    /**
     * selectedIndex -1 means no column is selected; maxRate and minRate bound the plotted range
     * and only rates inside it get a bar.
     */
    private int selectedIndex = -1, maxRate = 120, minRate = 40;
    private OnIndexSelectedListener listener;
    /**
     * touching is true while a press that started on this view is still down; dragging becomes
     * true only when pressTask fires during such a press.
     */
    private boolean touching,dragging;
    private WeakViewRunnable pressTask;
    public CareWeekRateView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public CareWeekRateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public CareWeekRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public void setListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the selection only when no press is active, then ends the press state; the touch
     * handler sets touching false first, so its calls always clear the selection.
     */
    private void resetSelection() {
        if (!touching && selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
        touching = false;
    }

    /**
     * rateScale is recomputed here because the range may change; before the first measure
     * viewHeight is 0, so the scale stays wrong until onMeasure runs. Equal maxRate and minRate
     * divide a float by zero and give an infinite scale rather than an exception.
     */
    public void setData(List<AvgRateBean> rateList, String startDate, int maxRate, int minRate) {
        this.rateList = rateList;
        if (!startDate.isEmpty())
            this.startDate = startDate;
        this.maxRate = maxRate;
        this.minRate = minRate;
        rateScale = (viewHeight - topPadding - chartTop - bottomPadding) / (maxRate - minRate);
        invalidate();
    }

    /**
     * 释放定时器
     */

    public void release(){
        // Cancels a pending long-press task so it cannot run after the view is torn down.
        if (pressTask != null) {
            removeCallbacks(pressTask);
        }
        listener = null;
    }

    private void initPaints() {
        leftPadding = ScreenUtil.dp2px(context, 25f);
        topPadding = ScreenUtil.dp2px(context, 10f);
        bottomPadding = ScreenUtil.dp2px(context, 20f);
        barWidth = ScreenUtil.dp2px(context, 14f);

        axisLabelPaint = new Paint();
        axisLabelPaint.setAntiAlias(true);
        axisLabelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        axisLabelPaint.setColor(Color.parseColor("#ffffff"));
        axisLabelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        dayLabelPaint = new Paint();
        dayLabelPaint.setAntiAlias(true);
        dayLabelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        dayLabelPaint.setColor(Color.parseColor("#ffffff"));
        dayLabelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(ScreenUtil.dp2px(context,14f));
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#ffe2e2"));
        backgroundPaint.setStyle(Paint.Style.FILL);

        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(getResources().getColor(R.color.colorWhite));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context,23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setColor(getResources().getColor(R.color.color_main_drak));

        chartTop = ScreenUtil.dp2px(context,34f);

        TypedValue value = new TypedValue();
        // The dimen is read as a raw float and then converted as dp, so the resource must hold a
        // plain float value.
        getResources().getValue(R.dimen.hr_week_buoys_width, value, true);
        tooltipWidth = ScreenUtil.dp2px(context,value.getFloat());

        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.FILL);
        cursorPaint.setColor(Color.parseColor("#ffffff"));
        cursorPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1f));

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.parseColor("#fe5351"));

        pressTask = new WeakViewRunnable(this);
    }
    /**
     * Runs from pressTask; if the finger was lifted or the press was cancelled by a move before
     * 500 ms, touching is false and nothing changes.
     */
    private void startDragging() {
        if (touching) {
            dragging = true;
            invalidate();
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)viewWidth, (int)viewHeight);
        // For example, a 725 px width with a 25 px leftPadding gives 100 px per column.
        columnWidth = (viewWidth - leftPadding) / 7;
        // Pixels per heart-rate unit over the span maxRate minus minRate (80 by default). With the
        // default span, a plot height of 200 px gives 2.5 px per unit, so a rate of 100 with
        // maxRate 120 sits 50 px below the plot top.
        rateScale = (viewHeight - topPadding - chartTop - bottomPadding) / (maxRate - minRate);
     }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //value
        canvas.drawText("" + maxRate, leftPadding - axisLabelPaint.measureText("" + maxRate) - ScreenUtil.dp2px(context,5.7f), chartTop + topPadding + ScreenUtil.dp2px(context,4f), axisLabelPaint);
        // Both range labels sit right-aligned 5.7 dp left of leftPadding, maxRate at the top of
        // the plot and minRate at its bottom edge.
        canvas.drawText("" + minRate, leftPadding - axisLabelPaint.measureText("" + minRate) - ScreenUtil.dp2px(context,5.7f), viewHeight - bottomPadding + ScreenUtil.dp2px(context,4f), axisLabelPaint);

        //day
        for (int i = 0; i < 7; ++i) {
            // Label i is startDate plus i days, centred under column i.
            String text = getDayLabel(startDate, i);
            canvas.drawText(text, leftPadding + (i + 0.5f) * columnWidth - dayLabelPaint.measureText(text) / 2,viewHeight - bottomPadding + ScreenUtil.dp2px(context,18f), dayLabelPaint);
        }
        if (rateList != null &&rateList.size()>0) {
            // Only the first seven entries are drawn, and a rate outside minRate..maxRate leaves
            // its column empty.
            int size = rateList.size() > 7 ? 7 : rateList.size();
            for (int i = 0; i < size; ++i) {
                float currentRate = rateList.get(i).getAvgRate();
                if (currentRate<minRate||currentRate>maxRate)
                    continue;
                //bar
                barPaint.setShader(new LinearGradient(leftPadding + (i + 0.5f) * columnWidth, chartTop + topPadding + rateScale * (maxRate - currentRate) + barWidth / 2,
                        leftPadding + (i + 0.5f) * columnWidth, viewHeight - bottomPadding - barWidth / 2 - ScreenUtil.dp2px(context,0.5f),
                        Color.parseColor("#ffffff"), Color.parseColor("#fe5351"), Shader.TileMode.CLAMP));

                // A ROUND cap extends the stroke half its width past each endpoint, so both ends
                // are inset by barWidth/2 to keep the bar inside the plot. With rateScale 2.5 and
                // maxRate 120, a rate of 100 starts 50 px below the plot top. The gradient runs
                // from white at the top to red at the bottom and is rebuilt per bar because its
                // endpoints depend on the rate.
                canvas.drawLine(leftPadding + (i + 0.5f) * columnWidth, chartTop + topPadding + rateScale * (maxRate - currentRate) + barWidth / 2,
                        leftPadding + (i + 0.5f) * columnWidth, viewHeight - bottomPadding - barWidth / 2 - ScreenUtil.dp2px(context,0.5f), barPaint);
                if (i == selectedIndex) {
                    // The cursor runs from the tooltip's bottom edge down to 1 dp above the bar's
                    // value point.
                    canvas.drawLine(leftPadding + (i + 0.5f) * columnWidth, chartTop,
                            leftPadding + (i + 0.5f) * columnWidth, chartTop + topPadding + rateScale * (maxRate - currentRate)-ScreenUtil.dp2px(context,1f), cursorPaint);

                    float textX = leftPadding + (i + 0.5f) * columnWidth;
                    float rectY = chartTop / 2;
                    // The tooltip is centred on the column but clamped to stay between leftPadding
                    // and the right edge; with tooltipWidth 60 and leftPadding 25, a column centre
                    // at 50 moves to 55.
                    if (textX < leftPadding + tooltipWidth / 2) {
                        textX = leftPadding + tooltipWidth / 2;
                    } else if (textX > viewWidth - tooltipWidth / 2) {
                        textX = viewWidth - tooltipWidth / 2;
                    }
                    canvas.drawRoundRect(new RectF(textX - tooltipWidth / 2, 0, textX + tooltipWidth / 2, chartTop), ScreenUtil.dp2px(context, 6.7f), ScreenUtil.dp2px(context, 6.7f), cursorPaint);

                    // highlightPaint is shared by the number and the unit, so its size and
                    // typeface are set before each text.
                    highlightPaint.setTextSize(ScreenUtil.dp2px(context,17.6f));
                    highlightPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    // The value is truncated, so 72.8 shows as 72.
                    String number = (int)rateList.get(i).getAvgRate() + "";
                    float numberLength =highlightPaint.measureText(number);

                    canvas.drawText(number,textX - tooltipWidth / 2+ScreenUtil.dp2px(context,10f),ScreenUtil.dp2px(context,23f),highlightPaint);

                    highlightPaint.setTextSize(ScreenUtil.dp2px(context,8.8f));
                    highlightPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    // The unit follows the measured number width with 3 dp more gap than the
                    // number's own 10 dp inset.
                    canvas.drawText(context.getString(R.string.app_limit_unit),textX - tooltipWidth / 2+numberLength+ScreenUtil.dp2px(context,13f),ScreenUtil.dp2px(context,22f),highlightPaint);
                }


            }
            // Called on every draw that has data, including with -1 when nothing is selected.
            if (listener != null)
                listener.onIndexSelected(selectedIndex);
        }else {
            String emptyText = context.getResources().getString(R.string.app_empty_rate);
            canvas.drawText(emptyText, viewWidth / 2 - emptyTextPaint.measureText(emptyText)/2, topPadding + chartTop +(viewHeight-topPadding-chartTop-bottomPadding)/2 + ScreenUtil.dp2px(context,7f), emptyTextPaint);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // On press, x is clamped into the chart so the column index starts at 0; a column is
        // selected only if it exists in the list, differs from the current selection and has a
        // positive average.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            float x = event.getX();
            float y = event.getY();

            if (x < leftPadding)
                x =  leftPadding;
            else if (x > viewWidth)
                x =  viewWidth;

            int index = (int) ((x - leftPadding) / columnWidth);

            if (rateList != null && rateList.size() != 0 && index != selectedIndex && index < rateList.size()) {
                AvgRateBean stepBean = rateList.get(index);
                if (stepBean != null && stepBean.getAvgRate() > 0) {
                    selectedIndex = index;
                    // selection becomes draggable after a long press
                    postDelayed(pressTask, 500);
                }
            }
            // Returning true while a column is selected keeps the following move and up events
            // coming to this view.
            result= super.onTouchEvent(event) || selectedIndex != -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();

            if (x < leftPadding)
                x = leftPadding;
            else if (x > viewWidth)
                x = viewWidth;

            int index = (int) ((x - leftPadding) / columnWidth);

            // When the finger crosses into another column, a drag keeps the gesture from the
            // parent and moves the selection to columns with a positive rate. Without a drag the
            // move is treated as the parent's scroll: the parent may intercept again, the
            // selection is cleared, and touching false stops a pending pressTask from starting a
            // drag.
            if (index != selectedIndex) {
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (rateList != null && rateList.size() != 0 && index < rateList.size()) {
                        AvgRateBean stepBean = rateList.get(index);
                        if (stepBean != null && stepBean.getAvgRate() > 0) {
                            selectedIndex = index;
                            invalidate();
                        }
                    }
                    result=true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touching = false;
                    resetSelection();
                    result= super.onTouchEvent(event);
                }
            } else if (dragging) {
                getParent().requestDisallowInterceptTouchEvent(true);
                result=true;
            } else {
                result= super.onTouchEvent(event);
            }
        } else {
            // Up, cancel and any other action end the drag, clear the selection and let the parent
            // intercept again.
            getParent().requestDisallowInterceptTouchEvent(false);
            dragging = false;
            touching = false;
            resetSelection();
            result= super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * The posted task holds the view only weakly, so a pending callback does not keep the view
     * alive, and it does nothing once the view is collected.
     */
    private static class WeakViewRunnable implements Runnable {

        private WeakReference<CareWeekRateView> viewRef;

        WeakViewRunnable(CareWeekRateView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareWeekRateView view = viewRef.get();
            if (view != null)
                view.startDragging();
        }
    };

    /**
     * Receives the selected column index, or -1 when none is selected.
     */
    public interface OnIndexSelectedListener {
        void onIndexSelected(int index);
    }

    /**
     * Adds offset days through Calendar, so months roll over: "2017-08-30" with offset 3 gives
     * "09-02". A date that fails to parse prints the stack trace and yields an empty label; the
     * default locale and time zone apply.
     */
    private String getDayLabel(String baseDateStr, int offset) {
        SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfOut = new SimpleDateFormat("MM-dd");

        Date baseDate = null;
        try {
            baseDate = sdfIn.parse(baseDateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (baseDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(baseDate);

            cal.add(Calendar.DATE, offset);
            return sdfOut.format(cal.getTime());
        }

        return "";
    }

}
