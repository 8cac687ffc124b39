/*
 * Draws sleep records as a bar chart in five-minute steps and lets the user drag a cursor across
 * it. setData stores the list and clears the selection, and onMeasure fixes the size and row
 * height. onDraw derives stepCount and stepWidth from the first record's fall-asleep time and the
 * last record's wake time, then paints the gaps between records and run-length groups of each
 * record's stage string. onTouchEvent maps the finger's x to a step index and requests a redraw.
 * onDraw, not the touch handler, then reports the selection to the SelectionListener with a
 * formatted time and a clamped label x. Because onTouchEvent reads stepWidth and stepCount set by
 * onDraw, touches map correctly only after a chart has been drawn.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SleepTouchView extends View {

    private final String tag = "SleepView";

    /**
     * The list is read in order: the first item's getSleepDown starts the chart, the last item's
     * getSleepUp ends it, and each neighbouring pair bounds a gap bar.
     */
    private List<SleepDataBean> sleepData;

    /**
     * One paint draws bars of many widths, so each stage paint has its stroke width reset before
     * every bar. The awake paint also draws the gaps between records.
     */
    private Paint awakePaint;
    private Paint lightPaint;
    private Paint deepPaint;
    private Paint emptyTextPaint;

    // 每5分钟以柱状图递增 单元大小是宽度的
    private float stepWidth;

    /**
     * One tenth of the height below topOffset. Light bars start two rows down and deep bars four
     * rows down, while awake bars use the full height.
     */
    private float rowHeight;

    /**
     * Taken as-is from the measure spec size, whatever the spec mode.
     */
    private float viewWidth;

    private float viewHeight;

    /**
     * Its stroke equals margin, so each edge line centred at margin / 2 fills its side strip
     * exactly.
     */
    private Paint linePaint;

    // 边距
    private float margin;

    // 选择 光标
    private Paint cursorPaint;
    /**
     * Step index under the cursor, from 0 to stepCount inclusive, or -1 when nothing is selected.
     */
    private int selectedIndex = -1;
    /**
     * Pixel width of the label the listener places, used to centre and clamp the startX passed to
     * it.
     */
    private float buoysWidth;

    private Context context;

    /**
     * Blank band at the top. Bars and edge lines start below it, while the cursor line starts at 0
     * and so sticks out above the bars.
     */
    private float topOffset;

    /**
     * Whole five-minute steps in the chart. Set in onDraw and used by onTouchEvent as the upper
     * clamp.
     */
    private int stepCount;

    /**
     * Every constructor keeps the context for the resource and font lookups in initPaints and
     * onDraw.
     */
    public SleepTouchView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public SleepTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public SleepTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Replacing the data also drops any selection, so an index from the old chart is never drawn
     * against the new one.
     */
    public void setData(List<SleepDataBean> sleepData) {
        this.sleepData = sleepData;
        resetSelection();
    }

    /**
     * With data present, the redraw makes onDraw report index -1, empty tips and x 0 to the
     * listener.
     */
    private void resetSelection() {
        selectedIndex = -1;
        invalidate();
    }

    private SelectionListener listener;
    public void clearListener(){
        listener = null;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * index is the selected step or -1. tips is DateUtil2.formatHourMinute of the step's start
     * time, or empty when cleared. startX is the left x for a label buoysWidth wide, or 0 when
     * cleared.
     */
    public interface SelectionListener {
        void onSelectionChanged(int index, String tips, float startX);
    }

    private void initPaints() {
        // 浅睡  0 深睡  1 清醒  2
        awakePaint = new Paint();
        awakePaint.setAntiAlias(true);
        awakePaint.setColor(getResources().getColor(R.color.colorAwake));

        lightPaint = new Paint();
        lightPaint.setAntiAlias(true);
        lightPaint.setColor(getResources().getColor(R.color.colorLowSleep));

        deepPaint = new Paint();
        deepPaint.setAntiAlias(true);
        deepPaint.setColor(getResources().getColor(R.color.colorDeepSleep));

        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(getResources().getColor(R.color.colorEmptyText));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        // margin is both the left and right inset of the bar area and the stroke width of the edge
        // lines.
        margin = ScreenUtil.dp2px(context, 4);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.colorAwake));
        linePaint.setStrokeWidth(margin);

        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(Color.parseColor("#d430eb"));
        cursorPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1f));
        cursorPaint.setStyle(Paint.Style.FILL);

        topOffset = ScreenUtil.dp2px(context, 10);

        // getFloat reads the resource's raw number, which is then converted from dp to pixels.
        TypedValue rateValue = new TypedValue();
        getResources().getValue(R.dimen.sleep_day_buoys_width, rateValue, true);
        buoysWidth = ScreenUtil.dp2px(context, rateValue.getFloat());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // rowHeight depends on the measured height, so it is recomputed here; onDraw relies on
        // onMeasure having run.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth,(int) viewHeight);
        rowHeight = (viewHeight - topOffset)/10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty or missing data shows a centred message instead of the chart, and no listener
        // callback is made.
        if (sleepData==null||sleepData.size()==0){
            String str = context.getResources().getString(R.string.app_empty_sleep);
            // The text is centred by half its measured width. The extra 7 dp pushes the baseline
            // below the middle of the area under topOffset.
            canvas.drawText(str,
                    viewWidth/2-emptyTextPaint.measureText(str)/2,
                    topOffset + (viewHeight - topOffset)/2 + ScreenUtil.dp2px(context, 7), emptyTextPaint);
        }else{
            // The edge lines at margin / 2 and viewWidth - margin / 2 bound the bar area from
            // margin to viewWidth - margin.
            canvas.drawLine(margin / 2,topOffset,margin / 2,viewHeight,linePaint);
            canvas.drawLine(viewWidth - margin / 2,topOffset,viewWidth - margin / 2,viewHeight,linePaint);
            // Formatting and then parsing with yyyy-MM-dd HH:mm gives whole-minute start and end
            // times. A parse failure is only printed and skips all bars, but the cursor is still
            // drawn.
            String startTimeStr = DateUtil2.formatDateTime(sleepData.get(0).getSleepDown());
            String endTimeStr = DateUtil2.formatDateTime(sleepData.get(sleepData.size() - 1).getSleepUp());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date startTime = null;
            Date endTime = null;
            try{
                startTime = sdf.parse(startTimeStr);
                endTime = sdf.parse(endTimeStr);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (startTime!=null && endTime!=null){
                // Example: first down 23:00 and last up 07:00 give 480 minutes and stepCount 96.
                // With a 1000 px width and a 10 px margin, stepWidth is 980 / 96, about 10.2 px.
                // Minutes short of a full step are dropped by the integer division.
                int timeInterval = (int) (
                        (endTime.getTime() - startTime.getTime()) / 1000 / 60);
                stepCount = timeInterval / 5;
                Logger.log(tag,"stepCount="+stepCount);
                stepWidth = (viewWidth - 2 * margin) / stepCount;
                // For each record, the gap since the previous record is drawn before that record's
                // stage bars.
                for (int i = 0; i < sleepData.size(); i++) {
                    SleepDataBean sdb = sleepData.get(i);
                    Logger.log(tag,"sdb="+sdb.toString());
                    // 未佩戴表圈时间
                    if (i!=0){
                        // The gap runs from the previous wake time to this fall-asleep time, full
                        // height in the awake paint. Example: a previous wake 60 minutes and this
                        // fall-asleep 90 minutes after the first record's raw fall-asleep time
                        // give start step 12 and a width of 6 steps.
                        long previousWakeTime = sleepData.get(i - 1).getSleepUp();
                        long currentSleepTime = sdb.getSleepDown();
                        // 未佩戴表圈时间
                        int takenOffSpan = (int) (
                                (currentSleepTime - previousWakeTime) / 1000 / 60);
                        int previousSpan = (int) (
                                (previousWakeTime - sleepData.get(0).getSleepDown()) / 1000 / 60
                        );
                        int takenOffStartStep = previousSpan / 5;
                        int takenOffStepCount = takenOffSpan / 5;
                        // The stroke is as wide as the gap and centred on it, so Paint's default
                        // butt cap fills exactly from the gap's start step to its end.
                        awakePaint.setStrokeWidth(stepWidth * takenOffStepCount);
                        canvas.drawLine(
                                margin + stepWidth * takenOffStartStep +
                                        stepWidth * takenOffStepCount / 2,
                                topOffset,
                                margin + takenOffStartStep * stepWidth +
                                        stepWidth * takenOffStepCount / 2,
                                viewHeight,
                                awakePaint
                        );
                    }
                    // Each character is one five-minute step. '0' draws with lightPaint and '1'
                    // with deepPaint, each at its row; '2' draws with awakePaint at full height.
                    // Any other character draws nothing but still takes up its width.
                    String sleepLine = sdb.getSleepLine();
                    if (!sleepLine.isEmpty()){
                        // 本次睡眠曲线的 开始和结束
                        Date startCalendar = new Date();
                        startCalendar.setTime(sdb.getSleepDown());
                        int startSpan = (int) (
                                (startCalendar.getTime() - startTime.getTime()) / 1000 / 60);
                        // The record's first bar sits at the step where its own fall-asleep time
                        // falls, counted from the minute-truncated chart start.
                        int startStep = startSpan / 5;
                        // 初始值和之前相等的次数
                        int equalSize = 0;
                        // temp is the stage of the current run and equalSize its length. "-1"
                        // marks no run yet and never equals a one-character string.
                        String temp = "-1";
                        float startX = 0 + margin + (float)startStep*stepWidth;
                        // Runs of equal characters become one bar when the run ends, and startX
                        // then moves past it. Example: "0011" opens a run of "0" at j 0 and
                        // extends it at j 1. At j 2 it draws a two-step light bar and opens a run
                        // of "1", and at the last j it extends that run to two steps and draws it.
                        for (int j = 0; j < sleepLine.length(); j++) {
                            String curr = String.valueOf(sleepLine.charAt(j));
                            // The last character must flush everything still open, or the tail of
                            // the line would never be drawn.
                            if (j == sleepLine.length() - 1){
                                if (curr.equals(temp)){
                                    // Same stage: extend the run by this character and draw it
                                    // whole.
                                    equalSize++;
                                    switch (curr){
                                        case "0":
                                            lightPaint.setStrokeWidth(stepWidth * equalSize);
                                            canvas.drawLine(
                                                    startX + stepWidth * equalSize / 2,
                                                    topOffset + 2 * rowHeight,
                                                    startX + stepWidth * equalSize / 2,
                                                    viewHeight,
                                                    lightPaint
                                            );
                                            break;
                                        case "1":
                                            deepPaint.setStrokeWidth(stepWidth * equalSize);
                                            canvas.drawLine(
                                                    startX + stepWidth * equalSize / 2,
                                                    topOffset + 4 * rowHeight,
                                                    startX + stepWidth * equalSize / 2,
                                                    viewHeight,
                                                    deepPaint
                                            );
                                            break;
                                        case "2":
                                            awakePaint.setStrokeWidth(stepWidth * equalSize);
                                            canvas.drawLine(
                                                    startX + stepWidth * equalSize /2,
                                                    topOffset,
                                                    startX + stepWidth * equalSize /2,
                                                    viewHeight,
                                                    awakePaint
                                            );
                                            break;
                                    }
                                    temp = curr;

                                } else {
                                    // Different stage: draw the finished run. For a one-character
                                    // string temp is still "-1" and equalSize 0, so nothing is
                                    // drawn and startX does not move.
                                    switch (temp){
                                        case "0":
                                            lightPaint.setStrokeWidth(stepWidth * equalSize);
                                            canvas.drawLine(
                                                    startX + stepWidth * equalSize / 2,
                                                    topOffset + 2 * rowHeight,
                                                    startX + stepWidth * equalSize / 2,
                                                    viewHeight,
                                                    lightPaint
                                            );
                                            break;
                                        case "1":
                                            deepPaint.setStrokeWidth(stepWidth * equalSize);
                                            canvas.drawLine(
                                                    startX + stepWidth * equalSize / 2,
                                                    topOffset + 4 * rowHeight,
                                                    startX + stepWidth * equalSize / 2,
                                                    viewHeight,
                                                    deepPaint
                                            );
                                            break;
                                        case "2":
                                            awakePaint.setStrokeWidth(stepWidth * equalSize);
                                            canvas.drawLine(
                                                    startX + stepWidth * equalSize /2,
                                                    topOffset,
                                                    startX + stepWidth * equalSize /2,
                                                    viewHeight,
                                                    awakePaint
                                            );
                                            break;
                                    }
                                    // startX must pass the finished run before the last character
                                    // is drawn as its own one-step bar.
                                    startX += stepWidth * equalSize;

                                    switch (curr){
                                        case "0":
                                            lightPaint.setStrokeWidth(stepWidth * 1);
                                            canvas.drawLine(
                                                    startX + stepWidth * 1 / 2,
                                                    topOffset + 2 * rowHeight,
                                                    startX + stepWidth * 1 / 2,
                                                    viewHeight,
                                                    lightPaint
                                            );
                                            break;
                                        case "1":
                                            deepPaint.setStrokeWidth(stepWidth * 1);
                                            canvas.drawLine(
                                                    startX + stepWidth * 1 / 2,
                                                    topOffset + 4 * rowHeight,
                                                    startX + stepWidth * 1 / 2,
                                                    viewHeight,
                                                    deepPaint
                                            );
                                            break;
                                        case "2":
                                            awakePaint.setStrokeWidth(stepWidth * 1);
                                            canvas.drawLine(
                                                    startX + stepWidth * 1 /2,
                                                    topOffset,
                                                    startX + stepWidth * 1 /2,
                                                    viewHeight,
                                                    awakePaint
                                            );
                                            break;
                                    }
                                    equalSize = 1;
                                    temp = curr;
                                }

                            }else{
                                // The first character only opens a run; nothing is drawn until the
                                // stage changes or the string ends.
                                if (temp.equals("-1")){
                                    temp = curr;
                                    equalSize = 1;
                                }else{
                                    if (curr.equals(temp)){
                                        temp = curr;
                                        equalSize++;
                                    }else{
                                        // Stage changed: draw the finished run at startX, move
                                        // startX to its right edge and open a one-step run for the
                                        // current character.
                                        switch (temp){
                                            case "0":
                                                lightPaint.setStrokeWidth(stepWidth * equalSize);
                                                canvas.drawLine(
                                                        startX + stepWidth * equalSize / 2,
                                                        topOffset + 2 * rowHeight,
                                                        startX + stepWidth * equalSize / 2,
                                                        viewHeight,
                                                        lightPaint
                                                );
                                                break;
                                            case "1":
                                                deepPaint.setStrokeWidth(stepWidth * equalSize);
                                                canvas.drawLine(
                                                        startX + stepWidth * equalSize / 2,
                                                        topOffset + 4 * rowHeight,
                                                        startX + stepWidth * equalSize / 2,
                                                        viewHeight,
                                                        deepPaint
                                                );
                                                break;
                                            case "2":
                                                awakePaint.setStrokeWidth(stepWidth * equalSize);
                                                canvas.drawLine(
                                                        startX + stepWidth * equalSize /2,
                                                        topOffset,
                                                        startX + stepWidth * equalSize /2,
                                                        viewHeight,
                                                        awakePaint
                                                );
                                                break;
                                        }
                                        startX += stepWidth * equalSize;
                                        temp = curr;
                                        equalSize = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The cursor and callback run on every redraw while data is present, so the listener
            // can hear the same selection more than once.
            if (selectedIndex >= 0){
                // The cursor sits on the left edge of the selected step and spans the full view
                // height.
                canvas.drawLine(
                        margin + selectedIndex * stepWidth,
                        0,
                        margin + selectedIndex * stepWidth,
                        viewHeight,
                        cursorPaint
                );
                if (listener!=null && startTime!=null){
                    // Example: selectedIndex 12 maps to 60 minutes after startTime.
                    long time = startTime.getTime() + selectedIndex * 5 * 60 * 1000;
                    // The label is centred on the cursor, then clamped inside the margins.
                    // Example: with buoysWidth 60 and the cursor 20 px past margin, the centred x
                    // is margin - 10, so it is raised to margin.
                    float startX = margin + selectedIndex * stepWidth - buoysWidth / 2;
                    if (startX<margin){
                        startX = margin;
                    } else if(startX > viewWidth - margin - buoysWidth){
                        startX = viewWidth - margin - buoysWidth;
                    }
                    listener.onSelectionChanged(
                            selectedIndex,
                            DateUtil2.formatHourMinute(time),
                            startX
                    );
                }
            }else{
                // With no selection the listener gets -1, empty tips and x 0, which is what a
                // finished touch produces through resetSelection.
                if (listener!=null){
                    listener.onSelectionChanged(selectedIndex, "", 0);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //1.通知父容器不要拦截  只能保证当前事件序列
        getParent().requestDisallowInterceptTouchEvent(true);
        // The step is the finger's offset from margin divided by stepWidth, truncated, then
        // clamped to 0..stepCount, so touches in the margins pick step 0 or the right edge. Before
        // any chart is drawn, stepWidth and stepCount are 0. The infinite or NaN quotient then
        // still ends as 0 after the cast and clamp.
        int step = (int) ((event.getX() - margin) / stepWidth);
        if (step < 0){
            step = 0;
        } else if (step > stepCount){
            step = stepCount;
        }
        // Only a change of step triggers a redraw, so movement within one step causes no repaint
        // from here.
        if (selectedIndex != step){
            selectedIndex = step;
            invalidate();
        }
        // Lifting or cancelling clears the selection, which hides the cursor and makes onDraw send
        // the cleared callback.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL){
            resetSelection();
        }
        // Returning true for every action, the first down included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    /**
     * Drops the listener so that later redraws make no callbacks.
     */
    public void release() {
        listener = null;
    }
}
