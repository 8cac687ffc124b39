/*
 * Draws sleep records as a static bar chart in five-minute steps, with no touch handling. Colours
 * come from layout attributes with colour-resource fallbacks, and setters can change them later by
 * updating the paint and redrawing. setData stores the list and redraws, and onMeasure sets the
 * size and row height. onDraw derives the step count and width from the first record's fall-asleep
 * time and the last record's wake time. It then paints the gaps between records and run-length
 * groups of each record's stage string over the full view height.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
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

public class SleepView extends View {

    private final String tag = "SleepView";

    /**
     * The first item starts the chart and the last item's getSleepUp ends it. Each neighbouring
     * pair bounds a gap bar in the awake colour.
     */
    private List<SleepDataBean> sleepData;

    /**
     * These colours mirror the paints. initFromAttributes sets their first values and the setters
     * change field and paint together.
     */
    private int awakeColor;
    private int deepColor;
    private int lightColor;
    private int emptyColor;
    /**
     * Each stage paint's stroke width is overwritten before every bar, because one paint draws
     * bars of many widths.
     */
    private Paint awakePaint;
    private Paint lightPaint;
    private Paint deepPaint;
    private Paint emptyTextPaint;

    // 每5分钟以柱状图递增 单元大小是宽度的
    private float stepWidth;

    /**
     * One tenth of the view height. Light bars start at two rows, deep bars at four rows and awake
     * bars at 0.
     */
    private float rowHeight;

    private float viewWidth;

    private float viewHeight;

    /**
     * Uses the colorAwake resource, not awakeColor, so setAwakeColor leaves the edge lines
     * unchanged. Its stroke equals margin.
     */
    private Paint linePaint;

    // 边距
    private float margin;

    private Context context;

    /**
     * Every constructor stores the context and reads the colours; this one passes a null attribute
     * set.
     */
    public SleepView(Context context) {
        super(context);
        this.context = context;
        initFromAttributes(context, null);
    }

    public SleepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initFromAttributes(context, attrs);
    }

    public SleepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initFromAttributes(context, attrs);
    }

    /**
     * Each colour setter updates its field and the matching paint, then invalidates so the next
     * draw uses the new colour.
     */
    public void setAwakeColor(int awakeColor) {
        this.awakeColor = awakeColor;
        awakePaint.setColor(awakeColor);
        invalidate();
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
        lightPaint.setColor(lightColor);
        invalidate();
    }

    public void setDeepColor(int deepColor) {
        this.deepColor = deepColor;
        deepPaint.setColor(deepColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyTextPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * Stores the list reference and schedules a redraw. Later changes to the same list show on the
     * next draw.
     */
    public void setData(List<SleepDataBean> sleepData) {
        this.sleepData = sleepData;
        invalidate();
    }

    /**
     * Reads four colours by raw index into the SleepView styleable: 0 awake, 3 light, 1 deep and 2
     * empty. The mapping therefore depends on that array's attribute order, and each missing value
     * falls back to a nor_cl_sleep_* colour resource.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SleepView);
        awakeColor = ta.getColor(
                0,
                getResources().getColor(R.color.nor_cl_sleep_awake)
        );
        lightColor = ta.getColor(
                3,
                getResources().getColor(R.color.nor_cl_sleep_light)
        );
        deepColor  = ta.getColor(
                1,
                getResources().getColor(R.color.nor_cl_sleep_deep)
        );
        emptyColor = ta.getColor(
                2,
                getResources().getColor(R.color.nor_cl_sleep_empty)
        );
        // The colours have already been copied out, so the TypedArray is recycled here and must
        // not be read afterwards.
        ta.recycle();
        awakePaint = new Paint();
        awakePaint.setAntiAlias(true);
        awakePaint.setColor(awakeColor);

        lightPaint = new Paint();
        lightPaint.setAntiAlias(true);
        lightPaint.setColor(lightColor);

        deepPaint = new Paint();
        deepPaint.setAntiAlias(true);
        deepPaint.setColor(deepColor);

        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(emptyColor);
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        // margin is both the bar area's side inset and the edge-line stroke width.
        margin = ScreenUtil.dp2px(context, 4);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.colorAwake));
        linePaint.setStrokeWidth(margin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth,(int) viewHeight);
        // With no top band, the ten rows divide the whole measured height.
        rowHeight = viewHeight/10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty or missing data shows a centred message instead of the chart, with its baseline 7
        // dp below the vertical middle of the view.
        if (sleepData==null||sleepData.size()==0){
            String str = context.getResources().getString(R.string.app_empty_sleep);
            canvas.drawText(str,
                    viewWidth/2-emptyTextPaint.measureText(str)/2,
                    viewHeight/2 + ScreenUtil.dp2px(context, 7), emptyTextPaint);
        }else{
            // The edge lines centred at margin / 2 fill the side margins, leaving the bars between
            // margin and viewWidth - margin.
            canvas.drawLine(margin / 2,0,margin / 2,viewHeight,linePaint);
            canvas.drawLine(viewWidth - margin / 2,0,viewWidth - margin / 2,viewHeight,linePaint);
            // Formatting and then parsing with yyyy-MM-dd HH:mm yields minute-precision start and
            // end times. A parse failure is only printed, leaves a date null and skips all bars.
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
                // Example: 22:30 to 06:00 is 450 minutes, so sleepCount is 90. A 920 px width with
                // a 10 px margin gives stepWidth 900 / 90 = 10 px. Minutes short of a full step
                // are dropped.
                int timeInterval = (int) (
                        (endTime.getTime() - startTime.getTime()) / 1000 / 60);
                int sleepCount = timeInterval / 5;
                Logger.log(tag,"sleepCount="+sleepCount);
                // Recomputed on every draw, so a new size or new data rescales every bar.
                stepWidth = (viewWidth - 2 * margin) / sleepCount;
                // For each record, the gap since the previous record is painted before that
                // record's stages.
                for (int i = 0; i < sleepData.size(); i++) {
                    SleepDataBean sdb = sleepData.get(i);
                    Logger.log(tag,"sdb="+sdb.toString());
                    // 未佩戴表圈时间
                    if (i!=0){
                        // Example: a previous wake 100 minutes and this fall-asleep 125 minutes
                        // after the first record's raw fall-asleep time give start step 20 and a
                        // gap 5 steps wide.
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
                        // The stroke is as wide as the gap and centred on it, so the default butt
                        // cap fills from its start step to its end at full height.
                        awakePaint.setStrokeWidth(stepWidth * takenOffStepCount);
                        canvas.drawLine(
                                margin + stepWidth * takenOffStartStep +
                                        stepWidth * takenOffStepCount / 2,
                                0,
                                margin + takenOffStartStep * stepWidth +
                                        stepWidth * takenOffStepCount / 2,
                                viewHeight,
                                awakePaint
                        );
                    }
                    // Each character is one five-minute step. '0' draws with lightPaint from 2 *
                    // rowHeight down, '1' with deepPaint from 4 * rowHeight, and '2' with
                    // awakePaint from the top. Any other character leaves a blank of its width.
                    String sleepLine = sdb.getSleepLine();
                    if (!sleepLine.isEmpty()){
                        // 本次睡眠曲线的 开始和结束
                        Date startCalendar = new Date();
                        startCalendar.setTime(sdb.getSleepDown());
                        int startSpan = (int) (
                                (startCalendar.getTime() - startTime.getTime()) / 1000 / 60);
                        // The record's own fall-asleep time, measured from the minute-truncated
                        // chart start, decides its first step.
                        int startStep = startSpan / 5;
                        // 初始值和之前相等的次数
                        int equalSize = 0;
                        // temp is the stage of the run being counted and equalSize its length.
                        // "-1" is a marker no single character equals.
                        String temp = "-1";
                        float startX = 0 + margin + (float)startStep*stepWidth;
                        // Bars are drawn per run, not per character: a run is drawn when the stage
                        // changes or the string ends, and startX then moves past it. Example:
                        // "2210" draws a two-step awake bar at j 2. At j 3 it draws a one-step
                        // deep bar and then a one-step light bar for the final "0".
                        for (int j = 0; j < sleepLine.length(); j++) {
                            String curr = String.valueOf(sleepLine.charAt(j));
                            // At the last character every open run must be drawn, or the tail of
                            // the line would be lost.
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
                                                    2 * rowHeight,
                                                    startX + stepWidth * equalSize / 2,
                                                    viewHeight,
                                                    lightPaint
                                            );
                                            break;
                                        case "1":
                                            deepPaint.setStrokeWidth(stepWidth * equalSize);
                                            canvas.drawLine(
                                                    startX + stepWidth * equalSize / 2,
                                                    4 * rowHeight,
                                                    startX + stepWidth * equalSize / 2,
                                                    viewHeight,
                                                    deepPaint
                                            );
                                            break;
                                        case "2":
                                            awakePaint.setStrokeWidth(stepWidth * equalSize);
                                            canvas.drawLine(
                                                    startX + stepWidth * equalSize /2,
                                                    0,
                                                    startX + stepWidth * equalSize /2,
                                                    viewHeight,
                                                    awakePaint
                                            );
                                            break;
                                    }
                                    temp = curr;

                                } else {
                                    // Different stage: draw the finished run, then the last
                                    // character alone. For a one-character string temp is still
                                    // "-1", so nothing is drawn here and startX stays put.
                                    switch (temp){
                                        case "0":
                                            lightPaint.setStrokeWidth(stepWidth * equalSize);
                                            canvas.drawLine(
                                                    startX + stepWidth * equalSize / 2,
                                                    2 * rowHeight,
                                                    startX + stepWidth * equalSize / 2,
                                                    viewHeight,
                                                    lightPaint
                                            );
                                            break;
                                        case "1":
                                            deepPaint.setStrokeWidth(stepWidth * equalSize);
                                            canvas.drawLine(
                                                    startX + stepWidth * equalSize / 2,
                                                    4 * rowHeight,
                                                    startX + stepWidth * equalSize / 2,
                                                    viewHeight,
                                                    deepPaint
                                            );
                                            break;
                                        case "2":
                                            awakePaint.setStrokeWidth(stepWidth * equalSize);
                                            canvas.drawLine(
                                                    startX + stepWidth * equalSize /2,
                                                    0,
                                                    startX + stepWidth * equalSize /2,
                                                    viewHeight,
                                                    awakePaint
                                            );
                                            break;
                                    }
                                    // startX must move past the finished run first, or the final
                                    // one-step bar would overlap it.
                                    startX += stepWidth * equalSize;

                                    switch (curr){
                                        case "0":
                                            lightPaint.setStrokeWidth(stepWidth * 1);
                                            canvas.drawLine(
                                                    startX + stepWidth * 1 / 2,
                                                    2 * rowHeight,
                                                    startX + stepWidth * 1 / 2,
                                                    viewHeight,
                                                    lightPaint
                                            );
                                            break;
                                        case "1":
                                            deepPaint.setStrokeWidth(stepWidth * 1);
                                            canvas.drawLine(
                                                    startX + stepWidth * 1 / 2,
                                                    4 * rowHeight,
                                                    startX + stepWidth * 1 / 2,
                                                    viewHeight,
                                                    deepPaint
                                            );
                                            break;
                                        case "2":
                                            awakePaint.setStrokeWidth(stepWidth * 1);
                                            canvas.drawLine(
                                                    startX + stepWidth * 1 /2,
                                                    0,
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
                                // The first character only opens a run.
                                if (temp.equals("-1")){
                                    temp = curr;
                                    equalSize = 1;
                                }else{
                                    if (curr.equals(temp)){
                                        temp = curr;
                                        equalSize++;
                                    }else{
                                        // Stage changed before the end: draw the finished run,
                                        // move startX to its right edge and open a one-step run
                                        // for the current character.
                                        switch (temp){
                                            case "0":
                                                lightPaint.setStrokeWidth(stepWidth * equalSize);
                                                canvas.drawLine(
                                                        startX + stepWidth * equalSize / 2,
                                                        2 * rowHeight,
                                                        startX + stepWidth * equalSize / 2,
                                                        viewHeight,
                                                        lightPaint
                                                );
                                                break;
                                            case "1":
                                                deepPaint.setStrokeWidth(stepWidth * equalSize);
                                                canvas.drawLine(
                                                        startX + stepWidth * equalSize / 2,
                                                        4 * rowHeight,
                                                        startX + stepWidth * equalSize / 2,
                                                        viewHeight,
                                                        deepPaint
                                                );
                                                break;
                                            case "2":
                                                awakePaint.setStrokeWidth(stepWidth * equalSize);
                                                canvas.drawLine(
                                                        startX + stepWidth * equalSize /2,
                                                        0,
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
        }
    }
}
