/*
 * Draws a month-long bar chart of daily average rates between a minimum and a maximum grid line,
 * with start, middle and end dates along the bottom, and lets the user hold and drag to inspect
 * one day. setData stores the list and the range, and computes the column width and vertical scale
 * if the view is already measured; otherwise onMeasure fills them in, and onDraw turns both into
 * bar positions. onTouchEvent maps a touch x to a column index kept in selectedIndex, and a
 * delayed LongPressRunnable calls onLongPress, which enables dragging the selection. While a day
 * is selected, a tooltip replaces the average header. The listener hears the selected index on
 * each draw, and detach or release drop the pending callback and the listener.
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
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RateMonthView extends View {

    private Context context;

    private Paint valueTextPaint;
    private Paint axisTextPaint;
    private Paint gridPaint;
    private Paint barPaint;
    private Paint dotPaint;
    private Paint titlePaint;
    private Paint emptyTextPaint;
    private Paint highlightPaint;
    private Paint tooltipPaint;

    private List<AvgRateBean> rateList;
    /**
     * Shown in the top-right header only while no day is selected.
     */
    private int weekAvgRate;
    /**
     * Top of the plotted range and label of the top grid line; bars above it are skipped. It holds
     * this default until setData replaces it.
     */
    private int maxRate = 120;
    private int minRate = 40;
    private float viewWidth;
    private float viewHeight;

    private float paddingLeft;
    private float paddingTop;
    /**
     * Horizontal pixels per day, (viewWidth - paddingLeft) / dayCount: a 330 px wide view with 30
     * px left padding and 30 days gives 10 px per column.
     */
    private float columnWidth;
    private float barThickness;

    private float headerHeight;
    /**
     * Pixels of plot height per rate unit, (plot height) / (maxRate - minRate); multiplied by
     * maxRate - rate it gives a bar top's offset below the top grid line.
     */
    private float valuePerPixel;
    /**
     * Used both to size the tooltip and to keep it from running past the left padding or the right
     * edge.
     */
    private float tooltipWidth;

    /**
     * Parsed by shiftDate to produce the three bottom date labels.
     */
    private String startDate = "2017-08-01";//yyyy-MM-dd
    /**
     * Number of columns; it equals the list size, or 30 when no list was given.
     */
    private int dayCount = 30;//默认30天

    /**
     * -1 means nothing is selected; otherwise it is an index into rateList whose bar gets the
     * highlight line and tooltip.
     */
    private int selectedIndex = -1;
    private OnSelectListener listener;
    private float paddingBottom;

    /**
     * Becomes true only after a 500 ms hold while the finger is still down; only then does a drag
     * move the selection and keep the parent from intercepting.
     */
    private boolean longPressActive;
    /**
     * onLongPress checks this, so a runnable that fires after the finger lifts has no effect.
     */
    private boolean touchDown;
    private LongPressRunnable longPressRunnable;

    private static class LongPressRunnable implements Runnable {
        /**
         * The queued callback holds the view weakly, so it does not keep the view reachable; if
         * the view was collected, run does nothing.
         */
        private WeakReference<RateMonthView> viewRef;

        LongPressRunnable(RateMonthView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RateMonthView view = viewRef.get();
            if (view != null) {
                view.onLongPress();
            }
        }
    }

    public RateMonthView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public RateMonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }


    public RateMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws only when a selection actually existed.
     */
    private void clearSelection() {
        if (selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
    }

    /**
     * max must differ from min, since their difference divides the plot height.
     */
    public void setData(List<AvgRateBean> rateBeans, String start, int avgRate, int max, int min) {
        rateList = rateBeans;
        // An empty start string keeps the previous start date.
        if (!start.isEmpty()) startDate = start;

      // A null list still gives 30 columns, and onDraw then shows the empty-state text.
      if(rateBeans==null){
          dayCount=30;
      }else dayCount = rateBeans.size();


        // Before the first measure, width and height are 0, so onMeasure fills these in instead.
        // Once set, onMeasure recomputes the column width but keeps the scale.
        if (viewWidth != 0) {
            columnWidth = ((viewWidth - paddingLeft) / dayCount);
        }
        if (viewHeight != 0) {
            valuePerPixel = (viewHeight - paddingTop - headerHeight - paddingBottom) / (max - min);
        }

        weekAvgRate = avgRate;
        maxRate = max;
        minRate = min;

        // Old indices may not fit the new list, so the selection is dropped.
        selectedIndex = -1;
        invalidate();
    }

    public void detach() {
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
        listener = null;
    }


    private void initPaints() {
        // Paddings are converted to pixels once here and used by every layout formula.
        paddingLeft = ScreenUtil.dp2px(context, 30);
        paddingTop = ScreenUtil.dp2px(context, 10);
        paddingBottom = ScreenUtil.dp2px(context, 20);
        barThickness = ScreenUtil.dp2px(context, 9);

        //左边limit
        valueTextPaint = new Paint();
        valueTextPaint.setAntiAlias(true);
        valueTextPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        valueTextPaint.setColor(Color.parseColor("#171c3c"));
        valueTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));

        //底部time
        axisTextPaint = new Paint();
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        axisTextPaint.setColor(Color.parseColor("#333333"));
        axisTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        //分割线
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue tv = new TypedValue();
        getResources().getValue(R.dimen.height_driver, tv, true);
        // The divider height resource is read as a float in dp and converted to pixels.
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context, tv.getFloat()));

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        // Round caps reach half the stroke width past each end point, which is why onDraw insets
        // each bar by barThickness / 2 at both ends.
        barPaint.setStrokeWidth(ScreenUtil.dp2px(context, 9));
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.parseColor("#ff7979"));
        dotPaint.setStyle(Paint.Style.FILL);
        //平均脉率
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(getResources().getColor(R.color.color_main_drak));

        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(Color.parseColor("#331a214b"));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        headerHeight = ScreenUtil.dp2px(context, 34f);
        tooltipWidth = ScreenUtil.dp2px(context, 108.3f);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(Color.parseColor("#fe5351"));
        highlightPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1f));

        tooltipPaint = new Paint();
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setColor(Color.parseColor("#ffffff"));

        // Created once and reused for every postDelayed, so removeCallbacks can find it.
        longPressRunnable = new LongPressRunnable(this);
    }

    private void onLongPress() {
        // Ignored if the finger has already lifted.
        if (touchDown) {
            longPressActive = true;
            invalidate();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as they are, whatever the measure mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        // Recomputed on each measure, so a width change always re-spaces the columns.
        columnWidth = ((viewWidth - paddingLeft) / dayCount);
        if (valuePerPixel == 0) {
            // The scale follows the range that setData set, 120..40 until it runs. For example, a
            // 160 px plot area gives 160 / 80 = 2 px per bpm.
            valuePerPixel = (viewHeight - paddingTop - headerHeight - paddingBottom) / (maxRate - minRate);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //上面的脉频值+横线
        String maxStr = maxRate + "";
        // The label is right-aligned 5.7 dp left of the plot, with its baseline 4 dp below the top
        // grid line.
        canvas.drawText(maxStr, paddingLeft - valueTextPaint.measureText(maxStr) - ScreenUtil.dp2px(context, 5.7f), headerHeight + paddingTop + ScreenUtil.dp2px(context, 4), valueTextPaint);
        canvas.drawLine(paddingLeft, headerHeight + paddingTop, viewWidth, headerHeight + paddingTop, gridPaint);
        //底线+下面的脉频值
        String minStr = minRate + "";
        canvas.drawText(minStr, paddingLeft - valueTextPaint.measureText(minStr) - ScreenUtil.dp2px(context, 5.7f), viewHeight - paddingBottom + ScreenUtil.dp2px(context, 4), valueTextPaint);
        canvas.drawLine(paddingLeft, viewHeight - paddingBottom, viewWidth, viewHeight - paddingBottom, gridPaint);
        //底部日期
        canvas.drawText(shiftDate(startDate, 0), paddingLeft, viewHeight - paddingBottom + ScreenUtil.dp2px(context, 18), axisTextPaint);
        // With 30 days, mid is 15: the label shows the date 14 days after the start, centred at
        // column 14's middle, paddingLeft + 14.5 * columnWidth.
        int mid = dayCount / 2;
        String midStr = shiftDate(startDate, mid - 1);
        canvas.drawText(midStr, paddingLeft + (mid - 0.5f) * columnWidth - axisTextPaint.measureText(midStr) / 2, viewHeight - ScreenUtil.dp2px(context, 2), axisTextPaint);
        String endStr = shiftDate(startDate, dayCount - 1);
        // Right-aligned to the view edge; it shows the date dayCount - 1 days after the start.
        canvas.drawText(endStr, viewWidth - axisTextPaint.measureText(endStr), viewHeight - paddingBottom + ScreenUtil.dp2px(context, 18), axisTextPaint);

        if (rateList != null) {

            // At most 31 bars are drawn, however long the list is.
            int length=31;
            if(rateList.size()>31){
                length=31;
            }else length=rateList.size();

            // The header is laid out right to left: the unit at the edge, the value 4 dp before
            // it, and the label 8 dp before that, each placed by measured widths.
            if (selectedIndex == -1) {
                //右上角limit unit
                titlePaint.setTextSize(ScreenUtil.dp2px(context, 13.3f));
                titlePaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                String unitStr = context.getString(R.string.app_limit_unit);
                float unitWidth = titlePaint.measureText(unitStr);
                canvas.drawText(unitStr, viewWidth - unitWidth, ScreenUtil.dp2px(context, 22), titlePaint);

                //右上角平均脉频值
                titlePaint.setTextSize(ScreenUtil.dp2px(context, 17.1f));
                titlePaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                String avgStr = weekAvgRate + "";
                float rateWidth = titlePaint.measureText(avgStr);
                canvas.drawText(avgStr, viewWidth - unitWidth - rateWidth - ScreenUtil.dp2px(context, 4), ScreenUtil.dp2px(context, 22), titlePaint);
                //右上角平均脉频值 ： 120 前面的字
                titlePaint.setTextSize(ScreenUtil.dp2px(context, 13.3f));
                titlePaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                String txtStr = context.getString(R.string.app_week_avg_rate);
                float txtWidth = titlePaint.measureText(txtStr);
                canvas.drawText(txtStr, viewWidth - unitWidth - rateWidth - txtWidth - ScreenUtil.dp2px(context, 8), ScreenUtil.dp2px(context, 22), titlePaint);
            }
            //脉率值
            for (int i = 0; i < length; i++) {
                float rate = rateList.get(i).getAvgRate();
                // Out-of-range days leave their column empty.
                if (rate < minRate || rate > maxRate) continue;
                // Distance below the top of the range. With max 120, rate 100 and 2 px per unit,
                // the bar top sits 40 px below the top grid line.
                float v = maxRate - rate;

                // The gradient spans exactly the bar's own end points, so every bar fades from red
                // at its top to white at the bottom line.
                barPaint.setShader(new LinearGradient(
                        paddingLeft + (i + .5f) * columnWidth,
                        headerHeight + paddingTop + valuePerPixel * v + barThickness / 2f,  //顶部
                        paddingLeft + (i + .5f) * columnWidth,
                        viewHeight - paddingBottom - barThickness / 2f - ScreenUtil.dp2px(context, 0.5f),   //底部
                        Color.parseColor("#f04745"),
                        Color.parseColor("#ffffff"),
                        Shader.TileMode.CLAMP));

                canvas.drawLine(
                        paddingLeft + (i + .5f) * columnWidth,
                        headerHeight + paddingTop + valuePerPixel * v + barThickness / 2f,
                        paddingLeft + (i + .5f) * columnWidth,
                        viewHeight - paddingBottom - barThickness / 2f - ScreenUtil.dp2px(context, 0.5f),
                        barPaint);


                if (i == selectedIndex) {
                    // The highlight runs from the bottom of the header band down to 1 dp above the
                    // selected bar's top.
                    canvas.drawLine(paddingLeft + (i + .5f) * columnWidth, headerHeight, paddingLeft + (i + .5f) * columnWidth, headerHeight + paddingTop + valuePerPixel * v - ScreenUtil.dp2px(context, 1), highlightPaint);

                    float left = paddingLeft + (i + .5f) * columnWidth;
                    float top = headerHeight / 2f;
                    // Clamps the tooltip centre into [paddingLeft + tooltipWidth / 2, viewWidth -
                    // tooltipWidth / 2], so the tooltip stays clear of the left padding and the
                    // right edge.
                    if (left < paddingLeft + tooltipWidth / 2) {
                        left = paddingLeft + tooltipWidth / 2;
                    } else if (left > viewWidth - (tooltipWidth / 2f)) {
                        left = viewWidth - (tooltipWidth / 2f);
                    }
                    canvas.drawRoundRect(new RectF(left - tooltipWidth / 2f, 0, left + tooltipWidth / 2f, headerHeight), ScreenUtil.dp2px(context, 6.7f), ScreenUtil.dp2px(context, 6.7f), highlightPaint);

                    //选中日期 文字
                    tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 8.8f));
                    tooltipPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

                    // The date text, the divider at 43.3 dp and the value at 53.3 dp are offsets
                    // from the tooltip's left edge.
                    canvas.drawText(DateUtil2.formatMonthDay(DateUtil2.parseDateToMillis(rateList.get(i).getDate())), left - tooltipWidth / 2f + ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 21), tooltipPaint);
                    //绘制|
                    canvas.drawLine(left - tooltipWidth / 2f + ScreenUtil.dp2px(context, 43.3f), ScreenUtil.dp2px(context, 10), left - tooltipWidth / 2f + ScreenUtil.dp2px(context, 43.3f), ScreenUtil.dp2px(context, 24), tooltipPaint);
                    //选中脉率值
                    tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 17.6f));
                    tooltipPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    // The value is truncated to an int for display.
                    String dayAvgStr = (int) rateList.get(i).getAvgRate() + "";
                    float dayAvgWidth = tooltipPaint.measureText(dayAvgStr);
                    canvas.drawText(dayAvgStr, left - tooltipWidth / 2f + ScreenUtil.dp2px(context, 53.3f), ScreenUtil.dp2px(context, 23), tooltipPaint);
                    //选中 bpm
                    tooltipPaint.setTextSize(ScreenUtil.dp2px(context, 8.8f));
                    tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    canvas.drawText(context.getString(R.string.app_limit_unit), left - tooltipWidth / 2f + dayAvgWidth + ScreenUtil.dp2px(context, 56.3f), ScreenUtil.dp2px(context, 22), tooltipPaint);

                }
            }
            // Called on every draw, including with -1, so the listener sees each redraw's current
            // selection.
            if (listener != null) {
                listener.onSelected(selectedIndex);
            }

        }else {
            //无数据提示
            String emptyTxt = context.getResources().getString(R.string.app_empty_rate);
            // Centred horizontally and placed 7 dp below the middle of the plot area.
            canvas.drawText(emptyTxt,viewWidth/2-emptyTextPaint.measureText(emptyTxt)/2,paddingTop+headerHeight+(viewHeight-paddingTop-headerHeight-paddingBottom)/2+ScreenUtil.dp2px(context,7),emptyTextPaint);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press selects a column but does not redraw; the tooltip first appears when onLongPress
        // invalidates.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDown = true;
            longPressActive = false;
            float x = event.getX();
            float y = event.getY();
            if (x < paddingLeft) {
                x = paddingLeft;
            } else if (x > viewWidth) {
                x = viewWidth;
            }

            // With 30 px left padding and 10 px columns, x = 75 gives (75 - 30) / 10 = 4.5, so
            // index 4. An x clamped to viewWidth gives index dayCount, which the size check
            // rejects.
            int index = (int) ((x - paddingLeft) / columnWidth);
            // Empty lists, the already-selected column and indices past the list leave the state
            // unchanged.
            if (rateList == null
                    || rateList.size() == 0
                    || index == selectedIndex
                    || index >= this.rateList.size()) {
            } else {
                AvgRateBean bean = this.rateList.get(index);
                // Days with no value, or a non-positive one, cannot be selected and start no
                // long-press timer.
                if (bean == null || bean.getAvgRate() <= 0) return super.onTouchEvent(event);
                this.selectedIndex = index;

                // If the finger is still down after 500 ms, onLongPress turns on dragging.
                postDelayed(longPressRunnable, 500);

            }
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            if (x < paddingLeft) {
                x = paddingLeft;
            } else if (x > viewWidth) {
                x = viewWidth;
            }

            int index = (int) ((x - paddingLeft) / columnWidth);
            // Only a move into a different column changes anything.
            if (index != selectedIndex) {
                if (longPressActive) {
                    // Once the long press is active, the parent may not intercept, so a drag moves
                    // the selection instead of scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);

                    if (rateList == null
                            || rateList.size() == 0
                            || index == selectedIndex
                            || index >= this.rateList.size()) {
                    } else {
                        AvgRateBean bean = this.rateList.get(index);
                        // Dragging over an empty day keeps the previous selection but still
                        // consumes the event.
                        if (bean == null || bean.getAvgRate() <= 0) return true;
                        this.selectedIndex = index;
                        invalidate();
                    }
                    return true;
                } else {
                    // A drag to another column before the long press fires hands the gesture back
                    // to the parent and drops the pending selection.
                    getParent().requestDisallowInterceptTouchEvent(false);

                    longPressActive = false;
                    clearSelection();
                }
            } else {
                // While holding inside the same column, the event is consumed so the parent cannot
                // take over.
                if (longPressActive) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
        } else {
            // Every other action, such as up or cancel, ends the gesture and clears the selection.
            getParent().requestDisallowInterceptTouchEvent(false);

            touchDown = false;
            longPressActive = false;
            clearSelection();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Parses a yyyy-MM-dd string, adds shift days with Calendar, and formats the result as MM-dd;
     * a shift of 14 from the first of a month gives the 15th.
     */
    private String shiftDate(String date, int shift) {
        SimpleDateFormat spft = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat spftTarget = new SimpleDateFormat("MM-dd");
        Date d = null;
        try {
            d = spft.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unparsable date yields an empty label instead of an exception.
        if (d == null) return "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.add(Calendar.DATE, shift);
        return spftTarget.format(calendar.getTime());
    }

    /**
     * Receives the selected column index, or -1 when nothing is selected.
     */
    public interface OnSelectListener {
        void onSelected(int index);
    }

    /**
     * Does the same as detach: removes the pending long-press callback and drops the listener.
     */
    public void release() {
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
        listener = null;
    }
}
