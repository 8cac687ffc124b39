/*
 * Draws a seven-column bar chart of average rates between minRate and maxRate, with a date label
 * under each column and a header that shows either the week average or a tooltip for the touched
 * column. setData supplies the list, start date, average and range and derives valueScale;
 * onMeasure fixes dayWidth and a fallback valueScale; onDraw reads both. Touch handling shares
 * selectedIndex, touching and longPressed with a DelayedRedraw task posted 500 ms after a press:
 * only after that task has fired can a drag move the selection, and lifting the finger clears it.
 * Call release when the view is discarded so the pending task and the listener are dropped.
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

public class RateWeekView extends View {
    private Context context;

    /**
     * Width of the left strip that holds the max and min labels; the seven day columns share the
     * rest of the width.
     */
    private float leftPadding;
    private float topPadding;
    private float bottomPadding;
    private float barWidth;

    private int maxRate = 120;
    private int minRate = 40;
    /**
     * Pixels per unit of rate in the plot area: a value v sits valueScale * (maxRate - v) below
     * the top grid line. Zero means not yet computed.
     */
    private float valueScale;
    /**
     * Width of one day column, set in onMeasure; onTouchEvent divides touch x by it to pick a
     * column.
     */
    private float dayWidth;
    private String startDate="2017-08-01";
    private List<AvgRateBean> rates;
    private int avgRate=0;
    private Paint labelPaint;
    private Paint dayLabelPaint;
    private Paint gridPaint;
    private Paint barPaint;
    private Paint avgPaint;
    private Paint emptyPaint;
    private float headerHeight;
    private float tooltipWidth;
    private Paint highlightPaint;
    private Paint valuePaint;
    /**
     * Index into rates of the highlighted column, or -1 for none; while it is set, onDraw shows
     * the tooltip for it instead of the average header.
     */
    private int selectedIndex = -1;
    private float viewWidth;
    private float viewHeight;
    private OnSelectListener listener;
    /**
     * Posted 500 ms after a press selects a column; when it runs while the finger is still down it
     * sets longPressed.
     */
    private DelayedRedraw refreshTask;
    /**
     * True once the delayed task has fired during the current touch; only then do drags move the
     * selection and keep the parent from intercepting.
     */
    private boolean longPressed;
    /**
     * True from a down event until the gesture ends or is abandoned; onLongPress and resetTouch
     * both test it.
     */
    private boolean touching;

    public RateWeekView(Context context) {
        super(context);
        this.context=context;
        initPaints();
    }

    public RateWeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initPaints();
    }

    public RateWeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initPaints();
    }


    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels a pending long-press task and drops the listener, so nothing runs against this view
     * after it is discarded.
     */
    public void release() {
        if (refreshTask != null) {
            removeCallbacks(refreshTask);
        }
        listener = null;
    }

    /**
     * Clears the selection and redraws only when no touch is in progress, then marks the touch as
     * ended; callers set touching to false first when the selection should go.
     */
    private void resetTouch() {
        if (!touching && selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
        touching = false;
    }
    /**
     * An empty date keeps the previous start date. valueScale is recomputed here only once the
     * view has a height; before that, onMeasure computes it. Example: a plot area of 160 px with
     * max 120 and min 40 gives 160 / 80 = 2 px per unit. Any selection is cleared before the
     * redraw.
     */
    public void setData(List<AvgRateBean> rate,String date,int avg,int max,int min){
        this.rates=rate;
        if (!date.isEmpty()){
            this.startDate=date;
        }
        this.avgRate=avg;
        this.maxRate=max;
        this.minRate=min;
        if (viewHeight != 0) {
            valueScale = (viewHeight - topPadding - headerHeight - bottomPadding) / (maxRate - minRate);
        }
        selectedIndex = -1;
        invalidate();
    }
    /**
     * Converts the fixed dp and sp sizes to pixels and builds each Paint once, so onDraw only
     * changes text size, typeface and shader on them; it also creates the long-press task.
     */
    private void initPaints() {
        leftPadding = ScreenUtil.dp2px(context, 30f);
        topPadding = ScreenUtil.dp2px(context, 5f);
        bottomPadding = ScreenUtil.dp2px(context, 20f);
        barWidth = ScreenUtil.dp2px(context, 14f);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        labelPaint.setColor(0xFF171c3c);
        labelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        dayLabelPaint = new Paint();
        dayLabelPaint.setAntiAlias(true);
        dayLabelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        dayLabelPaint.setColor(0xFF333333);
        dayLabelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);

        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue tv=new TypedValue();
        getResources().getValue(R.dimen.height_driver,tv,true);
        // The divider thickness is read from a dimen resource as a raw float and then treated as
        // dp.
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context, tv.getFloat()));

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        // The stroke equals barWidth, and a round cap extends half of it beyond each end point,
        // which is why onDraw insets both bar ends by barWidth / 2.
        barPaint.setStrokeWidth(ScreenUtil.dp2px(context, 14f));
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        avgPaint = new Paint();
        avgPaint.setAntiAlias(true);
        avgPaint.setColor(getResources().getColor(R.color.color_main_drak));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(0x331a214b);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context,23.1f));
        emptyPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        headerHeight = ScreenUtil.dp2px(context, 34);
        tooltipWidth = ScreenUtil.dp2px(context, 65.3f);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(0xFFfe5351);
        highlightPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(0xFFFFFFFF);
        refreshTask = new DelayedRedraw(this);

    }

    /**
     * Runs from the delayed task; if the finger has lifted or moved to another column meanwhile,
     * touching is false and nothing happens.
     */
    private void onLongPress() {
        if (touching) {
            longPressed = true;
            invalidate();
        }
    }
    /**
     * Takes both spec sizes as given whatever the mode, derives dayWidth from the width, and
     * computes valueScale only if setData has not already done so.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth =MeasureSpec.getSize(widthMeasureSpec);
        viewHeight =MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        // Computed from the current measured width. Example: width 730 with leftPadding 30
        // gives 100px per day column.
        dayWidth = (viewWidth - leftPadding) / 7;

        // Fallback uses the current range span, maxRate - minRate.
        if (valueScale == 0) {
            // With the default range of 120 to 40 the span is 80, so a 240 px plot area yields 3
            // px per unit.
            valueScale = (viewHeight -topPadding- headerHeight - bottomPadding ) / (maxRate - minRate);
        }

    }

    /**
     * Draws the two grid lines with the max and min labels and seven date labels, then either the
     * bars with the average header or tooltip, or a centred empty message when there is no data.
     * With data, the listener receives selectedIndex on every draw, -1 included.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // label max - left top
        String labelMax = maxRate +"";
        canvas.drawText(labelMax, leftPadding - labelPaint.measureText(labelMax) - ScreenUtil.dp2px(context, 5.7f), headerHeight+topPadding + ScreenUtil.dp2px(context, 4f), labelPaint);
        canvas.drawLine(leftPadding, headerHeight+topPadding, viewWidth, headerHeight+topPadding, gridPaint);
        String labelMin = minRate +"";
        canvas.drawText(labelMin, leftPadding - labelPaint.measureText(labelMin)-ScreenUtil.dp2px(context, 5.7f), viewHeight - bottomPadding +ScreenUtil.dp2px(context, 4f), labelPaint);
        canvas.drawLine(leftPadding, viewHeight - bottomPadding, viewWidth, viewHeight - bottomPadding, gridPaint);

        // Date labels are drawn for all seven columns even when fewer values exist, each centred
        // under its column.
        for (int i = 0; i < 7; i++) {
            String dayLabel = getDayLabel(startDate,i);
            canvas.drawText(dayLabel, leftPadding + dayWidth * (i + 0.5f) - dayLabelPaint.measureText(dayLabel) / 2, viewHeight - bottomPadding + ScreenUtil.dp2px(context, 18f), dayLabelPaint);
        }

        if (rates != null && rates.size()>0) {
            // At most the first seven values are drawn, one per column.
            int len = rates.size() > 7 ? 7 : rates.size();
            // The average header is right-aligned on one baseline: the unit at the right edge, the
            // value 4 dp left of it and the caption 4 dp further left.
            if (selectedIndex == -1) {
                avgPaint.setTextSize(ScreenUtil.dp2px(context, 13.3f));
                avgPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                String unit= context.getString(R.string.app_limit_unit);
                float wUnit = avgPaint.measureText(unit);
                canvas.drawText(unit, viewWidth - wUnit, ScreenUtil.dp2px(context,22f), avgPaint);

                avgPaint.setTextSize(ScreenUtil.dp2px(context,17.1f));
                avgPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                String value = avgRate + "";
                float wAvg = avgPaint.measureText(value);
                canvas.drawText(value, viewWidth - wUnit - wAvg - ScreenUtil.dp2px(context, 4f), ScreenUtil.dp2px(context,22f), avgPaint);

                avgPaint.setTextSize(ScreenUtil.dp2px(context,13.3f));
                avgPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                String tip= context.getString(R.string.app_week_avg_rate);
                float wTip = avgPaint.measureText(tip);
                canvas.drawText(tip, viewWidth - wUnit - wAvg - wTip - ScreenUtil.dp2px(context, 8f), ScreenUtil.dp2px(context,22f), avgPaint);
            }

            if (rates!=null && rates.size()>0) {
                for (int i = 0; i < len; i++) {
                    float item = rates.get(i).getAvgRate();
                    // Values outside the range, zero included, get no bar, leaving that column
                    // empty.
                    if (!(item >= minRate && item <= maxRate)) continue;
                    // Distance below the top of the range; for max 120 and value 80 at 2 px per
                    // unit, the bar top is 80 px below the top grid line.
                    float distance = maxRate - item;
                    // The gradient spans exactly the bar's end points, so each bar shades fully
                    // from the first colour at its top to the second at its bottom whatever its
                    // height.
                    barPaint.setShader(new LinearGradient(leftPadding + dayWidth * (i + 0.5f), headerHeight+topPadding + valueScale * distance + barWidth / 2,
                            leftPadding + dayWidth * (i + 0.5f), viewHeight - bottomPadding - barWidth / 2 - ScreenUtil.dp2px(context, 0.5f),
                            Color.parseColor("#f04745"), Color.parseColor("#ffffff"), Shader.TileMode.CLAMP));
                    canvas.drawLine(leftPadding + dayWidth * (i + 0.5f), headerHeight+topPadding + valueScale * distance + barWidth / 2, leftPadding + dayWidth * (i + 0.5f),
                            viewHeight - bottomPadding - barWidth / 2 - ScreenUtil.dp2px(context, 0.5f), barPaint);

                    // highlight data

                    if (i == selectedIndex) {
                        // Vertical marker from the header's bottom edge down to 1 dp above the
                        // visible top of the bar.
                        canvas.drawLine(leftPadding + dayWidth * (i + 0.5f), headerHeight, leftPadding + dayWidth * (i + 0.5f), headerHeight+topPadding + valueScale * distance - ScreenUtil.dp2px(context, 1f), highlightPaint);
                        float left = leftPadding + dayWidth * (i + 0.5f);
                        float top = 0;
                        // Clamps the tooltip centre so the box stays between the label strip and
                        // the right edge; for the first column, whose centre is leftPadding +
                        // dayWidth / 2, the box shifts right whenever dayWidth is narrower than
                        // tooltipWidth.
                        if (left < leftPadding + tooltipWidth / 2) {
                            left = leftPadding + tooltipWidth / 2;
                        } else if (left > viewWidth - tooltipWidth / 2) {
                            left = viewWidth - tooltipWidth / 2;
                        }
                        canvas.drawRoundRect(new RectF(left - tooltipWidth / 2, top, left + tooltipWidth / 2, headerHeight), ScreenUtil.dp2px(context, 6.7f), ScreenUtil.dp2px(context, 6.7f), highlightPaint);
                        float h = headerHeight / 2;
                        valuePaint.setTextSize(ScreenUtil.dp2px(context,17.6f));
                        valuePaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                        String value = (int) rates.get(i).getAvgRate() + "";
                        float wRate = valuePaint.measureText(value);
                        // The value text starts 10 dp inside the box, and the unit follows 3 dp
                        // after the value's measured width.
                        canvas.drawText(value, left - (tooltipWidth) / 2 + ScreenUtil.dp2px(context, 10f), ScreenUtil.dp2px(context,23f), valuePaint);

                        valuePaint.setTextSize(ScreenUtil.dp2px(context,8.8f));
                        valuePaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                        String unit = context.getString(R.string.app_limit_unit);
                        canvas.drawText(unit, left - (tooltipWidth) / 2 + wRate + ScreenUtil.dp2px(context, 13.0f), ScreenUtil.dp2px(context,22f), valuePaint);
                    }

                }

            }
            if (listener != null) {
                listener.onSelected(selectedIndex);
            }
        } else {
            // The empty message is centred horizontally and placed in the vertical middle of the
            // plot area, with 7 dp added to the baseline.
            String empty=context.getResources().getString(R.string.app_empty_rate);
            canvas.drawText(empty,
                    viewWidth / 2 - emptyPaint.measureText(empty) / 2,
                    topPadding + headerHeight + (viewHeight - topPadding - headerHeight - bottomPadding) / 2 + ScreenUtil.dp2px(context,7f),
                    emptyPaint);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press cancels any pending long-press task and marks the touch as started before a
        // column is chosen.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(refreshTask);
            touching = true;
            float x = event.getX();
            float y = event.getY();

            // Clamping x keeps the column index from going negative; for example x = leftPadding +
            // 2.5 * dayWidth gives column 2.
            if (x < leftPadding) {
                x = leftPadding;
            } else if (x > viewWidth) {
                x = viewWidth;
            }

            int j = (int) ((x - leftPadding) / dayWidth);
            // The press leaves the selection unchanged when there is no data, when it lands on the
            // already selected column or past the last value, or when the value there is missing
            // or not positive.
            if (rates == null || rates.size()==0) {
                return super.onTouchEvent(event);
            }
            if (j == selectedIndex) {
                return super.onTouchEvent(event);
            }

            if (j >= rates.size()) {
                return super.onTouchEvent(event);
            }
            AvgRateBean avgRateBean = rates.get(j);
            if (avgRateBean == null || avgRateBean.getAvgRate() <= 0) {
                return super.onTouchEvent(event);
            }


            // Nothing invalidates here, so the new selection is drawn only when the task posted
            // next fires while the finger is still down; a tap released before 500 ms clears it
            // again in the final branch.
            selectedIndex = j;
            postDelayed(refreshTask, 500L);
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            if (x < leftPadding) {
                x = leftPadding;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            int j = (int) ((x - leftPadding) / dayWidth);

            if (j != selectedIndex) {
                // After a long press the parent is kept from intercepting, so a parent such as a
                // scrolling container does not take over the drag, and the same checks as on a
                // press decide whether the new column becomes selected.
                if (longPressed) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (rates == null || rates.size()==0) {
                        return true;
                    }

                    if (j == selectedIndex) {
                        return true;
                    }

                    if (j >= rates.size()) {
                        return true;
                    }

                    AvgRateBean avgRateBean = rates.get(j);
                    if (avgRateBean == null || avgRateBean.getAvgRate() <= 0) {
                        return true;
                    }

                    selectedIndex = j;
                    invalidate();
                    return true;
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                // On this path longPressed is false, so touching becomes false: resetTouch then
                // clears the selection, and the still-pending task does nothing when it runs.
                this.touching = longPressed;
                resetTouch();
                return super.onTouchEvent(event);
            }
            if (longPressed) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            return super.onTouchEvent(event);
        } else {
            // Any other action, such as up or cancel, ends the gesture: the parent may intercept
            // again, both flags are cleared and the selection is removed.
            getParent().requestDisallowInterceptTouchEvent(false);
            longPressed = false;
            touching = false;
            resetTouch();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Parses start as yyyy-MM-dd, adds position days with Calendar so months and years roll over,
     * and returns MM-dd; an unparsable start yields an empty label. For example, the last day of a
     * month plus 1 gives the first day of the next month.
     */
    private String getDayLabel(String start,int position) {
        SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dft= new SimpleDateFormat("MM-dd");
        Date dateTime = null;
        try {
            dateTime = format.parse(start);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String label="";
        if (dateTime!=null){
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateTime);
            cal.add(Calendar.DATE, position);
            label=dft.format(cal.getTime());
        }
        return label;

    }
    public interface OnSelectListener {
        void onSelected(int index);
    }

    /**
     * Holds the view only through a WeakReference, so once the view is no longer reachable
     * elsewhere the posted task does nothing when it runs.
     */
    private static class DelayedRedraw implements Runnable {
        private WeakReference<RateWeekView> viewRef;

        DelayedRedraw(RateWeekView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RateWeekView view = viewRef.get();
            if (view != null) {
                view.onLongPress();
            }
        }
    }
}
