/*
 * Draws one sleep session as a timeline of colored vertical bars, one five-minute step per slice
 * of width, with a draggable time cursor on top. setData stores the records. onDraw takes the axis
 * from the first record's sleep-down time to the last record's sleep-up time, fills gaps between
 * records as awake, and draws each record's state string as run-length bars. onTouchEvent maps x
 * to a step, and an ActivateDragTask posted on press turns on dragging only if the finger is still
 * down. onDraw then reports the selected step to the listener, and release cancels the pending
 * task and drops the listener.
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
import com.eltavel.fitup.band.bean.SleepDataBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CareDaySleepView extends View {

    private final String tag = "CareDaySleepView";
    private Context context;
    private List<SleepDataBean> sleepData;
    private float viewWidth;
    private float viewHeight;
    private float margin;
    private float topMargin;
    private float stepWidth;
    private float rowHeight;
    private Paint awakePaint;
    private Paint lightSleepPaint;
    private Paint deepSleepPaint;
    private Paint emptyTextPaint;
    private Paint guidePaint;
    private Paint cursorPaint;
    private Paint labelPaint;
    private float buoyWidth;
    private float timelineHeight;
    private int stepCount;
    /**
     * -1 means no cursor; onDraw draws the cursor and buoy only when this is zero or more.
     */
    private int selectedStep = -1;
    private OnStepSelectedListener listener;
    /**
     * True from ACTION_DOWN until the gesture ends or a move abandons it; activateDrag reads it to
     * decide whether a delayed drag may start.
     */
    private boolean touching;
    /**
     * Set only by activateDrag while touching, and cleared on any action other than down or move;
     * while set, moves steer the cursor instead of letting the parent intercept.
     */
    private boolean dragging;
    /**
     * Created once in initPaints and reposted on each press that selects a new step.
     */
    private ActivateDragTask dragActivator;

    public CareDaySleepView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public CareDaySleepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public CareDaySleepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public void setListener(OnStepSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the cursor only when no finger is down, then always clears touching, so callers set
     * touching to false first to force the selection away.
     */
    private void resetSelection() {
        if (!touching && selectedStep != -1) {
            selectedStep = -1;
            invalidate();
        }
        touching = false;
    }

    /**
     * Kept by reference; onDraw treats element 0 as the start of the axis and the last element as
     * its end.
     */
    public void setData(List<SleepDataBean> data) {
        this.sleepData = data;
        invalidate();
    }

    /**
     * Cancels any pending drag activation and stops further onStepSelected calls from onDraw.
     */
    public void release() {
        if (dragActivator != null) {
            removeCallbacks(dragActivator);
        }
        listener = null;
    }

    /**
     * Runs from every constructor, before measuring, so margin and topMargin are ready when
     * onMeasure computes rowHeight.
     */
    private void initPaints() {
        awakePaint = new Paint();
        awakePaint.setAntiAlias(true);
        awakePaint.setColor(getResources().getColor(R.color.colorAwake));
        lightSleepPaint = new Paint();
        lightSleepPaint.setAntiAlias(true);
        lightSleepPaint.setColor(getResources().getColor(R.color.colorLowSleep));
        deepSleepPaint = new Paint();
        deepSleepPaint.setAntiAlias(true);
        deepSleepPaint.setColor(getResources().getColor(R.color.colorDeepSleep));
        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(getResources().getColor(R.color.colorWhite));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        margin = ScreenUtil.dp2px(context, 4);
        topMargin = ScreenUtil.dp2px(context, 5);
        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setColor(getResources().getColor(R.color.colorAwake));
        // A stroke as wide as margin, centered at margin/2, fills the whole edge strip from 0 to
        // margin.
        guidePaint.setStrokeWidth(margin);
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(Color.parseColor("#ffffff"));
        cursorPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1.3f));
        cursorPaint.setStyle(Paint.Style.FILL);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.parseColor("#9f44ac"));
        labelPaint.setTextSize(ScreenUtil.sp2px(context, 16.1f));
        labelPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
        float buoyWidthDp = 0f;
        TypedValue typedValue = new TypedValue();
        // The dimen is read as a raw float in dp and converted to pixels here, because buoyWidth
        // is used in pixels.
        getResources().getValue(R.dimen.sleep_day_buoys_width, typedValue, true);
        buoyWidthDp = typedValue.getFloat();
        buoyWidth = ScreenUtil.dp2px(context, buoyWidthDp);
        timelineHeight = ScreenUtil.dp2px(context, 34);
        dragActivator = new ActivateDragTask(this);
    }

    /**
     * Runs from ActivateDragTask after the press delay; if the finger has already lifted, touching
     * is false and nothing changes.
     */
    private void activateDrag() {
        if (touching) {
            dragging = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given, whatever the mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        // Splits the chart area below the timeline into ten rows. With 300 px left below the
        // timeline, rowHeight is 30, so light bars start 60 px down, deep bars start 120 px down,
        // and awake bars start at the top.
        rowHeight = (viewHeight - topMargin - timelineHeight) / 10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no records, only the empty-state text is drawn, centered horizontally and placed
        // 7dp below the middle of the chart area.
        if (sleepData == null || sleepData.size() == 0) {
            String text = context.getResources().getString(R.string.app_empty_sleep);
            canvas.drawText(text, viewWidth / 2 - emptyTextPaint.measureText(text) / 2, topMargin + timelineHeight + (viewHeight - topMargin - timelineHeight) / 2 + ScreenUtil.dp2px(context, 7), emptyTextPaint);
        } else {
            // Edge guides mark both ends of the axis in the awake color.
            canvas.drawLine(margin / 2, topMargin + timelineHeight, margin / 2, viewHeight, guidePaint);
            canvas.drawLine(viewWidth - margin / 2, topMargin + timelineHeight, viewWidth - margin / 2, viewHeight, guidePaint);
            // The endpoints are turned into text and parsed back at minute precision; if that text
            // does not parse with the pattern below, only the guides are drawn.
            String start = DateUtil2.formatDateTime(sleepData.get(0).getSleepDown());
            String end = DateUtil2.formatDateTime(sleepData.get(sleepData.size() - 1).getSleepUp());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date startTime = null;
            Date endTime = null;
            try {
                startTime = sdf.parse(start);
                endTime = sdf.parse(end);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (startTime == null || endTime == null) {
                return;
            }
            // one step is five minutes
            stepCount = (int) ((endTime.getTime() - startTime.getTime()) / 1000 / 60) / 5;
            Logger.log(tag, "stepCount=" + stepCount);
            // Example: 23:00 to 07:00 is 480 minutes, or 96 steps; with viewWidth 1000 and margin
            // 12, each step is 976 / 96 ≈ 10.17 px wide.
            stepWidth = (viewWidth - margin * 2) / stepCount;
            for (int i = 0; i < sleepData.size(); i++) {
                SleepDataBean sleepDataBean = sleepData.get(i);
                // From the second record onward, the time since the previous record's sleep-up is
                // painted as a full-height awake band.
                if (i != 0) {
                    // awake gap between the previous record and this one
                    long endTimel = sleepData.get(i - 1).getSleepUp();
                    // end2 is the gap length in steps, and start2 is where the previous record
                    // ended, counted in steps from the first record's start.
                    int end2 = (int) ((sleepDataBean.getSleepDown() - endTimel) / 1000 / 60) / 5;
                    int start2 = (int) ((endTimel - sleepData.get(0).getSleepDown()) / 1000 / 60) / 5;
                    awakePaint.setStrokeWidth(stepWidth * end2);
                    // A line drawn with a stroke width paints a band centered on it, so the x
                    // position is the band's left edge plus half its width.
                    canvas.drawLine(margin + start2 * stepWidth + stepWidth * end2 / 2, topMargin + timelineHeight, margin + start2 * stepWidth + stepWidth * end2 / 2, viewHeight, awakePaint);
                }
                String sleepLine = sleepDataBean.getSleepLine();
                // Each character stands for one step; xPos moves right by one stepWidth per
                // character.
                if (!sleepLine.isEmpty()) {
                    Date sleepStart = new Date();
                    sleepStart.setTime(sleepDataBean.getSleepDown());
                    // The record's start is offset from the minute-truncated startTime, so bars
                    // line up with the step grid used by the cursor.
                    int start3 = (int) ((sleepStart.getTime() - startTime.getTime()) / 1000 / 60) / 5;
                    int count = 0;
                    float xPos = margin + start3 * stepWidth;
                    String type;
                    // "-1" is a marker meaning no run is open yet.
                    String lastType = "-1";
                    // "0" light sleep, "1" deep sleep, "2" awake; runs of equal states are drawn as one bar
                    for (int k = 0; k < sleepLine.length(); k++) {
                        type = String.valueOf(sleepLine.charAt(k));
                        // The last character has to flush the open run here, because there is no
                        // later iteration to do it.
                        if (k == sleepLine.length() - 1) {
                            // Example "0011": "00" is flushed as a two-step light bar when "1"
                            // appears; the last "1" extends that run to two steps and is drawn as
                            // a deep bar.
                            if (type.equals(lastType)) {
                                count++;
                                switch (type) {
                                    case "0":
                                        lightSleepPaint.setStrokeWidth(stepWidth * count);
                                        canvas.drawLine(xPos + stepWidth * count / 2, topMargin + timelineHeight + rowHeight * 2, xPos + stepWidth * count / 2, viewHeight, lightSleepPaint);
                                        break;
                                    case "1":
                                        deepSleepPaint.setStrokeWidth(stepWidth * count);
                                        canvas.drawLine(xPos + stepWidth * count / 2, topMargin + timelineHeight + rowHeight * 4, xPos + stepWidth * count / 2, viewHeight, deepSleepPaint);
                                        break;
                                    case "2":
                                        awakePaint.setStrokeWidth(stepWidth * count);
                                        canvas.drawLine(xPos + stepWidth * count / 2, topMargin + timelineHeight, xPos + stepWidth * count / 2, viewHeight, awakePaint);
                                        break;
                                }
                                lastType = type;
                            } else {
                                switch (lastType) {
                                    case "0":
                                        lightSleepPaint.setStrokeWidth(stepWidth * count);
                                        canvas.drawLine(xPos +  stepWidth * count / 2, topMargin + timelineHeight + rowHeight * 2, xPos + stepWidth * count / 2, viewHeight, lightSleepPaint);
                                        break;
                                    case "1":
                                        deepSleepPaint.setStrokeWidth(stepWidth * count);
                                        canvas.drawLine(xPos +  stepWidth * count / 2, topMargin + timelineHeight + rowHeight * 4, xPos + stepWidth * count / 2, viewHeight, deepSleepPaint);
                                        break;
                                    case "2":
                                        awakePaint.setStrokeWidth(stepWidth * count);
                                        canvas.drawLine(xPos +  stepWidth * count / 2, topMargin + timelineHeight, xPos + stepWidth * count / 2, viewHeight, awakePaint);
                                        break;
                                }
                                xPos = xPos + stepWidth * count;
                                count = 1;
                                lastType = type;
                                // The final character differs from the run before it, so it gets
                                // its own one-step bar.
                                switch (lastType) {
                                    case "0":
                                        lightSleepPaint.setStrokeWidth(stepWidth * count);
                                        canvas.drawLine(xPos +  stepWidth * count / 2, topMargin + timelineHeight + rowHeight * 2, xPos + stepWidth * count / 2, viewHeight, lightSleepPaint);
                                        break;
                                    case "1":
                                        deepSleepPaint.setStrokeWidth(stepWidth * count);
                                        canvas.drawLine(xPos +  stepWidth * count / 2, topMargin + timelineHeight + rowHeight * 4, xPos + stepWidth * count / 2, viewHeight, deepSleepPaint);
                                        break;
                                    case "2":
                                        awakePaint.setStrokeWidth(stepWidth * count);
                                        canvas.drawLine(xPos +  stepWidth * count / 2, topMargin + timelineHeight, xPos + stepWidth * count / 2, viewHeight, awakePaint);
                                        break;
                                }
                            }
                        } else if (lastType.equals("-1")) {
                            count = 1;
                            lastType = type;
                        } else {
                            if (type.equals(lastType)) {
                                count++;
                                lastType = type;
                            } else {
                                // A state change draws the finished run. A character other than 0,
                                // 1 or 2 matches no case, so its steps advance xPos but leave a
                                // blank gap.
                                switch (lastType) {
                                    case "0":
                                        lightSleepPaint.setStrokeWidth(stepWidth * count);
                                        canvas.drawLine(xPos +  stepWidth * count / 2, topMargin + timelineHeight + rowHeight * 2, xPos + stepWidth * count / 2, viewHeight, lightSleepPaint);
                                        break;
                                    case "1":
                                        deepSleepPaint.setStrokeWidth(stepWidth * count);
                                        canvas.drawLine(xPos +  stepWidth * count / 2, topMargin + timelineHeight + rowHeight * 4, xPos + stepWidth * count / 2, viewHeight, deepSleepPaint);
                                        break;
                                    case "2":
                                        awakePaint.setStrokeWidth(stepWidth * count);
                                        canvas.drawLine(xPos +  stepWidth * count / 2, topMargin + timelineHeight, xPos + stepWidth * count / 2, viewHeight, awakePaint);
                                        break;
                                }
                                xPos = xPos + stepWidth * count;
                                count = 1;
                                lastType = type;
                            }
                        }
                    }
                }
            }
            if (selectedStep >= 0) {
                // The cursor sits on the left edge of the selected step and runs from the bottom
                // of the timeline strip down to the view's bottom.
                canvas.drawLine(margin + selectedStep * stepWidth, timelineHeight, margin + selectedStep * stepWidth, viewHeight, cursorPaint);
                // Example: with startTime 23:00 and selectedStep 30, the label shows 23:00 plus
                // 150 minutes, which is 01:30.
                String time = DateUtil2.formatHourMinute(startTime.getTime() + 5 * 60 * 1000 * selectedStep);
                // The buoy is centered on the cursor and then clamped between the margins. Near
                // the left edge, a start below margin is pulled to margin.
                float buoyStart = margin + selectedStep * stepWidth - buoyWidth / 2;
                if(buoyStart < margin){
                    buoyStart = margin;
                }else if(buoyStart > viewWidth - margin - buoyWidth){
                    buoyStart = viewWidth - margin - buoyWidth;
                }
                canvas.drawRoundRect(new RectF(buoyStart, 0, buoyStart + buoyWidth, timelineHeight), ScreenUtil.dp2px(context, 5.3f), ScreenUtil.dp2px(context, 5.3f), cursorPaint);
                canvas.drawText(time, buoyStart + buoyWidth / 2 - labelPaint.measureText(time) / 2, ScreenUtil.dp2px(context, 23), labelPaint);
                // This fires on every redraw while a step is selected, not only when the step
                // changes.
                if (listener != null) {
                    listener.onStepSelected(selectedStep);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On press, x is clamped to the view and truncated to a step: x = 100, margin 12 and
        // stepWidth 10.17 give 8.65, so step 8. Nothing is invalidated here; the cursor first
        // appears when activateDrag or a later redraw runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            float x = event.getX();
            event.getY();
            if (x < 0) {
                x = 0;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            int step = (int) ((x - margin) / stepWidth);
            // A press on the step that is already selected posts no activation.
            if (selectedStep != step) {
                selectedStep = step;
                // dragging is enabled only after a long enough press
                postDelayed(dragActivator, 500);
            }
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            event.getY();
            if (x < 0) {
                x = 0;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            int step = (int) ((x - margin) / stepWidth);
            // Moving to a new step before dragging is active counts as a scroll or swipe. The
            // press is given up and the selection is cleared, so the parent may take the gesture.
            if (step != selectedStep) {
                if (sleepData != null && sleepData.size() > 0) {
                    // While dragging, the parent is kept from intercepting, so horizontal moves go
                    // to the cursor.
                    if (dragging) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        selectedStep = step;
                        invalidate();
                        return true;
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        touching = false;
                        resetSelection();
                        return super.onTouchEvent(event);
                    }
                } else {
                    // With no records there is nothing to select, so the gesture is released to
                    // the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touching = false;
                    return super.onTouchEvent(event);
                }
            } else {
                // Staying on the same step keeps an active drag claimed, and otherwise leaves the
                // gesture open to the parent.
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and any other action end the gesture. The pending activation is not
            // removed, but it does nothing once touching is false.
            getParent().requestDisallowInterceptTouchEvent(false);
            dragging = false;
            touching = false;
            resetSelection();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Static and weakly referenced, so a task still queued after a press does not keep the view
     * alive.
     */
    private static class ActivateDragTask implements Runnable {

        private WeakReference<CareDaySleepView> viewRef;

        ActivateDragTask(CareDaySleepView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareDaySleepView view = viewRef.get();
            if (view != null) {
                view.activateDrag();
            }
        }

    }

    /**
     * The index counts five-minute steps from the first record's sleep-down time, truncated to the
     * minute.
     */
    public interface OnStepSelectedListener{
        void onStepSelected(int index);
    }

}
