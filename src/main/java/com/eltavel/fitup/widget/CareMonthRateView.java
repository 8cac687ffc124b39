/*
 * Draws a month of average heart-rate values as vertical gradient bars, one column per entry,
 * between a minimum and maximum rate, with rate labels, three date labels under the chart, and a
 * centered message when there is no data. setData and onMeasure share the geometry fields: both
 * recompute the column width and the pixels per rate unit. onDraw uses those to place bars, and
 * onTouchEvent uses them to map a touch x back to an entry index. ACTION_DOWN records a selected
 * column, shown as a tooltip when drawn, and posts a 500 ms long-press task; only after that task
 * runs while the finger stays down does ACTION_MOVE drag the selection across columns. Ending the
 * gesture clears the selection, and onDraw reports the current index to the listener.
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

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.eltavel.fitup.utils.ScreenUtil.dp2px;
import static com.eltavel.fitup.utils.ScreenUtil.sp2px;

/**
 * 健康-每月
 */

public class CareMonthRateView extends View {
    private Context context;

    /**
     * Date in yyyy-MM-dd form that shiftDateLabel parses for the axis labels; setData replaces it
     * only with a non-empty string.
     */
    private String startDate = "2017-08-01";
    /**
     * Number of columns the width is split into: the list size, or 30 when setData gets a null
     * list.
     */
    private int dayCount = 30;
    private List<AvgRateBean> rateList;
    private int pendingIndex = 0;
    /**
     * Index into rateList of the column whose tooltip is drawn, or -1 for none.
     */
    private int selectedIndex = -1;
    /**
     * The rate range is mapped onto the plot height; values outside it get no bar.
     */
    private int maxRate = 120;
    private int minRate = 40;

    /**
     * Pixels per rate unit inside the plot area, which runs from paddingTop + tooltipHeight down
     * to viewHeight - paddingBottom.
     */
    private float rateScale;

    private Paint labelPaint;
    private Paint dateTextPaint;
    private Paint barPaint;
    private Paint backgroundPaint;
    private Paint emptyTextPaint;
    private Paint mainPaint;
    private Paint highlightPaint;
    private Paint accentPaint;

    /**
     * Tooltip box size; the height is also reserved above the plot, where the box is drawn from y
     * = 0.
     */
    private float tooltipWidth;
    private float tooltipHeight;
    private float paddingLeft;
    private float paddingTop;
    private float paddingBottom;
    private float barWidth;
    /**
     * True once the long-press task has run while the finger was still down; only then does
     * ACTION_MOVE move the selection.
     */
    private boolean buoyActive;
    /**
     * True from ACTION_DOWN until the gesture ends, or until the finger leaves its first column
     * before the long press fires.
     */
    private boolean pressed;
    private LongPressTask longPressTask;
    private float viewWidth;
    private float viewHeight;
    /**
     * Horizontal pixels per entry; column i starts at paddingLeft + i * columnWidth and its bar
     * sits at the column center.
     */
    private float columnWidth;

    private OnBuoySelectedListener listener;

    /**
     * Posted with a 500 ms delay on ACTION_DOWN; it holds the view through a WeakReference so a
     * pending post does not keep the view reachable, and it does nothing once the view has been
     * collected.
     */
    private static class LongPressTask implements Runnable {
        private WeakReference<CareMonthRateView> viewRef;

        LongPressTask(CareMonthRateView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareMonthRateView view = viewRef.get();
            if (view != null) {
                view.activateDrag();
            }
        }
    }

    /**
     * Every constructor runs initPaints, which also sizes the paddings and creates the long-press
     * task that the touch code posts.
     */
    public CareMonthRateView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public CareMonthRateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public CareMonthRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public void setListener(OnBuoySelectedListener l) {
        this.listener = l;
    }

    /**
     * Clears the selection and redraws only when not pressed; every caller resets pressed first,
     * so for them it always clears, and pressed ends false either way.
     */
    private void clearSelection() {
        if (!this.pressed && this.selectedIndex != -1) {
            this.selectedIndex = -1;
            this.invalidate();
        }

        this.pressed = false;
    }

