/*
 * Draws a seven-column weekly blood-pressure chart: a vertical scale from 200 down to 30 with two
 * shaded bands, one day label per column counted from a start date, and, for each valid entry, a
 * high marker and a low marker joined by a gradient bar. setData supplies the entries and header
 * values. onMeasure and setData derive the column width and the pixels-per-unit scale that onDraw
 * uses for every position. onTouchEvent, together with a delayed LongPressRunnable, drives
 * selectedIndex. While an entry is selected, the header shows a bubble with its readings instead
 * of the month/year title.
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

/**
 * Custom view with no children; everything is painted in onDraw from fields set up in initPaints,
 * onMeasure and setData.
 */
public class BpWeekView extends View {


    /**
     * onDraw calls the listener on every redraw of a non-empty chart, not only when the selection
     * changes. release clears it.
     */
    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private OnSelectListener listener;
    private float viewWidth;
    private float viewHeight;
    /**
     * Width of one day column: the space right of the scale labels split into seven, so column i
     * is centred at chartLeft + (i + 0.5) * columnWidth.
     */
    private float columnWidth;
    /**
     * Pixels per pressure unit: the plot height between the header and the bottom label strip
     * divided by 170, the span from 200 to 30. A value v is drawn at chartTop + headerHeight +
     * valueScale * (200 - v). For example, with a 340 px plot the scale is 2, so 130 lands 140 px
     * below the plot top.
     */
    private float valueScale;
    /**
     * Left inset reserved for the scale labels. chartTop and chartBottom pad the plot above it and
     * leave room below it for the day labels.
     */
    private float chartLeft;
    private float chartTop;
    private float chartBottom;
    private Paint textPaint;
    private Paint weekLabelPaint;
    private Paint gridPaint;
    private Paint highZonePaint;
    private Paint normalZonePaint;
    private Paint highMarkerPaint;
    private Paint lowMarkerPaint;
    private Paint linkPaint;
    private Paint emptyTextPaint;
    private List<AvgBpBean> beans;
    /**
     * Parsed as yyyy-MM-dd by formatDayLabel. This default is kept until setData passes a
     * non-empty date.
     */
    private String startDate = "2017-08-01";
    private int month = 0;
    private int year = 0;
    private Paint headerPaint;
    /**
     * Height of the band above the plot that holds either the month/year title or the selection
     * bubble. It is also the bubble's height.
     */
    private float headerHeight;
    /**
     * Width of the selection bubble, read from a dimension resource in dp.
     */
    private float bubbleWidth;
    private Paint selectPaint;
    private Paint bubbleTextPaint;
    /**
     * Set on ACTION_DOWN and cleared when the gesture ends or leaves its column before a long
     * press. onLongPress only takes effect while it is set.
     */
    private boolean pressed;
    /**
     * Index into beans of the highlighted entry, or -1 when nothing is selected.
     */
    private int selectedIndex = -1;
    private LongPressRunnable longPressRunnable;
    /**
     * Set once the finger has stayed down for the long-press delay. While it is set, dragging
     * across columns moves the selection instead of handing the gesture back to the parent.
     */
    private boolean longPressed;
    private Context context;

    public BpWeekView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public BpWeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public BpWeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Clears the selection and redraws only when no press is active, then always ends the press.
     * Each caller in onTouchEvent sets pressed to false first, so on those paths the selection is
     * always cleared.
     */
    private void cancelSelection() {
        if (!pressed) {
            if (selectedIndex != -1) {
                selectedIndex = -1;
                invalidate();
            }
        }
        pressed = false;
    }

    /**
     * Replaces the data and header values and drops any selection. Column width and scale are
     * recomputed here only once the view has a measured size; before that, onMeasure derives them.
     * An empty startDate keeps the previous one.
     */
    public void setData(List<AvgBpBean> beans, String startDate, int month, int year) {
        this.beans = beans;
        if (!startDate.isEmpty()) {
            this.startDate = startDate;
        }
        this.month = month;
        this.year = year;
        selectedIndex = -1;
        if (viewWidth != 0) {
            columnWidth = (viewWidth - chartLeft) / 7;
        }
        if (viewHeight != 0) {
            valueScale = (viewHeight - chartTop - headerHeight - chartBottom) / 170;
        }
        invalidate();
    }

    /**
     * Cancels a pending long press and detaches the listener, so onDraw makes no further listener
     * calls after this.
     */
    public void release() {
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
        listener = null;
    }

