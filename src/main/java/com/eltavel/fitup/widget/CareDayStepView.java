/*
 * Draws one day of step counts as a 48-column bar chart, one column per half-hour, and lets the
 * user scrub a column to see its count in a floating tooltip. setData supplies the samples and the
 * scale, and onMeasure turns the view size into column spacing and a pixels-per-step factor.
 * onDraw places each sample into its half-hour slot, caps each bar at the animated yPos value, and
 * reports selectedIndex to the listener. onTouchEvent picks the column under the finger, and after
 * a 500 ms hold a LongPressTask switches into drag mode, in which the parent is told not to
 * intercept the gesture.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.SportStepBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class CareDayStepView extends View {

    private final String TAG = "CareDayStepView";
    private float paddingTop;
    private float paddingBottom;
    private float strokeWidth;
    private Paint cursorPaint;
    private Paint tooltipPaint;
    private Paint stepPaint;
    private Paint labelPaint;
    private Paint emptyPaint;
    private Paint yLabelPaint;
    private OnDaySelectListener listener;
    private Context context;
    /**
     * Samples are drawn in list order, and only the first 48 are looked at; each is placed by its
     * own timestamp rather than by its list position.
     */
    private List<SportStepBean> steps;
    private float viewWidth;
    private float viewHeight;
    /**
     * Pixels per step unit, not steps per pixel. It is set in onMeasure and setData from the
     * current maxStep.
     */
    private float valuePerPixel;
    private float columnSpacing;
    /**
     * Top of the vertical scale; it is also the final value of the grow animation and the label
     * drawn at the top right when nothing is selected.
     */
    private int maxStep = 2000;
    /**
     * Animated cap on bar heights: every bar is drawn as min(step, yPos), so the bars rise
     * together while startYAnimation runs from 0 to maxStep.
     */
    private int yPos = 0;
    /**
     * Half-hour slot 0..47 under the finger, or -1 when no tooltip should show.
     */
    private int selectedIndex = -1;
    private float buoyWidth;
    /**
     * Height of the tooltip strip above the plot; bars start below paddingTop + chartHeight.
     */
    private float chartHeight;
    /**
     * True from ACTION_DOWN until the gesture ends or is abandoned; onLongPress checks it so a
     * delayed task that fires after release does nothing.
     */
    private boolean touching;
    /**
     * Set only by a completed long press; while true, horizontal moves change the selection
     * instead of handing the gesture back to the parent.
     */
    private boolean dragActive;
    private CareDayStepView.LongPressTask longPressTask;

    public CareDayStepView(Context context) {
        super(context);
        this.context = context;
        this.initPaints();
    }

    public CareDayStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initPaints();
    }

    public CareDayStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initPaints();
    }

    public void setListener(OnDaySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callers set touching to false first, so the selection is actually dropped; when touching is
     * still true, only the flag is reset and the selection stays.
     */
    private void clearSelection() {
        if (!this.touching && this.selectedIndex != -1) {
            this.selectedIndex = -1;
            this.invalidate();
        }

        this.touching = false;
    }

    /**
     * valuePerPixel uses the current viewHeight, so after onMeasure has run the scale matches the
     * view; before that it is recomputed in onMeasure. No redraw is requested here, so callers
     * follow with startYAnimation or an invalidate.
     */
    public void setData(List<SportStepBean> steps, int maxStep) {
        this.steps = steps;
        this.maxStep = maxStep;
        this.valuePerPixel = (this.viewHeight - this.chartHeight - this.paddingTop - this.paddingBottom) / (float) this.maxStep;
        this.selectedIndex = -1;
    }

    /**
     * Drops the pending long-press callback and the listener so neither outlives the screen that
     * owns the view.
     */
    public void release() {
        if (this.longPressTask != null) {
            this.removeCallbacks(this.longPressTask);
        }

        this.listener = null;
    }

    public int getYpos() {
        return this.yPos;
    }

    @Keep
    public void setYpos(int ypos) {
        this.yPos = ypos;
        this.invalidate();
    }

    /**
     * Animates yPos linearly from 0 to maxStep over one second; each step calls setYpos, which
     * invalidates, so bars grow from the baseline.
     */
    public void startYAnimation() {
        AnimatorSet animatorset = new AnimatorSet();
        ObjectAnimator oa = ObjectAnimator.ofInt(this, "ypos", new int[]{0, this.maxStep});
        oa.setDuration(1000L);
        oa.setInterpolator(new LinearInterpolator());
        animatorset.playTogether(oa);
        animatorset.start();
    }

    /**
     * Builds all sizes from dp or sp and the paints once; tooltipPaint's text size and typeface
     * are changed again inside onDraw before each piece of text.
     */
    private void initPaints() {
        this.paddingTop = ScreenUtil.dp2px(this.context, 5.0F);
        this.paddingBottom = ScreenUtil.dp2px(this.context, 30.0F);
        this.strokeWidth = ScreenUtil.dp2px(this.context, 4.0F);
        this.stepPaint = new Paint();
        this.stepPaint.setStrokeWidth(this.strokeWidth);
        this.stepPaint.setAntiAlias(true);
        this.stepPaint.setColor(this.getResources().getColor(R.color.colorWhite));
        this.stepPaint.setStrokeCap(Paint.Cap.ROUND);
        this.labelPaint = new Paint();
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setColor(this.getResources().getColor(R.color.colorWhite));
        this.labelPaint.setTextSize(ScreenUtil.sp2px(this.context, 10.6F));
        this.labelPaint.setTypeface(FontManager.getInstance(this.context).getSfUiTextMedium());
        this.emptyPaint = new Paint();
        this.emptyPaint.setAntiAlias(true);
        this.emptyPaint.setColor(this.getResources().getColor(R.color.colorWhite));
        this.emptyPaint.setTextSize(ScreenUtil.sp2px(this.context, 23.1F));
        this.emptyPaint.setTypeface(FontManager.getInstance(this.context).getSourceHanRegular());
        this.yLabelPaint = new Paint();
        this.yLabelPaint.setAntiAlias(true);
        this.yLabelPaint.setTypeface(FontManager.getInstance(this.context).getSfUiTextMedium());
        this.yLabelPaint.setTextSize(ScreenUtil.dp2px(this.context, 11.5F));
        this.yLabelPaint.setColor(Color.parseColor("#b3ffffff"));
        TypedValue typedValue = new TypedValue();
        // The buoy width is read as a raw float resource value in dp and then converted to pixels.
        this.getResources().getValue(R.dimen.step_day_buoys_width, typedValue, true);
        this.buoyWidth = ScreenUtil.dp2px(this.context, typedValue.getFloat());
        this.chartHeight = ScreenUtil.dp2px(this.context, 34.0F);
        this.cursorPaint = new Paint();
        this.cursorPaint.setAntiAlias(true);
        this.cursorPaint.setColor(Color.parseColor("#ffffff"));
        this.cursorPaint.setStrokeWidth(ScreenUtil.dp2px(this.context, 1.3F));
        this.tooltipPaint = new Paint();
        this.tooltipPaint.setAntiAlias(true);
        this.tooltipPaint.setColor(Color.parseColor("#1db69d"));
        this.tooltipPaint.setStrokeWidth(ScreenUtil.dp2px(this.context, 0.7F));
        // A single task instance is reused, so postDelayed and removeCallbacks refer to the same
        // Runnable.
        this.longPressTask = new LongPressTask(this);
    }

    /**
     * Runs 500 ms after a press lands on a new column; the invalidate shows the cursor for the
     * already chosen selectedIndex.
     */
    private void onLongPress() {
        if (this.touching) {
            this.dragActive = true;
            this.invalidate();
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.viewWidth = (float) MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = (float) MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension((int) this.viewWidth, (int) this.viewHeight);
        // 48 half-hour columns across the width
        this.columnSpacing = (this.viewWidth - this.strokeWidth * 48.0F) / 47.0F;
        // Plot height divided by maxStep; e.g. 600 - 102 - 15 - 90 = 393 px over 2000 steps gives
        // 0.1965 px per step.
        this.valuePerPixel = (this.viewHeight - this.chartHeight - this.paddingTop - this.paddingBottom) / (float) this.maxStep;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // X axis: slots 0 and 47 get a dot, and slots 8, 16, 24, 32 and 40 get an hour label
        // centred on their column.
        for (int i = 0; i < 48; ++i) {
            if (i != 0 && i != 47) {
                if (i % 8 != 0) {
                    continue;
                }

                // The hour is i / 2, zero-padded below slot 20; e.g. i = 8 gives "04:00", i = 24
                // gives "12:00".
                String newDate = i < 20 ? "0" + i / 2 + ":00" : i / 2 + ":00";
                canvas.drawText(newDate, (i + 0.5F) * this.strokeWidth + i * this.columnSpacing - this.labelPaint.measureText(newDate) / 2.0F, this.viewHeight - this.paddingBottom + ScreenUtil.dp2px(this.context, 24.0F), this.labelPaint);
            } else {
                canvas.drawCircle((i + 0.5F) * this.strokeWidth + i * this.columnSpacing, this.viewHeight - this.paddingBottom + ScreenUtil.dp2px(this.context, 20.0F), ScreenUtil.dp2px(this.context, 1.5F), this.labelPaint);
            }
        }

        if (this.steps != null && this.steps.size() > 0) {
            float roundRadius = this.paddingTop + this.chartHeight;

            int validTop = -1;
            // At most 48 samples are used, matching the number of columns.
            int endY = this.steps.size() > 48 ? 48 : this.steps.size();

            for (int i = 0; i < endY; ++i) {
                SportStepBean step = this.steps.get(i);
                Date date = new Date();
                date.setTime(step.getTime());
                // Maps the local time of the sample to a slot; e.g. 14:45 gives 14 * 2 + 1 = 29.
                int index = date.getHours() * 2 + (date.getMinutes() >= 30 ? 1 : 0);
                int stepNum = step.getStep();
                if (stepNum > this.yPos) {
                    stepNum = this.yPos;
                }

                if (stepNum > 0) {
                    // Bar top is measured down from the plot top by the missing steps; with the
                    // numbers above, 1000 steps gives 117 + 1000 * 0.1965 + 6 = 319.5 px, and the
                    // bottom is 600 - 90 - 6 = 504 px.
                    float top = roundRadius + (float) (this.maxStep - stepNum) * this.valuePerPixel + this.strokeWidth / (float) 2;
                    float bottom = this.viewHeight - this.paddingBottom - this.strokeWidth / (float) 2;
                    // Counts above maxStep would push the top above the view, so the top is pinned
                    // to the padding plus half the round cap.
                    if (top < this.paddingTop + this.strokeWidth / (float) 2) {
                        top = this.paddingTop + this.strokeWidth / (float) 2;
                    }

                    // Very small counts would give a top below the bottom; forcing it 1 dp above
                    // keeps a visible dot for any non-zero count.
                    if (top > bottom) {
                        top = bottom - ScreenUtil.dp2px(this.context, 1.0F);
                    }

                    // Remembers the list position of the sample in the selected slot, so the
                    // tooltip can read its count and time; if several samples share a slot, the
                    // last one wins.
                    if (index == this.selectedIndex) {
                        validTop = i;
                    }

                    canvas.drawLine((index + 0.5F) * this.strokeWidth + index * this.columnSpacing, top, (index + 0.5F) * this.strokeWidth + index * this.columnSpacing, bottom, this.stepPaint);
                }
            }

            if (this.selectedIndex != -1) {
                float left;
                // No drawn bar in the selected slot: the cursor runs the full plot height and the
                // tooltip shows a count of "0".
                if (validTop <= -1 || validTop >= this.steps.size()) {
                    left = (this.selectedIndex + 0.5F) * this.strokeWidth + this.selectedIndex * this.columnSpacing;
                    canvas.drawLine(left, this.chartHeight, left, this.viewHeight - this.paddingBottom, this.cursorPaint);
                    // Centres the tooltip on the column, then clamps it so the whole box stays
                    // inside the view at both edges.
                    left = left - this.buoyWidth / (float) 2;
                    if (left < 0.0F) {
                        left = 0.0F;
                    } else if (left > this.viewWidth - this.buoyWidth) {
                        left = this.viewWidth - this.buoyWidth;
                    }

                    canvas.drawRoundRect(new RectF(left, 0.0F, left + this.buoyWidth, this.chartHeight), ScreenUtil.dp2px(this.context, 5.3F), ScreenUtil.dp2px(this.context, 5.3F), this.cursorPaint);
                    canvas.drawLine(left + ScreenUtil.dp2px(this.context, 45.0F), ScreenUtil.dp2px(this.context, 7.0F), left + ScreenUtil.dp2px(this.context, 45.0F), ScreenUtil.dp2px(this.context, 27.0F), this.tooltipPaint);
                    canvas.drawLine(left + ScreenUtil.dp2px(this.context, 22.7F), ScreenUtil.dp2px(this.context, 13.0F), left + ScreenUtil.dp2px(this.context, 22.7F), ScreenUtil.dp2px(this.context, 21.0F), this.tooltipPaint);
                    this.tooltipPaint.setTextSize(ScreenUtil.sp2px(this.context, 9.6F));
                    this.tooltipPaint.setTypeface(FontManager.getInstance(this.context).getSfUiTextMedium());
                    // Slot times are built as a base time from DateUtil2 plus 30 minutes per slot,
                    // so slot 29 spans base + 14:30 to base + 15:00.
                    long baseTime = DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate());
                    String start = DateUtil2.formatHourMinute(baseTime + (long) this.selectedIndex * 30L * 60L * 1000L);
                    String end = DateUtil2.formatHourMinute(baseTime + (long) (this.selectedIndex + 1) * 30L * 60L * 1000L);
                    canvas.drawText(start, left + ScreenUtil.dp2px(this.context, 10.0F), ScreenUtil.dp2px(this.context, 12.0F), this.tooltipPaint);
                    canvas.drawText(end, left + ScreenUtil.dp2px(this.context, 10.0F), ScreenUtil.dp2px(this.context, 28.0F), this.tooltipPaint);
                    this.tooltipPaint.setTextSize(ScreenUtil.sp2px(this.context, 17.6F));
                    this.tooltipPaint.setTypeface(FontManager.getInstance(this.context).getDinMedium());
                    // Width of the count text positions the unit label just after it.
                    float stepsWidth = this.tooltipPaint.measureText("0");
                    canvas.drawText("0", left + ScreenUtil.dp2px(this.context, 55.0F), ScreenUtil.dp2px(this.context, 23.0F), this.tooltipPaint);
                    this.tooltipPaint.setTextSize(ScreenUtil.sp2px(this.context, 8.8F));
                    this.tooltipPaint.setTypeface(FontManager.getInstance(this.context).getSourceHanRegular());
                    canvas.drawText(this.context.getString(R.string.app_setup_step_unit), left + ScreenUtil.dp2px(this.context, 56.0F) + stepsWidth, ScreenUtil.dp2px(this.context, 22.0F), this.tooltipPaint);
                } else {
                    SportStepBean step = this.steps.get(validTop);
                    // Recomputes the bar top from the full step count, not the yPos-capped value,
                    // so the cursor end is the final bar height even mid-animation.
                    float top = this.paddingTop + this.chartHeight + (float) (this.maxStep - step.getStep()) * this.valuePerPixel + this.strokeWidth / (float) 2;
                    float bottom = this.viewHeight - this.paddingBottom - this.strokeWidth / (float) 2;
                    if (top < this.paddingTop + this.strokeWidth / (float) 2) {
                        top = this.paddingTop + this.strokeWidth / (float) 2;
                    }

                    float lineEnd = top > bottom ? bottom - ScreenUtil.dp2px(this.context, 1.0F) : top;
                    float startX = (this.selectedIndex + 0.5F) * this.strokeWidth + this.selectedIndex * this.columnSpacing;
                    // The cursor stops just above the bar's rounded cap instead of crossing it.
                    canvas.drawLine(startX, this.chartHeight, startX, lineEnd - this.strokeWidth / (float) 2 - ScreenUtil.dp2px(this.context, 1.0F), this.cursorPaint);
                    startX = startX - this.buoyWidth / (float) 2;
                    if (startX < 0.0F) {
                        startX = 0.0F;
                    } else if (startX > this.viewWidth - this.buoyWidth) {
                        startX = this.viewWidth - this.buoyWidth;
                    }

                    canvas.drawRoundRect(new RectF(startX, 0.0F, startX + this.buoyWidth, this.chartHeight), ScreenUtil.dp2px(this.context, 5.3F), ScreenUtil.dp2px(this.context, 5.3F), this.cursorPaint);
                    canvas.drawLine(startX + ScreenUtil.dp2px(this.context, 45.0F), ScreenUtil.dp2px(this.context, 7.0F), startX + ScreenUtil.dp2px(this.context, 45.0F), ScreenUtil.dp2px(this.context, 27.0F), this.tooltipPaint);
                    canvas.drawLine(startX + ScreenUtil.dp2px(this.context, 22.7F), ScreenUtil.dp2px(this.context, 13.0F), startX + ScreenUtil.dp2px(this.context, 22.7F), ScreenUtil.dp2px(this.context, 21.0F), this.tooltipPaint);
                    this.tooltipPaint.setTextSize(ScreenUtil.sp2px(this.context, 9.6F));
                    this.tooltipPaint.setTypeface(FontManager.getInstance(this.context).getSfUiTextMedium());
                    long time = step.getTime();
                    String start = DateUtil2.formatHourMinute(time);
                    // 1800000 ms is 30 minutes, the width of one slot.
                    String end = DateUtil2.formatHourMinute(time + 1800000L);
                    canvas.drawText(start, startX + ScreenUtil.dp2px(this.context, 10.0F), ScreenUtil.dp2px(this.context, 12.0F), this.tooltipPaint);
                    canvas.drawText(end, startX + ScreenUtil.dp2px(this.context, 10.0F), ScreenUtil.dp2px(this.context, 28.0F), this.tooltipPaint);
                    this.tooltipPaint.setTextSize(ScreenUtil.sp2px(this.context, 17.6F));
                    this.tooltipPaint.setTypeface(FontManager.getInstance(this.context).getDinMedium());
                    String steps1 = step.getStep() + "";
                    float stepsWidth1 = this.tooltipPaint.measureText(steps1);
                    canvas.drawText(steps1, startX + ScreenUtil.dp2px(this.context, 55.0F), ScreenUtil.dp2px(this.context, 23.0F), this.tooltipPaint);
                    this.tooltipPaint.setTextSize(ScreenUtil.sp2px(this.context, 8.8F));
                    this.tooltipPaint.setTypeface(FontManager.getInstance(this.context).getSourceHanRegular());
                    canvas.drawText(this.context.getString(R.string.app_setup_step_unit), startX + ScreenUtil.dp2px(this.context, 56.0F) + stepsWidth1, ScreenUtil.dp2px(this.context, 22.0F), this.tooltipPaint);
                }
            } else {
                // With no selection, the scale maximum is drawn right-aligned at the top as a
                // y-axis label.
                String totalSteps = this.maxStep + "";
                canvas.drawText(totalSteps, this.viewWidth - this.yLabelPaint.measureText(totalSteps), ScreenUtil.dp2px(this.context, 22.0F), this.yLabelPaint);
            }

            // Fires on every redraw with data, including each animation frame, and passes -1 when
            // nothing is selected.
            if (this.listener != null) {
                this.listener.onDaySelected(this.selectedIndex);
            }
        } else {
            // Empty or null data: a message is centred in the plot area instead of bars or
            // tooltip.
            String text = this.context.getResources().getString(R.string.app_empty_step);
            canvas.drawText(text, this.viewWidth / (float) 2 - this.emptyPaint.measureText(text) / 2.0F, this.paddingTop + this.chartHeight + (this.viewHeight - this.paddingTop - this.chartHeight - this.paddingBottom) / (float) 2 + ScreenUtil.dp2px(this.context, 7.0F), this.emptyPaint);
            Logger.log(this.TAG, "no data");
        }

    }

    /**
     * DOWN chooses a column; MOVE either scrubs, when dragActive, or abandons the selection when
     * the finger changes column before the long press; any other action ends the gesture and
     * clears everything.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        Logger.log(this.TAG, "action=" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touching = true;
            float touchX = event.getX();
            event.getY();
            if (touchX < 0.0F) {
                touchX = 0.0F;
            } else if (touchX > this.viewWidth) {
                touchX = this.viewWidth;
            }

            // Column width plus gap is the pitch, so x / pitch is the slot; e.g. x = 300 with
            // pitch 22.72 gives slot 13.
            int index = (int) (touchX / (this.strokeWidth + this.columnSpacing));
            if (this.selectedIndex != index) {
                this.selectedIndex = index;
                // The long-press timer starts only when the press lands on a different column from
                // the current selection.
                this.postDelayed(this.longPressTask, 500L);
            }

            ret = super.onTouchEvent(event);
        } else {
            int index;
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float touchX = event.getX();
                event.getY();
                if (touchX < 0.0F) {
                    touchX = 0.0F;
                } else if (touchX > this.viewWidth) {
                    touchX = this.viewWidth;
                }

                index = (int) (touchX / (this.strokeWidth + this.columnSpacing));
                // Moving to another column before the hold completes is treated as a scroll: the
                // parent may intercept again and the selection is dropped.
                if (index != this.selectedIndex) {
                    if (this.dragActive) {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                        this.selectedIndex = index;
                        this.invalidate();
                        ret = true;
                    } else {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        this.touching = false;
                        this.clearSelection();
                        ret = super.onTouchEvent(event);
                    }
                } else if (this.dragActive) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    ret = true;
                } else {
                    ret = super.onTouchEvent(event);
                }
            } else {
                // UP, CANCEL and other actions release the parent and reset both flags before
                // clearing, so clearSelection always removes the tooltip here.
                this.getParent().requestDisallowInterceptTouchEvent(false);
                this.dragActive = false;
                this.touching = false;
                this.clearSelection();
                ret = super.onTouchEvent(event);
            }
        }

        return ret;
    }

    /**
     * Holds the view weakly so a posted but not yet run callback does not keep the view reachable.
     */
    private static class LongPressTask implements Runnable {
        private WeakReference<CareDayStepView> viewRef;

        LongPressTask(CareDayStepView view) {
            this.viewRef = new WeakReference<>(view);
        }

        public void run() {
            CareDayStepView view = this.viewRef.get();
            if (view != null) {
                view.onLongPress();
            }

        }
    }

    /**
     * Receives the selected slot 0..47, or -1, after each draw that has data.
     */
    public interface OnDaySelectListener {
        void onDaySelected(int selectedIndex);
    }
}