    /**
     * The geometry is recomputed from the current view size, so a call before the first measure
     * leaves columnWidth and rateScale at or below zero until onMeasure recomputes them. The list
     * reference is stored as given.
     */
    public void setData(List<AvgRateBean> rateList, String startDate, int maxRate, int minRate) {
        this.rateList = rateList;

        if (!startDate.isEmpty()) {
            this.startDate = startDate;
        }

        if (rateList == null) {
            this.dayCount = 30;
        } else {
            this.dayCount = rateList.size();
        }

        this.maxRate = maxRate;
        this.minRate = minRate;
        this.columnWidth = (this.viewWidth - this.paddingLeft) / (float) this.dayCount;
        this.rateScale = (this.viewHeight - this.paddingTop - this.tooltipHeight - this.paddingBottom) / (float) (this.maxRate - this.minRate);

        this.invalidate();
    }

    /**
     * Cancels a pending long press and drops the listener, so later draws report no selections.
     */
    public void release() {
        if (this.longPressTask != null) {
            this.removeCallbacks(this.longPressTask);
        }

        this.listener = null;
    }

    /**
     * barPaint's stroke width equals barWidth and has round caps, so each bar is one thick line
     * whose rounded ends extend barWidth / 2 past its end points; onDraw insets the end points by
     * that much. highlightPaint fills white and serves both the marker line and the tooltip box;
     * onDraw sets accentPaint's text size and typeface before each use.
     */
    private void initPaints() {
        this.paddingLeft = dp2px(context, 25.0f);
        this.paddingTop = dp2px(context, 10.0f);
        this.paddingBottom = dp2px(context, 20.0f);
        this.barWidth = dp2px(context, 9.0f);
        this.labelPaint = new Paint();
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        this.labelPaint.setColor(Color.parseColor("#ffffff"));
        this.labelPaint.setTextSize(sp2px(context, 10.6f));
        this.dateTextPaint = new Paint();
        this.dateTextPaint.setAntiAlias(true);
        this.dateTextPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        this.dateTextPaint.setColor(Color.parseColor("#ffffff"));
        this.dateTextPaint.setTextSize(sp2px(context, 10.6f));
        this.barPaint = new Paint();
        this.barPaint.setAntiAlias(true);
        this.barPaint.setStrokeWidth(dp2px(context, 9.0f));
        this.barPaint.setStrokeCap(Paint.Cap.ROUND);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(Color.parseColor("#ffe2e2"));
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.emptyTextPaint = new Paint();
        this.emptyTextPaint.setAntiAlias(true);
        this.emptyTextPaint.setColor(this.getResources().getColor(R.color.colorWhite));
        this.emptyTextPaint.setTextSize(sp2px(context, 23.1f));
        this.emptyTextPaint.setTypeface(FontManager.getInstance(this.context).getSourceHanRegular());
        this.mainPaint = new Paint();
        this.mainPaint.setAntiAlias(true);
        this.mainPaint.setColor(this.getResources().getColor(R.color.color_main_drak));
        this.tooltipHeight = dp2px(this.context, 34.0f);
        TypedValue typedValue = new TypedValue();
        // The tooltip width is read from a dimension resource as a raw float and then converted
        // from dp.
        this.getResources().getValue(R.dimen.hr_month_buoys_width, typedValue, true);
        this.tooltipWidth = dp2px(this.context, typedValue.getFloat());
        this.highlightPaint = new Paint();
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setStyle(Paint.Style.FILL);
        this.highlightPaint.setColor(Color.parseColor("#ffffff"));
        this.highlightPaint.setStrokeWidth(dp2px(this.context, 1.3f));
        this.accentPaint = new Paint();
        this.accentPaint.setAntiAlias(true);
        this.accentPaint.setColor(Color.parseColor("#fe5351"));
        this.longPressTask = new LongPressTask(this);
    }

