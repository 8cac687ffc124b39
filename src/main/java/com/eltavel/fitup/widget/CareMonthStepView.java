/*
 * Draws a month of daily step counts as a smoothed line chart with a gradient-filled area under
 * it, scaled so the step goal sits at the top of the plot area. setData supplies the list, start
 * date and goal and sets the number of day slots; onMeasure fixes the size and paddings, and
 * onDraw derives the vertical scale and horizontal spacing from them on every frame. A touch picks
 * the nearest day slot, and a delayed LongPressTask switches to drag mode so the selection follows
 * the finger while the parent is kept from intercepting. onDraw then draws a guide line and
 * tooltip for the selected day and reports its index to the DaySelectListener; items dated after
 * today get no dot and cannot be selected.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.StepCountBean;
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
 * Step count view.
 * <p>Draw the step count data.It shows bezier curve and fill color for the valid step count items.</p>
 */
public class CareMonthStepView extends View {
    private final String logTag = "StepCountView";

    private Paint goalTextPaint;
    private Paint linePaint;

    private float leftPadding;
    private float rightPadding;
    private float topPadding;
    private float bottomPadding;

    /**
     * Pixels per step, recomputed in onDraw so a value equal to stepGoal lands on topPadding and
     * zero lands on viewHeight - bottomPadding; values above the goal plot above topPadding.
     */
    private float valueScale;
    /**
     * Horizontal distance between day slots, so slot 0 sits at leftPadding and slot dayCount - 1
     * at viewWidth - rightPadding.
     */
    private float stepSpacing;
    /**
     * onDraw divides the plot height by this, so it needs to be positive for a usable scale.
     */
    private int stepGoal = 20000;
    private float viewWidth;
    private float viewHeight;

    /**
     * Delay in milliseconds between a down on a selectable day and LongPressTask entering drag
     * mode.
     */
    private static final int TIME_LONG_PRESS = 500;

    private List<StepCountBean> stepList;

    /**
     * Parsed as yyyy-MM-dd by formatDate; setData keeps the previous value when given an empty
     * string.
     */
    private String startDate = "2017-08-01";
    /**
     * onDraw divides by dayCount - 1, so at least two slots are needed for a finite spacing.
     */
    private int dayCount = 30;  // Number of days shown
    /**
     * Set only by enterDragMode after a long press; cleared by any touch action other than down or
     * move.
     */
    private boolean dragging;
    /**
     * True from ACTION_DOWN until the gesture moves off the slot or ends; enterDragMode checks it,
     * so a long press task that fires after the finger has left does nothing.
     */
    private boolean touchDown;

    /** Index of the selected item, -1 when none */
    private int selectedIndex = -1;
    private Paint dotPaint;
    private LongPressTask longPressTask;
    private Paint dotInnerPaint;
    private Paint emptyTextPaint;
    private Paint dateTextPaint;
    private Paint tooltipPaint;
    private float tooltipWidth;
    private float tooltipTop;
    private Paint guidePaint;
    private Paint areaPaint;
    private Context context;

    public void setListener(DaySelectListener listener) {
        this.listener = listener;
    }


    /**
     * Called from every onDraw that has data, with the selected index or -1 when nothing is
     * selected.
     */
    public interface DaySelectListener {
        void onDaySelected(int i);
    }

    private DaySelectListener listener;