    /**
     * Sets the fixed insets and every paint, converting dp and sp to pixels with the stored
     * context. This is why each constructor assigns context before calling it. The single
     * LongPressRunnable is created here and reused for every gesture.
     */
    private void initPaints() {
        chartLeft = ScreenUtil.dp2px(context, 30);
        chartTop = ScreenUtil.dp2px(context, 5);
        chartBottom = ScreenUtil.dp2px(context, 25);
        //刻度文字
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.color_main_drak));
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        //网格线
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.color_driver_normal));
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        gridPaint.setStrokeWidth(ScreenUtil.dp2px(context, typedValue.getFloat()));
        //日期文字
        weekLabelPaint = new Paint();
        weekLabelPaint.setAntiAlias(true);
        weekLabelPaint.setColor(Color.parseColor("#333333"));
        weekLabelPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        weekLabelPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        //高压区间
        highZonePaint = new Paint();
        highZonePaint.setAntiAlias(true);
        highZonePaint.setColor(Color.parseColor("#fceee5"));
        highZonePaint.setStyle(Paint.Style.FILL);
        //普通高压区间
        normalZonePaint = new Paint();
        normalZonePaint.setAntiAlias(true);
        normalZonePaint.setColor(Color.parseColor("#fcefcf"));
        normalZonePaint.setStyle(Paint.Style.FILL);
        //最高血压
        highMarkerPaint = new Paint();
        highMarkerPaint.setAntiAlias(true);
        highMarkerPaint.setColor(getResources().getColor(R.color.colorBpHigh));
        highMarkerPaint.setStyle(Paint.Style.FILL);
        highMarkerPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
        //最低血压
        lowMarkerPaint = new Paint();
        lowMarkerPaint.setAntiAlias(true);
        lowMarkerPaint.setColor(getResources().getColor(R.color.colorBplow));
        lowMarkerPaint.setStyle(Paint.Style.FILL);
        lowMarkerPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));

        linkPaint = new Paint();
        linkPaint.setAntiAlias(true);
        linkPaint.setStyle(Paint.Style.FILL);
        linkPaint.setStrokeWidth(ScreenUtil.dp2px(context, 9));
        //空图表
        emptyTextPaint = new Paint();
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setColor(Color.parseColor("#331a214b"));
        emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        //title文字
        headerPaint = new Paint();
        headerPaint.setAntiAlias(true);
        headerPaint.setColor(getResources().getColor(R.color.color_main_drak));
        headerHeight = ScreenUtil.dp2px(context, 34);
        TypedValue widthTypedValue = new TypedValue();
        getResources().getValue(R.dimen.bp_week_buoys_width, widthTypedValue, true);
        bubbleWidth = ScreenUtil.dp2px(context, widthTypedValue.getFloat());
        //圆角矩形
        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setStyle(Paint.Style.FILL);
        selectPaint.setColor(Color.parseColor("#e55700"));
        selectPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
        //text
        bubbleTextPaint = new Paint();
        bubbleTextPaint.setAntiAlias(true);
        bubbleTextPaint.setColor(Color.parseColor("#ffffff"));

        longPressRunnable = new LongPressRunnable(this);
    }

    /**
     * Runs from LongPressRunnable 500 ms after ACTION_DOWN. If the press has already ended or left
     * its column, pressed is false and nothing happens. Otherwise the long press begins, and the
     * redraw shows the selection that ACTION_DOWN stored without drawing.
     */
    private void onLongPress() {
        if (pressed) {
            longPressed = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        // The column width follows the current width. The scale is filled in here only while it is
        // still zero; later height changes are picked up when setData runs again.
        columnWidth = (viewWidth - chartLeft) / 7;
        if (valueScale == 0) {
            valueScale = (viewHeight - chartTop - headerHeight - chartBottom) / 170;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
//        1 高压区间
        highZonePaint.setStrokeWidth(50 * valueScale);
        canvas.drawLine(chartLeft, chartTop + headerHeight + valueScale * 95, viewWidth, chartTop + headerHeight + valueScale * 95, highZonePaint);
//                2普通高压
        normalZonePaint.setStrokeWidth(20 * valueScale);
        canvas.drawLine(chartLeft, chartTop + headerHeight + valueScale * 130, viewWidth, chartTop + headerHeight + valueScale * 130, normalZonePaint);
//                3刻度
        canvas.drawText("200", chartLeft - textPaint.measureText("200") - ScreenUtil.dp2px(context, 5), chartTop + headerHeight + ScreenUtil.dp2px(context, 4), textPaint);
        canvas.drawText("130", chartLeft - textPaint.measureText("130") - ScreenUtil.dp2px(context, 5), chartTop + headerHeight + valueScale * 70 + ScreenUtil.dp2px(context, 4), textPaint);
        canvas.drawText("80", chartLeft - textPaint.measureText("80") - ScreenUtil.dp2px(context, 5), chartTop + headerHeight + valueScale * 120 + ScreenUtil.dp2px(context, 4), textPaint);
        canvas.drawText("60", chartLeft - textPaint.measureText("60") - ScreenUtil.dp2px(context, 5), chartTop + headerHeight + valueScale * 140 + ScreenUtil.dp2px(context, 4), textPaint);
        canvas.drawText("30", chartLeft - textPaint.measureText("30") - ScreenUtil.dp2px(context, 5), chartTop + headerHeight + valueScale * 170 + ScreenUtil.dp2px(context, 4), textPaint);
//                4网格线
        canvas.drawLine(chartLeft, chartTop + headerHeight, viewWidth, chartTop + headerHeight, gridPaint);
        canvas.drawLine(chartLeft, chartTop + headerHeight + valueScale * 70, viewWidth, chartTop + headerHeight + valueScale * 70, gridPaint);
        canvas.drawLine(chartLeft, chartTop + headerHeight + valueScale * 120, viewWidth, chartTop + headerHeight + valueScale * 120, gridPaint);
        canvas.drawLine(chartLeft, chartTop + headerHeight + valueScale * 140, viewWidth, chartTop + headerHeight + valueScale * 140, gridPaint);
        canvas.drawLine(chartLeft, chartTop + headerHeight + valueScale * 170, viewWidth, chartTop + headerHeight + valueScale * 170, gridPaint);
//                5日期文字
        for (int i = 0; i < 7; i++) {
            String dayLabel = formatDayLabel(startDate, i);
            canvas.drawText(dayLabel, chartLeft + (i + 0.5f) * columnWidth -
                    weekLabelPaint.measureText(dayLabel) / 2, viewHeight - ScreenUtil.dp2px(context, 2), weekLabelPaint);
        }
//                6浮标
        if (beans == null || beans.size() == 0) {
            String string = context.getResources().getString(R.string.app_empty_bp);
            canvas.drawText(string, (float) viewWidth / 2 - emptyTextPaint.measureText(string) / 2,
                    chartTop + headerHeight + ((float) viewHeight - chartTop - headerHeight - chartBottom) / 2 + ScreenUtil.dp2px(context, 7), emptyTextPaint);
        } else {
            int sum = beans.size();
            // The month/year title is right-aligned, and the average title sits 3 dp to its left.
            // Both give way to the selection bubble while an entry is selected.
            if (selectedIndex == -1) {
                headerPaint.setTextSize(ScreenUtil.sp2px(context, 17.1f));
                headerPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                String dateTitle = month + "/" + year;
                float measureText = headerPaint.measureText(dateTitle);
                canvas.drawText(dateTitle, viewWidth - measureText, ScreenUtil.dp2px(context, 24), headerPaint);
                headerPaint.setTextSize(ScreenUtil.sp2px(context, 13.3f));
                headerPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                String avgBpTitle = context.getString(R.string.app_avg_bp2);
                float measureText1 = headerPaint.measureText(avgBpTitle);
                canvas.drawText(avgBpTitle, viewWidth - measureText - measureText1 - ScreenUtil.dp2px(context, 3), ScreenUtil.dp2px(context, 24), headerPaint);
            }
            for (int i = 0; i < sum; i++) {
                AvgBpBean avgBpBean = beans.get(i);
                // Entries that are null or have a non-positive reading leave their column empty.
                // The touch code rejects the same entries, so they can never be selected.
                if (avgBpBean == null || avgBpBean.getHighPressure() <= 0 || avgBpBean.getLowPressure() <= 0) {
                    continue;
                }
                int highBp = avgBpBean.getHighPressure();
                // Readings are clamped to the drawn range: a high of 230 is placed at 200 and a
                // low of 20 at 30. The bubble text still prints the raw readings.
                int highPressure = highBp > 200 ? 200 : highBp;
                int lowBp = avgBpBean.getLowPressure();
                int lowPressure = lowBp < 30 ? 30 : lowBp;
                // The gradient bar runs between the centres of the two 5 dp markers, 2.5 dp inside
                // each reading's position, and fades from the high colour at the top to the low
                // colour at the bottom.
                linkPaint.setShader(new LinearGradient(chartLeft + (i + 0.5f) * columnWidth, chartTop + headerHeight
                        + valueScale * (200 - highPressure) + ScreenUtil.dp2px(context, 2.5f),
                        chartLeft + (i + 0.5f) * columnWidth, chartTop + headerHeight + valueScale * (200 - lowPressure)
                        - ScreenUtil.dp2px(context, 2.5f), Color.parseColor("#80e55700"), Color.parseColor("#80f2b111"), Shader.TileMode.CLAMP));
                canvas.drawLine(chartLeft + (i + 0.5f) * columnWidth, chartTop + headerHeight + valueScale * (200 - highPressure) + ScreenUtil.dp2px(context, 2.5f),
                        chartLeft + (i + 0.5f) * columnWidth, chartTop + headerHeight + valueScale *
                                (200 - lowPressure) - ScreenUtil.dp2px(context, 2.5f), linkPaint);
//                6.1 高血压浮球
                RectF rectFMax = new RectF();
                // The high marker hangs 5 dp below its reading's y, and the low marker sits 5 dp
                // above its reading's y.
                rectFMax.left = chartLeft + (i + 0.5f) * columnWidth - ScreenUtil.dp2px(context, 4.5f);
                rectFMax.top = chartTop + headerHeight + valueScale * (200 - highPressure);
                rectFMax.right = chartLeft + (i + 0.5f) * columnWidth + ScreenUtil.dp2px(context, 4.5f);
                rectFMax.bottom = chartTop + headerHeight + valueScale * (200 - highPressure) + ScreenUtil.dp2px(context, 5);
                canvas.drawRoundRect(rectFMax, ScreenUtil.dp2px(context, 1.3f), ScreenUtil.dp2px(context, 1.3f), highMarkerPaint);
//                6.2 低血压浮球
                RectF rectFMin = new RectF();
                rectFMin.left = chartLeft + (i + 0.5f) * columnWidth - ScreenUtil.dp2px(context, 4.5f);
                rectFMin.top = chartTop + headerHeight + valueScale * (200 - lowPressure) - ScreenUtil.dp2px(context, 5);
                rectFMin.right = chartLeft + (i + 0.5f) * columnWidth + ScreenUtil.dp2px(context, 4.5f);
                rectFMin.bottom = chartTop + headerHeight + valueScale * (200 - lowPressure);
                canvas.drawRoundRect(rectFMin, ScreenUtil.dp2px(context, 1.3f), ScreenUtil.dp2px(context, 1.3f), lowMarkerPaint);
//                7.选中
                if (i == selectedIndex) {
//                7.1 高血压线
                    canvas.drawLine(chartLeft + (i + 0.5f) * columnWidth, headerHeight, chartLeft + (i + 0.5f) * columnWidth, chartTop + headerHeight + valueScale * (200 - highPressure) - ScreenUtil.dp2px(context, 1), selectPaint);
//                7.2 低血压线
                    canvas.drawLine(chartLeft + (i + 0.5f) * columnWidth, chartTop + headerHeight + valueScale * (200 - lowPressure) + ScreenUtil.dp2px(context, 1), chartLeft + (i + 0.5f) * columnWidth, viewHeight - chartBottom, selectPaint);
//                7.3 矩形
                    float startX = chartLeft + (i + 0.5f) * columnWidth;
                    float startY = ((float) headerHeight / 2);
                    // The bubble centre is clamped so the whole bubble stays between chartLeft and
                    // the right edge. For a first column narrower than half the bubble, the centre
                    // moves right to chartLeft + bubbleWidth / 2.
                    if (startX < chartLeft + bubbleWidth / 2) {
                        startX = chartLeft + (bubbleWidth / 2);
                    } else if (startX > viewWidth - bubbleWidth / 2) {
                        startX = viewWidth - bubbleWidth / 2;
                    }
                    canvas.drawRoundRect(new RectF(startX - bubbleWidth / 2, 0, bubbleWidth / 2 + startX,
                            headerHeight), ScreenUtil.dp2px(context, 6.7f), ScreenUtil.dp2px(context, 6.7f), selectPaint);
//                7.4 textMax
                    bubbleTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    bubbleTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    String highBpTitle = context.getString(R.string.app_high_bp);
                    float measureText = bubbleTextPaint.measureText(highBpTitle);
                    canvas.drawText(highBpTitle, startX - (bubbleWidth / 2) + ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 22), bubbleTextPaint);
                    bubbleTextPaint.setTextSize(ScreenUtil.sp2px(context, 19.6f));
                    bubbleTextPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    canvas.drawText(avgBpBean.getHighPressure() + "", startX - (bubbleWidth / 2) + measureText + ScreenUtil.dp2px(context, 11), ScreenUtil.dp2px(context, 23), bubbleTextPaint);
                    bubbleTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    bubbleTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                    String lowBpTitle = context.getString(R.string.app_low_bp);
                    float measureTextMin = bubbleTextPaint.measureText(lowBpTitle);
                    canvas.drawText(lowBpTitle, ScreenUtil.dp2px(context, 10) + startX, ScreenUtil.dp2px(context, 22), bubbleTextPaint);
                    bubbleTextPaint.setTextSize(ScreenUtil.sp2px(context, 19.6f));
                    bubbleTextPaint.setTypeface(FontManager.getInstance(context).getDinMedium());
                    canvas.drawText(avgBpBean.getLowPressure() + "", startX + measureTextMin + ScreenUtil.dp2px(context, 11), ScreenUtil.dp2px(context, 23), bubbleTextPaint);
                }
            }
            // Called on every draw of a non-empty chart, with -1 when nothing is selected.
            if (listener != null) {
                listener.onSelected(selectedIndex);
            }
        }
    }

    /**
     * A press picks the column under the finger and, if its entry is drawable, schedules a long
     * press after 500 ms. Until that fires, leaving the column hands the gesture back to the
     * parent and clears the selection. After it fires, dragging moves the selection between
     * drawable columns. Any other action ends the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(longPressRunnable);
            // Keeps the parent from intercepting until the gesture turns out to be a tap, a long
            // press or a drag out of the column.
            getParent().requestDisallowInterceptTouchEvent(true);
            pressed = true;
            float x = event.getX();
            event.getY();
            // x is clamped into the plot so the index starts at 0. At the right edge, x -
            // chartLeft equals seven column widths, giving index 7, which the size check admits
            // only when there are more than seven entries.
            if (x < chartLeft) {
                x = chartLeft;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            int index = (int) ((x - chartLeft) / columnWidth);
            if (beans != null && beans.size() != 0) {
                // No redraw is requested here; the stored selection shows once onLongPress
                // invalidates.
                if (index != selectedIndex && index < beans.size()) {
                    AvgBpBean avgBpBean = beans.get(index);
                    if (avgBpBean != null && avgBpBean.getHighPressure() > 0 && avgBpBean.getLowPressure() > 0) {
                        selectedIndex = index;
                        postDelayed(longPressRunnable, 500);
                    }
                }
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            event.getY();
            if (x < chartLeft) {
                x = chartLeft;
            } else if (x > viewWidth) {
                x = viewWidth;
            }
            int index = (int) ((x - chartLeft) / columnWidth);
            if (index != selectedIndex) {
                if (longPressed) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (beans != null && beans.size() != 0) {
                        if (index != selectedIndex && index < beans.size()) {
                            AvgBpBean avgBpBean = beans.get(index);
                            if (avgBpBean != null && avgBpBean.getHighPressure() > 0 && avgBpBean.getLowPressure() > 0) {
                                selectedIndex = index;
                                invalidate();
                            }
                        }
                    }
                    return true;
                } else {
                    // The finger left its column before the long press. Setting pressed to false
                    // lets cancelSelection clear the selection, and the still-pending runnable
                    // then finds pressed false and does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    pressed = longPressed;
                    cancelSelection();
                    return super.onTouchEvent(event);
                }
            } else {
                if (longPressed) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and any other action end the gesture. Clearing pressed first makes
            // cancelSelection drop the selection.
            getParent().requestDisallowInterceptTouchEvent(false);
            longPressed = false;
            pressed = false;
            cancelSelection();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Adds offset days to a yyyy-MM-dd date and formats the result as MM-dd, so offset 1 from the
     * last day of a month gives 01 of the next month. A parse failure is printed and yields an
     * empty string. New formatters are built on each call.
     */
    private String formatDayLabel(String startDate, int offset) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat result = new SimpleDateFormat("MM-dd");
        Date date = null;
        try {
            date = sdf.parse(startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DATE, offset);
            String newDate = result.format(c.getTime());
            return newDate;
        }
        return "";
    }

    /**
     * Posted for the long-press delay. It reaches the view only through a weak reference, so a
     * pending post does not keep the view reachable, and it does nothing once the view is gone.
     */
    private static class LongPressRunnable implements Runnable {
        private WeakReference<BpWeekView> viewRef;

        LongPressRunnable(BpWeekView bpWeekView) {
            this.viewRef = new WeakReference<BpWeekView>(bpWeekView);
        }

        @Override
        public void run() {
            BpWeekView bpWeekView = viewRef.get();
            if (bpWeekView != null) {
                bpWeekView.onLongPress();
            }
        }
    }

    /**
     * Receives selectedIndex from onDraw, which can be -1.
     */
    public interface OnSelectListener {
        void onSelected(int selectedPosition);
    }

}
