/*
 * Draws a seven-day blood-pressure chart and handles touch selection of its columns. The value
 * axis runs from 200 at the top to 30 at the bottom, split into 170 vertical units, with two
 * shaded reference bands and a date label under each column. Each day with both readings gets a
 * bar between its high and low values, with a rounded cap at each end. A press selects a column
 * and posts a delayed WeakTask that turns a held press into a drag, so the selection then follows
 * the finger. onMeasure must run before drawing or touch, because it computes the column width and
 * unit height that both use.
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
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CareWeekBpView extends View {

    /**
     * Posted 500 ms after a press selects a column. Through its weak reference, a callback still
     * waiting in the message queue does not keep the view alive.
     */
    private WeakTask task;

    private Paint axisTextPaint;
    private Paint dayTextPaint;
    private Paint rangeFillPaint;
    private Paint rangeLinePaint;
    private Paint highCapPaint;
    private Paint lowCapPaint;
    private Paint barPaint;
    private Paint emptyTextPaint;

    /**
     * Width kept free on the left for the axis labels; the columns start here.
     */
    private float chartLeft;
    private float topPadding;
    private float bottomPadding;
    /**
     * Strip at the top where the selection bubble is drawn, above the plot area.
     */
    private float headerHeight;

    /**
     * Pixels per mmHg. For a plot area 170 px tall it is 1 px, so the value 130 sits 200 - 130 =
     * 70 px below the plot top.
     */
    private float unitHeight;
    private float columnWidth;
    private float viewWidth;
    private float viewHeight;

    private List<AvgBpBean> monthBPBeanList;

    /**
     * yyyy-MM-dd date of the first column. setData replaces it only with a non-empty string.
     */
    private String sampleDateStr = "2017-08-01";

    private Context context;

    /**
     * True from ACTION_DOWN until the press ends or moves to another column before dragging
     * starts. drag() checks it, so a task that fires after release does nothing.
     */
    private boolean down;
    private int lastOffset = 0;
    private int lastIndex = 0;

    /**
     * -1 means no column is selected.
     */
    private int selectedIndex = -1;
    private Paint accentPaint;
    private float buoyWidth;
    private Paint selectionPaint;
    private Paint tooltipPaint;
    /**
     * Set by drag() once a press is held for 500 ms. While it is true, moving across columns
     * changes the selection and the parent is blocked from intercepting.
     */
    private boolean downed;

    private OnSelectListener listener;

    public CareWeekBpView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public CareWeekBpView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public CareWeekBpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Both callers clear down first, so in practice any existing selection is dropped and redrawn
     * here.
     */
    private void reset() {
        if (!down && selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
        down = false;
    }

    /**
     * date must not be null, since isEmpty is called on it. The list is kept by reference and
     * redrawn at the next draw.
     */
    public void setData(List<AvgBpBean> monthBPBeanList, String date) {
        this.monthBPBeanList = monthBPBeanList;
        if(!date.isEmpty()) {
            this.sampleDateStr = date;
        }
        invalidate();
    }

    /**
     * Removes a pending long-press task and drops the listener, so neither outlives the view.
     */
    public void release() {
        if (task != null) removeCallbacks(task);
        listener = null;
    }

    private static class WeakTask implements Runnable {

        private WeakReference<CareWeekBpView> refView;

        WeakTask(CareWeekBpView view) {
            refView = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareWeekBpView weekBpView = refView.get();
            if (weekBpView != null) weekBpView.drag();
        }
    }

    /**
     * Converts every size from dp or sp with the constructor's context. It also creates task,
     * which onTouchEvent posts.
     */
    private void initPaints() {

        chartLeft = ScreenUtil.dp2px(context, 25);
        topPadding = ScreenUtil.dp2px(context, 5);
        bottomPadding = ScreenUtil.dp2px(context, 20);

        axisTextPaint = new Paint();
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setColor(Color.parseColor("#ffffff"));
        axisTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        axisTextPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        dayTextPaint = new Paint();
        dayTextPaint.setAntiAlias(true);
        dayTextPaint.setColor(Color.parseColor("#ffffff"));
        dayTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        dayTextPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        rangeFillPaint = new Paint();
        rangeFillPaint.setAntiAlias(true);
        rangeFillPaint.setColor(Color.parseColor("#ffffff"));
        rangeFillPaint.setStyle(Paint.Style.FILL);
        rangeFillPaint.setAlpha(25);

        rangeLinePaint = new Paint();
        rangeLinePaint.setAntiAlias(true);
        rangeLinePaint.setColor(Color.parseColor("#ffffff"));
        rangeLinePaint.setStyle(Paint.Style.FILL);
        rangeLinePaint.setAlpha(50);

        highCapPaint = new Paint();
        highCapPaint.setAntiAlias(true);
        highCapPaint.setColor(getResources().getColor(R.color.colorWhite));
        highCapPaint.setStyle(Paint.Style.FILL);
        highCapPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));

        lowCapPaint = new Paint();
        lowCapPaint.setAntiAlias(true);
        lowCapPaint.setColor(getResources().getColor(R.color.colorWhite));
        lowCapPaint.setStyle(Paint.Style.FILL);
        lowCapPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(ScreenUtil.dp2px(context, 9));
        barPaint.setColor(getResources().getColor(R.color.colorWhite));

        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(Color.parseColor("#ffffff"));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setColor(getResources().getColor(R.color.color_main_drak));

        headerHeight = ScreenUtil.dp2px(context, 34f);

        TypedValue numberValue = new TypedValue();
        // The dimension resource is read as a raw float and then treated as dp, so it must be
        // stored as a float value.
        getResources().getValue(R.dimen.bp_week_buoys_width, numberValue, true);
        buoyWidth = ScreenUtil.dp2px(context, numberValue.getFloat());
        selectionPaint = new Paint();
        selectionPaint.setAntiAlias(true);
        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setColor(Color.parseColor("#ffffff"));
        selectionPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));

        tooltipPaint = new Paint();
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setColor(Color.parseColor("#ec8b00"));

        task = new WeakTask(this);
    }

    // long press: start dragging the selection
    private void drag() {
        if (down) {
            downed = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);

        // Seven day columns share the width to the right of chartLeft.
        columnWidth = (viewWidth - chartLeft) / 7;
        // 170 is the span from 30 to 200 across the plot area, which is the height left after the
        // padding and the header.
        unitHeight = (viewHeight - topPadding - headerHeight - bottomPadding) / 170;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        rangeFillPaint.setStrokeWidth(50 * unitHeight);
        canvas.drawLine(chartLeft, topPadding + headerHeight + 95 * unitHeight, viewWidth, topPadding + headerHeight + 95 * unitHeight, rangeFillPaint);

        rangeLinePaint.setStrokeWidth(20 * unitHeight);
        canvas.drawLine(chartLeft, topPadding + headerHeight + 130 * unitHeight, viewWidth, topPadding + headerHeight + 130 * unitHeight, rangeLinePaint);

        // Each label sits (200 - value) units below the plot top, about 4dp lower so it lines up
        // with that height. It is right-aligned 5dp left of chartLeft.
        canvas.drawText("200", chartLeft - axisTextPaint.measureText("200") - ScreenUtil.dp2px(context, 5), topPadding + headerHeight + ScreenUtil.dp2px(context, 4.0f), axisTextPaint);
        canvas.drawText("130", chartLeft - axisTextPaint.measureText("130") - ScreenUtil.dp2px(context, 5), topPadding + headerHeight +  70 * unitHeight + ScreenUtil.dp2px(context, 4.0f), axisTextPaint);
        canvas.drawText("80", chartLeft - axisTextPaint.measureText("80") - ScreenUtil.dp2px(context, 5), topPadding + headerHeight + 120 * unitHeight + ScreenUtil.dp2px(context, 4.0f), axisTextPaint);
        canvas.drawText("60", chartLeft - axisTextPaint.measureText("60") - ScreenUtil.dp2px(context, 5), topPadding + headerHeight + 140 * unitHeight + ScreenUtil.dp2px(context, 4.0f), axisTextPaint);
        canvas.drawText("30", chartLeft - axisTextPaint.measureText("30") - ScreenUtil.dp2px(context, 5), topPadding + headerHeight + 170 * unitHeight + ScreenUtil.dp2px(context, 4.0f), axisTextPaint);

        // Column i is labelled with the start date plus i days, centred in the column, with its
        // baseline 2dp above the bottom edge.
        for (int i = 0; i < 7; i++) {
            String showDate = getDayLabel(sampleDateStr, i);
            canvas.drawText(showDate, chartLeft + (i + 0.5F) * columnWidth - dayTextPaint.measureText(showDate) / 2.0F, viewHeight - ScreenUtil.dp2px(context, 2), dayTextPaint);
        }

        // Bars are drawn and the listener is notified only when the list has entries; otherwise
        // the empty-state text is shown.
        if(monthBPBeanList != null && monthBPBeanList.size() > 0) {
            int days = monthBPBeanList.size();
            // List position i maps directly to column i.
            for (int i = 0; i < days; i++) {
                AvgBpBean monthBPBean = monthBPBeanList.get(i);
                if(monthBPBean != null) {

                    // Days missing either reading are skipped and leave an empty column.
                    // onTouchEvent uses the same test, so such columns can't be selected.
                    if(monthBPBean.getHighPressure()> 0 && monthBPBean.getLowPressure() > 0) {

                        int hssp = monthBPBean.getHighPressure();
                        int lssp = monthBPBean.getLowPressure();

                        // The clamp affects only the geometry; the bubble prints the raw readings.
                        // A high of 215 is drawn at the top but shown as 215.
                        hssp = hssp > 200 ? 200 : hssp; //最高值不能超过200
                        lssp = lssp < 30 ? 30 : lssp; //最低值不能低于30

                        barPaint.setShader(new LinearGradient(chartLeft + (i + 0.5F) * columnWidth, topPadding + headerHeight + unitHeight * (200 - hssp) + ScreenUtil.dp2px(context, 2.5f),
                                chartLeft + (i + 0.5F) * columnWidth, topPadding + headerHeight + unitHeight * (200 - lssp) - ScreenUtil.dp2px(context, 2.5f),
                                Color.parseColor("#80ffffff"), Color.parseColor("#80ffffff"), Shader.TileMode.CLAMP));

                        // draw pressure bar
                        canvas.drawLine(chartLeft + (i + 0.5F) * columnWidth, topPadding + headerHeight + unitHeight * (200 - hssp) + ScreenUtil.dp2px(context, 2.5f), chartLeft + (i + 0.5F) * columnWidth, topPadding + headerHeight + unitHeight * (200 - lssp) - ScreenUtil.dp2px(context, 2.5f), barPaint);

                        // 绘制上边框
                        RectF hBorder = new RectF();
                        // The high cap is 9dp wide and 5dp tall, with its top at the high value.
                        // The bar starts 2.5dp lower, at the cap's middle, so the cap covers the
                        // bar's end.
                        hBorder.left = chartLeft + (i + 0.5F) * columnWidth - ScreenUtil.dp2px(context, 4.5f);
                        hBorder.top = topPadding + headerHeight + unitHeight * (200 - hssp);
                        hBorder.right = chartLeft + (i + 0.5F) * columnWidth + ScreenUtil.dp2px(context, 4.5f);
                        hBorder.bottom = topPadding + headerHeight + unitHeight * (200 - hssp) + ScreenUtil.dp2px(context, 5);
                        canvas.drawRoundRect(hBorder, ScreenUtil.dp2px(context, 1.3f), ScreenUtil.dp2px(context, 1.3f), highCapPaint);

                        // 绘制下边框
                        RectF lBorder = new RectF();
                        lBorder.left = chartLeft + (i + 0.5F) * columnWidth - ScreenUtil.dp2px(context, 4.5f);
                        // Mirrors the high cap: its bottom edge is at the low value and it extends
                        // 5dp upward.
                        lBorder.top = topPadding + headerHeight + unitHeight * (200 - lssp) - ScreenUtil.dp2px(context, 5);
                        lBorder.right = chartLeft + (i + 0.5F) * columnWidth + ScreenUtil.dp2px(context, 4.5f);
                        lBorder.bottom = topPadding + headerHeight + unitHeight * (200 - lssp);

                        canvas.drawRoundRect(lBorder, ScreenUtil.dp2px(context, 1.3f), ScreenUtil.dp2px(context, 1.3f), lowCapPaint);
                        // The selected column also gets indicator lines and a value bubble.
                        if (i == selectedIndex) {
                            // draw indicator line
                            canvas.drawLine(chartLeft + (i + 0.5F) * columnWidth, headerHeight, chartLeft + (i + 0.5F) * columnWidth, topPadding + headerHeight + unitHeight * (200 - hssp) - ScreenUtil.dp2px(context, 1), selectionPaint);
                            // Runs from 1dp below the low cap to the bottom of the plot area. The
                            // term multiplied by zero adds nothing.
                            canvas.drawLine(chartLeft + (i + 0.5F) * columnWidth, topPadding + headerHeight + unitHeight * (200 - lssp) + ScreenUtil.dp2px(context, 1), chartLeft + (i + 0.5F) * columnWidth, bottomPadding * 0 + viewHeight - bottomPadding, selectionPaint);

                            // draw bubble
                            float anchorX = chartLeft + (i + 0.5F) * columnWidth;
                            float anchorY = headerHeight / 2;
                            // Keeps the bubble within the chart width. Example: chartLeft 75,
                            // column width 40, buoyWidth 100. Column 0 is centred at 95, which is
                            // less than 125, so anchorX becomes 125 and the bubble spans 75 to
                            // 175.
                            if (anchorX < chartLeft + buoyWidth / 2) {
                                anchorX = chartLeft + buoyWidth / 2;
                            } else if (anchorX > viewWidth - buoyWidth / 2) {
                                anchorX = viewWidth - buoyWidth / 2;
                            }
                            RectF rect = new RectF(anchorX - buoyWidth / 2, 0, anchorX + buoyWidth / 2, headerHeight);
                            canvas.drawRoundRect(rect, ScreenUtil.dp2px(context, 6.7f), ScreenUtil.dp2px(context, 6.7f), selectionPaint);

                            // draw texts
                            tooltipPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                            tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                            // The left half of the bubble shows the high reading: the title 10dp
                            // in from the bubble's left edge, then the number 11dp past that edge
                            // plus the title width.
                            String highTitle = context.getString(R.string.app_high_bp);
                            float titleWidth = tooltipPaint.measureText(highTitle);
                            canvas.drawText(highTitle, anchorX - buoyWidth / 2 + ScreenUtil.dp2px(context, 10f), ScreenUtil.dp2px(context, 22f), tooltipPaint);
                            // tooltipPaint is shared by titles and numbers, so its size and
                            // typeface are set again before each piece of text.
                            tooltipPaint.setTextSize(ScreenUtil.sp2px(context, 19.6f));
                            tooltipPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                            canvas.drawText(String.valueOf(monthBPBean.getHighPressure()), anchorX - buoyWidth / 2 + titleWidth + ScreenUtil.dp2px(context, 11.0f), ScreenUtil.dp2px(context, 23f), tooltipPaint);

                            tooltipPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                            tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                            String lowTitle = context.getString(R.string.app_low_bp);
                            float titleWidthLow = tooltipPaint.measureText(lowTitle);
                            // The low reading starts at the bubble's centre, laid out the same way
                            // as the high one.
                            canvas.drawText(lowTitle, anchorX + ScreenUtil.dp2px(context, 10f), ScreenUtil.dp2px(context, 22f), tooltipPaint);
                            tooltipPaint.setTextSize(ScreenUtil.sp2px(context, 19.6f));
                            tooltipPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                            canvas.drawText(String.valueOf(monthBPBean.getLowPressure()), anchorX + titleWidthLow + ScreenUtil.dp2px(context, 11.0f), ScreenUtil.dp2px(context, 23f), tooltipPaint);
                        }
                    }
                }
            }
            // Called on every redraw that has data, including with -1, so listeners can get the
            // same index many times.
            if (listener != null) {
                listener.onIndexSelected(selectedIndex);
            }
        } else {
            String text = context.getResources().getString(R.string.app_empty_bp); //No data
            // Centres the no-data text horizontally and, 7dp lower, vertically within the plot
            // area.
            canvas.drawText(text, viewWidth / 2.0F - emptyTextPaint.measureText(text) / 2.0F, topPadding + headerHeight + (viewHeight - topPadding - headerHeight - bottomPadding) / 2.0F + ScreenUtil.dp2px(context, 7), emptyTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x, y;
        int index;
        // On press, x is clamped to the chart, then the column index is (x - chartLeft) /
        // columnWidth rounded down. With chartLeft 75 and column width 40, x = 160 gives 2.125, so
        // column 2. At x = viewWidth it gives 7, which the size check rejects for a seven-entry
        // list.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            down = true;
            x = event.getX();
            y = event.getY();
            if (x < chartLeft) x = chartLeft;
            else if (x > viewWidth) x = viewWidth;
            index = (int) ((x - chartLeft) / columnWidth);

            if (monthBPBeanList == null || monthBPBeanList.size() == 0) return super.onTouchEvent(event);

            // The selection moves only to a column that has both readings. There is no redraw
            // here, so it appears once drag() redraws after 500 ms.
            if (index != selectedIndex && index < monthBPBeanList.size()) {
                AvgBpBean monthBPBean = monthBPBeanList.get(index);
                if (monthBPBean != null && monthBPBean.getHighPressure() > 0 && monthBPBean.getLowPressure() > 0) {
                    selectedIndex = index;
                    postDelayed(task, 500);
                }
            }
            // Returning true while a column is selected keeps the following move and up events
            // coming to this view.
            return super.onTouchEvent(event) || selectedIndex != -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            x = event.getX();
            y = event.getY();
            if (x < chartLeft) x = chartLeft;
            else if (x > viewWidth) x = viewWidth;
            index = (int) ((x - chartLeft) / columnWidth);
            // The finger moved to another column. If the 500 ms hold has not passed, the gesture
            // goes back to the parent and the selection is cleared; the pending task then finds
            // down false and does nothing.
            if (index != selectedIndex) {
                if (downed) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    down = false;
                    reset();
                    return super.onTouchEvent(event);
                }

                if (monthBPBeanList == null || monthBPBeanList.size() == 0) return true;

                // During a drag, columns without both readings keep the previous selection, but
                // the event is still consumed.
                if (index < monthBPBeanList.size()) {
                    AvgBpBean monthBPBean = monthBPBeanList.get(index);
                    if (monthBPBean != null && monthBPBean.getHighPressure() > 0 && monthBPBean.getLowPressure() > 0) {
                        selectedIndex = index;
                        invalidate();
                    }
                }
                return true;
            } else {
                // Staying in the same column: while dragging, the parent stays blocked from
                // intercepting the gesture.
                if (downed) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    return super.onTouchEvent(event);
                }
                return true;
            }
        } else {
            // Up, cancel and any other action end the gesture.
            up();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Lets the parent intercept again, leaves drag mode, and clears the selection through reset.
     */
    private void up() {
        getParent().requestDisallowInterceptTouchEvent(false);
        downed = false;
        down = false;
        reset();
    }

    /**
     * Receives the selected column, or -1 when none is selected.
     */
    public interface OnSelectListener {
        public void onIndexSelected(int index);
    }

    /**
     * 查询周历
     */
    private String getDayLabel(String date, int diffDay) {
        // Returns the date shifted by diffDay as MM-dd, using the default locale and time zone.
        // Calendar rolls across months: 2017-08-30 plus 3 gives 09-02. A date that doesn't parse
        // yields an empty label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outsdf = new SimpleDateFormat("MM-dd");
        Date sampleDate = null;
        try {
            sampleDate = sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sampleDate != null) {
            Calendar now = Calendar.getInstance();
            now.setTime(sampleDate);
            now.add(Calendar.DAY_OF_MONTH, diffDay);
            return outsdf.format(now.getTime());
        }
        return "";
    }
}