    /**
     * Keeps the selection while touchDown is still set, but always resets touchDown; the callers
     * in onTouchEvent reset touchDown first, so on those paths the selection is always dropped and
     * the view redrawn.
     */
    private void clearSelection() {
        if (!touchDown && selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
        touchDown = false;
    }

    /**
     * Step count view.
     * <p>Draw the step count data.It shows bezier curve and fill color for the valid step count items.</p>
     *
     * @param context Application-specific resources.
     */
    public CareMonthStepView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    /**
     * Step count view.
     * <p>Draw step count data.It shows bezier curve and fill color for the valid step count items.</p>
     *
     * @param context Application-specific resources.
     * @param attrs   Attributes for the view.
     */
    public CareMonthStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Step count view.
     * <p>Draw step count data.It shows bezier curve and fill color for the valid step count items.</p>
     *
     * @param context  Application-specific resources.
     * @param attrs    Attributes for the view.
     * @param defStyle Style to use for your view's default attributes.
     */
    public CareMonthStepView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    /**
     * Set step count display data.
     *
     * @param data        Set step count display data.
     * @param startDate   display start-date for the value in display items.
     * @param stepGoal    goal step count of the current setting.
     */
    public void setData(List<StepCountBean> data, String startDate, int stepGoal) {
        // The list is kept by reference, so changes made to it later show on the next draw.
        stepList = data;
        // startDate must be non-null here; an empty string leaves the earlier start date in place.
        if (!startDate.isEmpty()) {
            this.startDate = startDate;
        }
        // With no data the axis still spans 30 slots so the date labels cover a month; otherwise
        // there is one slot per item.
        if (data == null) {
            dayCount = 30;
        } else {
            dayCount = data.size();
        }
        this.stepGoal=stepGoal;
        invalidate();
    }

    /**
     * Call release to dispose of allocated resources before dereferencing objects.
     * <p>Release the long press task to avoid memory leak.</p>
     */
    public void release() {
        // Removing the pending task stops a long press from entering drag mode after release, and
        // clearing the listener stops onDraw from reporting selections.
        if(longPressTask!=null)
            removeCallbacks(longPressTask);
        listener=null;
    }

    /**
     * Initialize paints and related matters.
     */
    private void initPaints() {
      //  Goal text paint initialize
        goalTextPaint=new Paint();
        goalTextPaint.setAntiAlias(true);
        goalTextPaint.setTextSize(ScreenUtil.sp2px(context, 11.5f));
        goalTextPaint.setColor(Color.parseColor("#b3ffffff"));
        goalTextPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(ScreenUtil.dp2px(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#ffffff"));

        // fill area paint initialize
        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(Color.parseColor("#1db69d"));

        // Display data-node paint initialize
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#ffffff"));

        // Display data-node inner ball paint
        dotInnerPaint = new Paint();
        dotInnerPaint.setAntiAlias(true);
        dotInnerPaint.setStyle(Paint.Style.FILL);
        dotInnerPaint.setColor(Color.parseColor("#34d2b5"));

        dateTextPaint = new Paint();
        dateTextPaint.setAntiAlias(true);
        dateTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        dateTextPaint.setColor(Color.parseColor("#ffffff"));
        dateTextPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        // No data display paint initialize
        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(getResources().getColor(R.color.colorWhite));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        // Guide line and tips-buoy background paint initialize
        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setStyle(Paint.Style.FILL);
        guidePaint.setStrokeWidth(ScreenUtil.dp2px(context, 1.0f));
        guidePaint.setColor(Color.parseColor("#ffffff"));

        TypedValue typedValue = new TypedValue();
        // The tooltip width comes from a dimension resource read as a raw float, then converted
        // from dp to pixels.
        getResources().getValue(R.dimen.step_month_buoys_width,typedValue,true);
        tooltipWidth = ScreenUtil.dp2px(context, typedValue.getFloat());
        // Bottom edge of the tooltip box and top end of the upper guide line.
        tooltipTop = ScreenUtil.dp2px(context, 34);

        // Display tips-buoy paint initialize
        tooltipPaint = new Paint();
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setColor(Color.parseColor("#1db69d"));

        // Task that enters drag mode after a long press
        longPressTask = new LongPressTask(this);

    }

    /**
     *  Enter drag mode
     */
    private void enterDragMode() {
        // Only acts while the finger is still down, so a long press that was interrupted leaves
        // drag mode off.
        if (touchDown) {
            dragging = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as they are, whatever the mode, so the view fills the size the
        // parent offers; paddings are converted from dp here and used by onDraw.
        viewWidth =MeasureSpec.getSize(widthMeasureSpec);
        viewHeight=MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        topPadding = ScreenUtil.dp2px(context, 40);
        bottomPadding = ScreenUtil.dp2px(context, 30);
        leftPadding = ScreenUtil.dp2px(context, 4);
        rightPadding = ScreenUtil.dp2px(context, 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Initialize each parameter of the ordinate scale
        valueScale = (viewHeight - topPadding-bottomPadding) / stepGoal;
        // Example: width 1080 px with 12 px side paddings and 30 days gives 1056 / 29 ≈ 36.4 px
        // between slots.
        stepSpacing = (viewWidth-leftPadding-rightPadding) / (dayCount - 1);
        // The goal label is drawn top right only when nothing is selected, because the tooltip
        // takes that top band.
        if(selectedIndex == -1){
            canvas.drawText(""+stepGoal,viewWidth-goalTextPaint.measureText(""+stepGoal),ScreenUtil.dp2px(context, 30),goalTextPaint);
        }

        // Draw the first day unit in the step display
        String leftText = formatDate(startDate, 0);
        // Date labels share a baseline one third of the bottom padding above the bottom edge; an
        // unparseable start date yields an empty string and no label.
        if (!leftText.isEmpty()) {
            canvas.drawText(leftText, 0, viewHeight - bottomPadding / 3f, dateTextPaint);
        }

        // Draw the middle day unit in the step display
        int mid = dayCount / 2;
        // For 30 days mid is 15, so offset 14 labels the 15th day, centred on that slot's x
        // position.
        String centreText = formatDate(startDate, mid - 1);
        if (!centreText.isEmpty()) {
            float startX = leftPadding + (mid - 1) * stepSpacing - dateTextPaint.measureText(centreText) / 2;
            canvas.drawText(centreText, startX, viewHeight - bottomPadding / 3f, dateTextPaint);
        }

        // Draw the last day unit in the step display
        String rightText = formatDate(startDate, dayCount - 1);
        if (!centreText.isEmpty()) {
            // The last date is aligned to end at the right edge of the view.
            float startX = viewWidth - dateTextPaint.measureText(rightText);
            canvas.drawText(rightText, startX, viewHeight - bottomPadding / 3f, dateTextPaint);
        }

        // Display steps date and buoys
        if (stepList != null && stepList.size() > 0) {
            int size;
            // setData makes dayCount equal the list size, so this cap limits drawing to the slots
            // that have positions.
            if (stepList.size() > dayCount) {
                size = dayCount;
            } else {
                size = stepList.size();
            }
            // broadLine is the stroked curve; lookLine is the same curve shifted 1 dp down and
            // later closed along the baseline to be filled.
            Path broadLine = new Path();
            Path lookLine = new Path();
            int len=0;
            // Stops at the first item dated today or later; the segment from the item before still
            // ends at that item's point, and len takes its index so the fill closes under it.
            for (int i = 0; i < size; i++) {
                StepCountBean data = stepList.get(i);
                if(DateUtil2.parseTime(data.getDate())>=DateUtil2.parseTime(DateUtil2.getCurrentDate())) {
                    len=i;
                    break;
                }

                final Point p2 = pointFor(data.getStepSum(), i);
                final Point p3;
                // The last item has no successor, so its segment starts and ends on itself.
                if (i==size-1) {
                    p3 = p2;
                } else {
                    p3 = pointFor(stepList.get(i + 1).getStepSum(), i + 1);
                }

                //实现平滑曲线  
                final Point cp1 = new Point();
                final Point cp2 = new Point();
                // Both control points sit at the horizontal midpoint, one at each end's height, so
                // the curve leaves and enters each point flat and stays between the two heights.
                cp1.x =(p3.x + p2.x)/2;
                cp1.y =p2.y;
                cp2.x = cp1.x;
                cp2.y =p3.y;
                // The path is started only at the first item; each later iteration continues from
                // the previous end point.
                if(i==0){
                    broadLine.moveTo(p2.x,p2.y);
                    lookLine.moveTo(p2.x,p2.y+ScreenUtil.dp2px(context, 1));
                }
                broadLine.cubicTo(cp1.x, cp1.y,cp2.x, cp2.y,p3.x, p3.y);
                lookLine.cubicTo(cp1.x, cp1.y+ScreenUtil.dp2px(context, 1),cp2.x,cp2.y+ScreenUtil.dp2px(context, 1), p3.x, p3.y+ScreenUtil.dp2px(context, 1));

                // Tracks the last index drawn so the fill closes at the right slot when no item
                // reaches today.
                len=i;
            }

            // Closes the fill outline down to the baseline under slot len, back along the baseline
            // to the left, then up to the first point 1 dp below the curve.
            lookLine.lineTo(leftPadding+len*stepSpacing,viewHeight-bottomPadding);
            lookLine.lineTo(leftPadding,viewHeight-bottomPadding);
            lookLine.lineTo(leftPadding,(stepGoal-stepList.get(0).getStepSum())*valueScale+topPadding+ScreenUtil.dp2px(context, 1));
            // The gradient runs vertically from the top to the bottom of the plot area; a new
            // shader is built on each draw.
            areaPaint.setShader(new LinearGradient(0,topPadding,0,viewHeight-bottomPadding,Color.parseColor("#9965fddf"),Color.parseColor("#3365fddf"), Shader.TileMode.CLAMP));
            canvas.drawPath(lookLine, areaPaint);

            // The stroke is drawn after the fill so the line stays on top of the shaded area.
            canvas.drawPath(broadLine,linePaint);

            for (int i = 0; i < size; i++) {
                StepCountBean data = stepList.get(i);

                // Only future items are skipped here, so today gets a dot even though the curve
                // ends at it.
                if(DateUtil2.parseTime(data.getDate())>DateUtil2.parseTime(DateUtil2.getCurrentDate()))
                    continue;

                // A 3 dp outer circle with a 2 dp inner circle on top gives each day a ringed dot.
                canvas.drawCircle(leftPadding + i * stepSpacing, topPadding + (stepGoal - data.getStepSum()) * valueScale, ScreenUtil.dp2px(context, 3), dotPaint);
                canvas.drawCircle(leftPadding + i * stepSpacing, topPadding + (stepGoal - data.getStepSum()) * valueScale, ScreenUtil.dp2px(context, 2), dotInnerPaint);

                if (i == selectedIndex) {
                    // Upper guide segment runs from the tooltip bottom to 4 dp above the dot,
                    // leaving a gap around it.
                    canvas.drawLine(leftPadding + i * stepSpacing,tooltipTop,leftPadding + i * stepSpacing,topPadding + (stepGoal - stepList.get(i).getStepSum()) * valueScale-ScreenUtil.dp2px(context, 4), guidePaint);

                    // Lower segment runs from 4 dp below the dot to the baseline, drawn only for
                    // non-zero counts and when that start is still above the baseline.
                    if(data.getStepSum()!=0&&topPadding + (stepGoal - data.getStepSum()) * valueScale+ScreenUtil.dp2px(context, 4)<viewHeight-bottomPadding)
                    canvas.drawLine(leftPadding + i * stepSpacing, topPadding + (stepGoal-data.getStepSum())* valueScale+ScreenUtil.dp2px(context, 4), leftPadding + i * stepSpacing, viewHeight-bottomPadding, guidePaint);

                    canvas.drawCircle(leftPadding + i * stepSpacing, topPadding + (stepGoal - data.getStepSum()) * valueScale, ScreenUtil.dp2px(context, 1), dotPaint);

                    // The tooltip is centred on the slot but clamped inside the paddings; e.g.
                    // with a 300 px tooltip and 12 px left padding, any centre below 162 px moves
                    // to 162 so the box starts at the padding.
                    float leftIndex=leftPadding+i*stepSpacing;
                    float topIndex=tooltipTop/2;

                    if(leftIndex<leftPadding+tooltipWidth/2)
                        leftIndex=leftPadding+tooltipWidth/2;
                    else if(leftIndex>viewWidth-rightPadding-tooltipWidth/2)
                        leftIndex=viewWidth-rightPadding-tooltipWidth/2;
                    // The rounded box spans from 1 dp below the top of the view down to
                    // tooltipTop.
                    canvas.drawRoundRect(
                            new RectF(leftIndex-tooltipWidth/2,ScreenUtil.dp2px(context, 1),leftIndex+tooltipWidth/2,tooltipTop),
                            ScreenUtil.dp2px(context, 5.3f),
                            ScreenUtil.dp2px(context, 5.3f),
                                guidePaint);

                    // tooltipPaint is reused with a new size and typeface for each part: the day
                    // text, a divider line, the step count and the unit.
                    tooltipPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                    tooltipPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
                    canvas.drawText(""+DateUtil2.formatDay(DateUtil2.parseTime(data.getDate())),leftIndex-tooltipWidth/2+ScreenUtil.dp2px(context, 10),ScreenUtil.dp2px(context, 21),tooltipPaint);
                    canvas.drawLine(leftIndex-tooltipWidth/2+ScreenUtil.dp2px(context, 43),ScreenUtil.dp2px(context, 10),leftIndex-tooltipWidth/2+ScreenUtil.dp2px(context, 43),ScreenUtil.dp2px(context, 24),tooltipPaint);

                    tooltipPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                    tooltipPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    String stepText=""+data.getStepSum();
                    float width=tooltipPaint.measureText(stepText);
                    canvas.drawText(stepText,leftIndex-tooltipWidth/2+ScreenUtil.dp2px(context, 52.3f),ScreenUtil.dp2px(context, 23),tooltipPaint);
                    tooltipPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    tooltipPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    // The unit starts 2 dp after the measured width of the step count, so it
                    // follows numbers of any length.
                    canvas.drawText(context.getString(R.string.app_setup_step_unit),leftIndex-tooltipWidth/2+ScreenUtil.dp2px(context, 54.3f)+width,ScreenUtil.dp2px(context, 22),tooltipPaint);
                }

            }

            // Notify the selection callback after draw the circles
            if (listener != null) {
                // Reported on every draw with data, including -1, so the listener is told when the
                // selection clears.
                listener.onDaySelected(selectedIndex);
            }
        } else {
            // With no data, a message is centred horizontally and placed about the middle of the
            // plot area, its baseline lowered 7 dp.
            String text = context.getResources().getString(R.string.app_empty_step);
            canvas.drawText(
                    text,
                    viewWidth/ 2f - emptyTextPaint.measureText(text) / 2,
                    topPadding+(viewHeight-topPadding-bottomPadding)/2f+ScreenUtil.dp2px(context,7),
                    emptyTextPaint
            );
            Logger.info(logTag, "no data");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret;
        // x is clamped to the view and rounded to the nearest slot; e.g. with 36.4 px spacing, x =
        // 100 gives 2.75 and slot 3.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDown = true;
            float x = event.getX();
            float y = event.getY();

            if (x < 0) {
                x = 0;
            } else if (x > viewWidth) {
                x = viewWidth;
            }

            int selectedIndex = Math.round(x / stepSpacing);

            if (stepList != null && stepList.size() > 0) {
                // A different in-range slot dated today or earlier becomes selected and the long
                // press timer starts; touching the already selected slot schedules nothing.
                if (selectedIndex != this.selectedIndex && selectedIndex < stepList.size()) {
                    StepCountBean data = stepList.get(selectedIndex);
                    if (data != null && DateUtil2.parseTime(data.getDate())<=DateUtil2.parseTime(DateUtil2.getCurrentDate())) {
                        this.selectedIndex = selectedIndex;
                        postDelayed(longPressTask, TIME_LONG_PRESS);
                    }
                }
            }
            // Returning true while something is selected keeps the following move and up events
            // coming to this view.
            ret = super.onTouchEvent(event) || this.selectedIndex != -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();

            if (x < 0) {
                x = 0;
            } else if (x > viewWidth) {
                x = viewWidth;
            }

            int selectedIndex = Math.round(x / stepSpacing);
            // Moving to another slot while dragging keeps the parent from intercepting and moves
            // the selection; before drag mode the parent may intercept and the selection is
            // dropped.
            if (selectedIndex != this.selectedIndex) {
                if (dragging) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    if (stepList != null && stepList.size() != 0 && selectedIndex < stepList.size()) {
                        StepCountBean data = stepList.get(selectedIndex);
                        if (data != null && DateUtil2.parseTime(data.getDate())<=DateUtil2.parseTime(DateUtil2.getCurrentDate())) {
                            this.selectedIndex = selectedIndex;
                            invalidate();
                        }
                    }
                    ret = true;
                } else {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    touchDown = false;
                    clearSelection();
                    ret = super.onTouchEvent(event);
                }
            } else {
                // If the selectedIndex is equal to previous selected index,return true when dragging is true.
                if (dragging) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    ret = true;
                } else {
                    ret = super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and any other action end drag mode, release the parent and clear the
            // selection.
            this.getParent().requestDisallowInterceptTouchEvent(false);
            dragging = false;
            touchDown = false;
            clearSelection();
            ret = super.onTouchEvent(event);
        }
        return ret;
    }

    /**
     * Rounds a value scaled by ten, e.g. 2.34 gives 23.
     */
    private int scaleToTenths(float v) {
        return Math.round(v * 10.0f);
    }

    /**
     * Maps a step value and a slot index to pixel coordinates using the current scale and spacing,
     * truncated to whole pixels.
     */
    private Point pointFor(final int value, final int hour) {
        final Point p = new Point();
        p.y = (int) (topPadding +(stepGoal-value)* valueScale);
        p.x = (int) (leftPadding + hour * stepSpacing);
        return p;
    }

    /**
     *  Format date string for display
     * @param strDate start date in yyyy-MM-dd
     * @param Offset  number of days to add
     * @return the date as MM-dd, or an empty string if it can't be parsed
     */
    private String formatDate(String strDate, int Offset) {
        // Example: start "2017-08-01" with offset 30 gives "08-31" and offset 31 gives "09-01",
        // since Calendar.add carries over into the next month; a parse failure returns an empty
        // string and the caller skips the label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newSdf = new SimpleDateFormat("MM-dd");
        Logger.info(logTag,"date="+strDate+"day="+Offset);
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DAY_OF_MONTH, Offset);
            return newSdf.format(c.getTime());
        } else {
            return "";
        }
    }

    /**
     * Holds the view weakly so a callback still posted on the view does not keep a discarded view
     * alive.
     */
    private static class LongPressTask implements Runnable {
        private WeakReference<CareMonthStepView> viewRef;
        LongPressTask(CareMonthStepView view){
            viewRef = new WeakReference<>(view);
        }
        @Override
        public void run() {
            // The view may already have been collected when the delay ends, in which case nothing
            // happens.
            CareMonthStepView view = viewRef.get();
            if (view != null) {
                view.enterDragMode();
            }

        }
    }

}