    /**
     * Run by LongPressTask; it turns on dragging only if the finger is still down, since lifting
     * it, or moving to another column first, resets pressed.
     */
    private void activateDrag() {
        if (this.pressed) {
            this.buoyActive = true;
            this.invalidate();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as they are, whatever the measure mode.
        this.viewWidth = (float) MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = (float) MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension((int) this.viewWidth, (int) this.viewHeight);
        // Column width and scale come from dayCount and the rate range, here and in setData.
        // For example, a 360 px width, 50 px left padding and 31 days give (360 - 50) / 31 = 10 px
        // per column. A 172 px plot height over 120 - 40 = 80 bpm gives 2.15 px per bpm.
        this.columnWidth = (this.viewWidth - this.paddingLeft) / (float) this.dayCount;
        this.rateScale = (this.viewHeight - this.paddingTop - this.tooltipHeight - this.paddingBottom) / (float) (this.maxRate - this.minRate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rate labels are right-aligned 5.7 dp left of the plot, maxRate at the plot top and
        // minRate at its bottom, each with its baseline 4 dp lower so it sits near that edge.
        String maxRateStr = this.maxRate + "";
        canvas.drawText(maxRateStr, this.paddingLeft - this.labelPaint.measureText(maxRateStr) - dp2px(this.context, 5.7f), this.paddingTop + this.tooltipHeight + dp2px(this.context, 4.0f), this.labelPaint);
        String minRateStr = this.minRate + "";
        canvas.drawText(minRateStr, this.paddingLeft - this.labelPaint.measureText(minRateStr) - dp2px(this.context, 5.7f), this.viewHeight - this.paddingBottom + dp2px(this.context, 4.0f), this.labelPaint);
        String dateStr = this.shiftDateLabel(startDate, 0);
        canvas.drawText(dateStr, this.paddingLeft, this.viewHeight - this.paddingBottom + dp2px(context, 18.0f), this.dateTextPaint);
        // The middle label shows day centerIndex - 1, centered on that column: for 31 days
        // centerIndex is 15, so the label is startDate plus 14 days, centered at paddingLeft +
        // 14.5 columns.
        int centerIndex = dayCount / 2;
        dateStr = this.shiftDateLabel(startDate, centerIndex - 1);
        canvas.drawText(dateStr, this.paddingLeft + (centerIndex - 0.5f) * this.columnWidth - this.dateTextPaint.measureText(dateStr) / 2.0f, this.viewHeight - this.paddingBottom + dp2px(context, 18.0f), this.dateTextPaint);
        // The last label is right-aligned to the view edge and shows startDate plus dayCount - 1
        // days.
        dateStr = this.shiftDateLabel(startDate, dayCount - 1);
        canvas.drawText(dateStr, this.viewWidth - this.dateTextPaint.measureText(dateStr), this.viewHeight - this.paddingBottom + dp2px(context, 18.0f), this.dateTextPaint);
        if (this.rateList != null && this.rateList.size() > 0) {
            // At most 31 bars are drawn, even when the list is longer.
            int length = this.rateList.size() > 31 ? 31 : this.rateList.size();

            for (int i = 0; i < length; ++i) {
                float rate = rateList.get(i).getAvgRate();
                // Values outside minRate..maxRate get no bar, for example 0 whenever minRate is
                // above it.
                if (rate >= minRate && rate <= maxRate) {
                    // This is the distance below maxRate in rate units: at 2.15 px per bpm, a rate
                    // of 80 with a max of 120 puts the bar top 40 * 2.15 = 86 px below the plot
                    // top.
                    float scaled = (float) this.maxRate - rate;
                    // Each bar needs its own gradient, running from white at its top to red at its
                    // bottom, because the top end differs per bar.
                    this.barPaint.setShader(new LinearGradient(this.paddingLeft + ((float) i + 0.5f) * this.columnWidth, this.paddingTop + this.tooltipHeight + this.rateScale * scaled + this.barWidth / 2.0f, this.paddingLeft + ((float) i + 0.5f) * this.columnWidth, this.viewHeight - this.paddingBottom - this.barWidth / 2.0f - dp2px(context, 0.5f), Color.parseColor("#ffffff"), Color.parseColor("#fe5351"), Shader.TileMode.CLAMP));
                    canvas.drawLine(this.paddingLeft + ((float) i + 0.5f) * this.columnWidth, this.paddingTop + this.tooltipHeight + this.rateScale * scaled + this.barWidth / 2.0f, this.paddingLeft + ((float) i + 0.5f) * this.columnWidth, this.viewHeight - this.paddingBottom - this.barWidth / 2.0f - dp2px(context, 0.5f), this.barPaint);
                    if (i == this.selectedIndex) {
                        // The marker runs from the tooltip's bottom edge to 1 dp above the bar's
                        // visible top; the bar's round cap reaches exactly rateScale * scaled
                        // because its end point is inset by half the stroke.
                        canvas.drawLine(this.paddingLeft + ((float) i + 0.5f) * this.columnWidth, this.tooltipHeight, this.paddingLeft + ((float) i + 0.5f) * this.columnWidth, this.tooltipHeight + this.paddingTop + this.rateScale * scaled - dp2px(this.context, 1.0f), this.highlightPaint);
                        float buoyCenterX = this.paddingLeft + ((float) i + 0.5f) * this.columnWidth;
                        float buoyCenterY = this.tooltipHeight / 2.0f;
                        // keep the tooltip inside the chart area
                        if (buoyCenterX < this.paddingLeft + this.tooltipWidth / 2.0f) {
                            buoyCenterX = this.paddingLeft + this.tooltipWidth / 2.0f;
                        } else if (buoyCenterX > this.viewWidth - this.tooltipWidth / 2.0f) {
                            buoyCenterX = this.viewWidth - this.tooltipWidth / 2.0f;
                        }

                        // Inside the box, measured from its left edge: date text at 10 dp, a
                        // divider at 43.3 dp, the rate at 53.3 dp, then the unit 3 dp after the
                        // rate's measured width.
                        canvas.drawRoundRect(new RectF(buoyCenterX - this.tooltipWidth / 2.0f, 0.0f, buoyCenterX + this.tooltipWidth / 2.0f, this.tooltipHeight), dp2px(this.context, 6.7f), dp2px(this.context, 6.7f), this.highlightPaint);
                        this.accentPaint.setTextSize(dp2px(this.context, 8.8f));
                        this.accentPaint.setTypeface(FontManager.getInstance(this.context).getSfUiTextMedium());
                        String rateDate = rateList.get(i).getDate();
                        String rateDateStr = DateUtil2.formatMonthDay(DateUtil2.parseDateToMillis(rateDate));
                        canvas.drawText(rateDateStr, buoyCenterX - this.tooltipWidth / 2.0f + dp2px(this.context, 10.0f), dp2px(this.context, 21.0f), this.accentPaint);
                        canvas.drawLine(buoyCenterX - this.tooltipWidth / 2.0f + dp2px(this.context, 43.3f), dp2px(this.context, 10.0f), buoyCenterX - this.tooltipWidth / 2.0f + dp2px(this.context, 43.3f), dp2px(this.context, 24.0f), this.accentPaint);
                        this.accentPaint.setTextSize(dp2px(this.context, 17.6f));
                        this.accentPaint.setTypeface(FontManager.getInstance(this.context).getDinMedium());
                        // The rate is truncated to an int, so 72.9 shows as 72.
                        String rateInt = ((int) this.rateList.get(i).getAvgRate()) + "";
                        float rateWidth = this.accentPaint.measureText(rateInt);
                        canvas.drawText(rateInt, buoyCenterX - this.tooltipWidth / 2.0f + dp2px(this.context, 53.3f), dp2px(this.context, 23.0f), this.accentPaint);
                        this.accentPaint.setTextSize(dp2px(this.context, 8.8f));
                        this.accentPaint.setTypeface(FontManager.getInstance(this.context).getSourceHanRegular());
                        canvas.drawText(this.context.getString(R.string.app_limit_unit), rateWidth + (buoyCenterX - this.tooltipWidth / 2.0f) + dp2px(this.context, 56.3f), dp2px(this.context, 22.0f), this.accentPaint);
                    }
                }
            }

            // This is called on every draw of a non-empty list, not only when the selection
            // changes, so it may repeat the same index or pass -1.
            if (this.listener != null) {
                this.listener.onBuoySelected(this.selectedIndex);
            }
        } else {
            // The message is centered horizontally and vertically in the plot area, with its
            // baseline shifted 7 dp down.
            String emptyString = this.context.getResources().getString(R.string.app_empty_rate);
            canvas.drawText(emptyString, this.viewWidth / 2.0f - this.emptyTextPaint.measureText(emptyString) / 2.0f, this.paddingTop + this.tooltipHeight + (this.viewHeight - this.paddingTop - this.tooltipHeight - this.paddingBottom) / 2.0f + dp2px(this.context, 7.0f), this.emptyTextPaint);
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean wasHandled;
        // The selection is set at once, but dragging starts only when the long-press task finds
        // the view still pressed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Any earlier pending long press is cancelled, so only this press can enable dragging.
            this.removeCallbacks(this.longPressTask);
            this.pressed = true;
            float pressX = event.getX();
            float pressY = event.getY();
            // Clamping keeps the index within 0..dayCount: with paddingLeft 50 and columnWidth 10,
            // x = 200 maps to (200 - 50) / 10 = column 15, and x = 20 maps to column 0.
            if (pressX < this.paddingLeft) {
                pressX = this.paddingLeft;
            } else if (pressX > this.viewWidth) {
                pressX = this.viewWidth;
            }

            int pressedIndex = (int) ((pressX - this.paddingLeft) / this.columnWidth);
            if (this.rateList != null && this.rateList.size() != 0) {
                // A press on the already selected column, past the list end, or on a null or
                // non-positive entry changes nothing and posts no long press, so no dragging can
                // start from it.
                if (pressedIndex != this.selectedIndex && pressedIndex < this.rateList.size()) {
                    AvgRateBean rate = this.rateList.get(pressedIndex);
                    if (rate != null && rate.getAvgRate() > 0.0f) {
                        this.selectedIndex = pressedIndex;
                        // dragging the buoy is enabled only after a long press
                        this.postDelayed(this.longPressTask, 500L);
                    }
                }
            }

            // If nothing is selected and the base view does not handle the event, this returns
            // false, and the rest of the gesture is not delivered to this view.
            return super.onTouchEvent(event) || this.selectedIndex != -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float pressX = event.getX();
            float pressY = event.getY();
            if (pressX < this.paddingLeft) {
                pressX = this.paddingLeft;
            } else if (pressX > this.viewWidth) {
                pressX = this.viewWidth;
            }

            int pressedIndex = (int) ((pressX - this.paddingLeft) / this.columnWidth);
            if (pressedIndex != this.selectedIndex) {
                // While dragging, the parent is told not to intercept, so an enclosing scrolling
                // container does not take the move.
                if (this.buoyActive) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    if (this.rateList != null && this.rateList.size() != 0) {
                        // Moves past the last entry are consumed without changing the selection.
                        if (pressedIndex >= this.rateList.size()) {
                            return true;
                        }

                        AvgRateBean rate = this.rateList.get(pressedIndex);
                        if (rate != null && rate.getAvgRate() > 0.0f) {
                            this.selectedIndex = pressedIndex;
                            this.invalidate();
                        }
                    }
                    return true;
                } else {
                    // Moving to another column before the long press fires ends the selection: it
                    // is dropped and pressed is cleared, so the still-pending task finds pressed
                    // false and does nothing.
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    this.buoyActive = false;
                    this.pressed = false;
                    this.clearSelection();
                    return super.onTouchEvent(event);
                }
            } else {
                if (this.buoyActive) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and any other action end the gesture: dragging stops, the parent may
            // intercept again and the selection is cleared, so the tooltip shows only while the
            // finger is down.
            this.getParent().requestDisallowInterceptTouchEvent(false);
            this.buoyActive = false;
            this.pressed = false;
            this.clearSelection();
            wasHandled = super.onTouchEvent(event);
        }

        return wasHandled;
    }

    /**
     * Parses originalDate as yyyy-MM-dd and returns the shifted day as MM-dd, or an empty string
     * when parsing fails. Calendar.add carries into the next month or year, so 2017-08-01 with
     * offset 30 gives 08-31.
     */
    private String shiftDateLabel(String originalDate, int daysOffset) {
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormatter = new SimpleDateFormat("MM-dd");
        Date date = null;
        String result = "";

        try {
            date = inputFormatter.parse(originalDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(5, daysOffset);
            result = outputFormatter.format(calendar.getTime());
        }

        return result;
    }

    /**
     * Receives the selected entry index, or -1, from each onDraw of a non-empty list.
     */
    public interface OnBuoySelectedListener {
        void onBuoySelected(int index);
    }
}
