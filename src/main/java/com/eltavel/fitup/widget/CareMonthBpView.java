/*
 * Draws a month of blood-pressure readings as a chart, one column per record, on a vertical scale
 * from 30 to 200, and lets the user pick a day by touch. setData supplies the records and start
 * date, onMeasure fixes the pixel scale, and onDraw paints reference bands, axis labels, three
 * date labels, one systolic/diastolic bar per valid record and, for the selected column, a tooltip
 * strip across the header. onTouchEvent, the delayed LongPressRunnable and handleDeselection share
 * selectedIndex, touchActive and dragEnabled. After a touch lands on a column, a 500 ms hold turns
 * on dragging between columns, and lifting the finger clears the selection.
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
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CareMonthBpView extends View {
private final String tag = "BpMonthView";
private float viewWidth;
private float viewHeight;

/**
 * Pixels per mmHg, derived in onMeasure; every vertical position is topMargin + headerHeight +
 * (200 - value) * valueScale.
 */
private float valueScale;
/**
 * Horizontal width of one day column in pixels. Column i is centred at leftMargin + (i + 0.5) *
 * columnWidth.
 */
private float columnWidth;
/**
 * Index into records of the highlighted column, or -1 when nothing is selected.
 */
private int selectedIndex = -1;
/**
 * Number of columns. It follows the size of the list given to setData, or 30 when the list is
 * null.
 */
private int dayCount = 30;
private List<AvgBpBean> records;
private Context context;
/**
 * Height of the strip above the plot that holds the selection tooltip.
 */
private float headerHeight;
/**
 * True once a hold has lasted long enough for moves to change the selected column; reset when the
 * gesture ends.
 */
private boolean dragEnabled;
/**
 * True between ACTION_DOWN and the end of the gesture, or until a move leaves the column without
 * dragging. activateDrag checks it so that a late long-press run does nothing.
 */
private boolean touchActive;
private OnSelectedListener selectionListener;
/**
 * A single instance, so that release can remove the same runnable that onTouchEvent posted.
 */
private LongPressRunnable longPressRunnable;

public void setListener(OnSelectedListener selectionListener) {
    this.selectionListener = selectionListener;
}

/**
 * onSelected is called from onDraw on every redraw that has records, with the current
 * selectedIndex, including -1 after a deselection.
 */
public interface OnSelectedListener {
    void onSelected(int position);
}

/**
 * Callers set touchActive to false first, so in practice this clears any selection and redraws,
 * then leaves touchActive false.
 */
private void handleDeselection() {
    if (!touchActive && selectedIndex != -1) {
        selectedIndex = -1;
        this.invalidate();
    }
    touchActive = false;
}


/**
 * Used for the date labels until setData passes a non-empty start time; it must be in yyyy-MM-dd
 * form or the labels come out empty.
 */
private String startDate = "2017-08-01";
private int offsetX = 0;
private int offsetY = 0;
private float leftMargin;
private float topMargin;
private float bottomMargin;

private Paint valueTextPaint;
private Paint dateTextPaint;
private Paint lightGridPaint;
private Paint darkGridPaint;
private Paint highBarPaint;
private Paint lowBarPaint;
private Paint connectorPaint;
private Paint emptyTextPaint;
private Paint accentPaint;
/**
 * Width of the tooltip box, in pixels.
 */
private float buoyWidth;
private Paint selectionPaint;
private Paint tooltipPaint;

/**
 * Replaces the records without copying them. An empty startTime keeps the previous start date.
 */
public void setData(List<AvgBpBean> values, String startTime) {
    records = values;
    if (!startTime.isEmpty()) {
        startDate = startTime;
    }
    if (values != null) {
        dayCount = values.size();
    } else {
        dayCount = 30;
    }
    // Recomputed here because onMeasure may already have run with the old dayCount. Before the
    // first measure viewWidth is 0, and onMeasure corrects the value later.
    columnWidth = (viewWidth - leftMargin) / dayCount;
    this.invalidate();
}

/**
 * Cancels any pending long-press and drops the listener. The records and paints stay in place.
 */
public void release() {
    if (longPressRunnable != null) {
        this.removeCallbacks(longPressRunnable);
    }
    selectionListener = null;
}

public CareMonthBpView(Context context) {
    super(context);
    this.context = context;
    initPaints();
}

public CareMonthBpView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initPaints();
}

public CareMonthBpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initPaints();

}

/**
 * Creates all paints and sizes once, because onDraw reuses them. The margins and header are
 * density-independent sizes converted to pixels.
 */
private void initPaints() {
    leftMargin = ScreenUtil.dp2px(context, 25);
    topMargin = ScreenUtil.dp2px(context, 5);
    bottomMargin = ScreenUtil.dp2px(context, 20);
    valueTextPaint = new Paint();
    valueTextPaint.setAntiAlias(true);
    valueTextPaint.setColor(Color.parseColor("#ffffff"));
    valueTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
    valueTextPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

    dateTextPaint = new Paint();
    dateTextPaint.setAntiAlias(true);
    dateTextPaint.setColor(Color.parseColor("#ffffff"));
    dateTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
    dateTextPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

    lightGridPaint = new Paint();
    lightGridPaint.setAntiAlias(true);
    lightGridPaint.setColor(Color.parseColor("#ffffff"));
    lightGridPaint.setStyle(Paint.Style.FILL);
    // The alpha set after setColor overrides it. White at 25/255 and 50/255 gives a faint band and
    // a slightly stronger band.
    lightGridPaint.setAlpha(25);

    darkGridPaint = new Paint();
    darkGridPaint.setAntiAlias(true);
    darkGridPaint.setColor(Color.parseColor("#ffffff"));
    darkGridPaint.setStyle(Paint.Style.FILL);
    darkGridPaint.setAlpha(50);

    highBarPaint = new Paint();
    highBarPaint.setAntiAlias(true);
    highBarPaint.setColor(getResources().getColor(R.color.colorWhite));
    highBarPaint.setStyle(Paint.Style.FILL);
    highBarPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));

    lowBarPaint = new Paint();
    lowBarPaint.setAntiAlias(true);
    lowBarPaint.setColor(getResources().getColor(R.color.colorWhite));
    lowBarPaint.setStyle(Paint.Style.FILL);
    lowBarPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));

    connectorPaint = new Paint();
    connectorPaint.setAntiAlias(true);
    connectorPaint.setStyle(Paint.Style.FILL);
    connectorPaint.setStrokeWidth(ScreenUtil.dp2px(context, 9));
    connectorPaint.setColor(getResources().getColor(R.color.colorWhite));

    emptyTextPaint = new Paint();
    emptyTextPaint.setAntiAlias(true);
    emptyTextPaint.setColor(Color.parseColor("#ffffff"));
    emptyTextPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
    emptyTextPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

    accentPaint = new Paint();
    accentPaint.setAntiAlias(true);
    accentPaint.setColor(getResources().getColor(R.color.color_main_drak));

    headerHeight = ScreenUtil.dp2px(context, 34);
    TypedValue pixelValue = new TypedValue();
    // The dimension resource is read as a raw float and then treated as dp by dp2px.
    getResources().getValue(R.dimen.bp_month_buoys_width, pixelValue, true);
    buoyWidth = ScreenUtil.dp2px(context, pixelValue.getFloat());

    selectionPaint = new Paint();
    selectionPaint.setAntiAlias(true);
    selectionPaint.setStyle(Paint.Style.FILL);
    selectionPaint.setColor(Color.parseColor("#ffffff"));
    selectionPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1.3f));

    tooltipPaint = new Paint();
    tooltipPaint.setAntiAlias(true);
    tooltipPaint.setColor(Color.parseColor("#ec8b00"));

    // Built from this view but held weakly, so a posted callback does not keep the view alive.
    longPressRunnable = new LongPressRunnable(this);
}

/**
 * Runs 500 ms after a touch selects a column. It acts only if the finger is still down. Its
 * invalidate is also what first paints the selection, because ACTION_DOWN does not redraw.
 */
private void activateDrag() {
    if (touchActive) {
        dragEnabled = true;
        this.invalidate();
    }
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The spec sizes are used as they come, whatever the measure mode.
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    setMeasuredDimension((int) viewWidth, (int) viewHeight);
    // columnWidth and valueScale are computed here, and setData also recomputes columnWidth for a
    // new dayCount. An empty list makes dayCount 0,
    // and columnWidth is then non-finite in float arithmetic. valueScale is pixels per mmHg over
    // the 170-unit span: with a 340 px plot area it is 2, and the value 130 sits (200 - 130) * 2 =
    // 140 px below the plot top.
    columnWidth = (viewWidth - leftMargin) / dayCount;
    // the chart covers values from 30 to 200
    valueScale = (viewHeight - topMargin - headerHeight - bottomMargin) / 170;

}

@Override
protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The stroke is centred on 95 units below the top, so a width of 50 units covers offsets 70 to
    // 120, which are values 130 down to 80.
    lightGridPaint.setStrokeWidth(50 * valueScale);
    canvas.drawLine(leftMargin, topMargin + headerHeight + 95 * valueScale, viewWidth, topMargin + headerHeight + 95 * valueScale, lightGridPaint);
    // The same method covers offsets 120 to 140, which are values 80 down to 60, directly under
    // the lighter band.
    darkGridPaint.setStrokeWidth(20 * valueScale);
    canvas.drawLine(leftMargin, topMargin + headerHeight + 130 * valueScale, viewWidth, topMargin + headerHeight + 130 * valueScale, darkGridPaint);

    // Each label sits right-aligned 5 dp left of the plot at the offset of its value (0, 70, 120,
    // 140 and 170 units for 200, 130, 80, 60 and 30), lowered 4 dp so the text centres on the
    // line.
    String strHiggest = "200";
    canvas.drawText(strHiggest, leftMargin - valueTextPaint.measureText(strHiggest) - ScreenUtil.dp2px(this.context, 5), topMargin + headerHeight + ScreenUtil.dp2px(this.context, 4), valueTextPaint);
    String strHigh = "130";
    canvas.drawText(strHigh, leftMargin - valueTextPaint.measureText(strHigh) - ScreenUtil.dp2px(this.context, 5), topMargin + headerHeight + 70 * valueScale + ScreenUtil.dp2px(this.context, 4), valueTextPaint);
    String strNormal = "80";
    canvas.drawText(strNormal, leftMargin - valueTextPaint.measureText(strNormal) - ScreenUtil.dp2px(this.context, 5), topMargin + headerHeight + 120 * valueScale + ScreenUtil.dp2px(this.context, 4), valueTextPaint);
    String strLow = "60";
    canvas.drawText(strLow, leftMargin - valueTextPaint.measureText(strLow) - ScreenUtil.dp2px(this.context, 5), topMargin + headerHeight + 140 * valueScale + ScreenUtil.dp2px(this.context, 4), valueTextPaint);
    String strLowest = "30";
    canvas.drawText(strLowest, leftMargin - valueTextPaint.measureText(strLowest) - ScreenUtil.dp2px(this.context, 5), topMargin + headerHeight + 170 * valueScale + ScreenUtil.dp2px(this.context, 4), valueTextPaint);


    // Three dates: the first day at the plot's left edge, a middle day centred on its column, and
    // the last day right-aligned to the view edge.
    String leftDate = formatDateOffset(startDate, 0);
    canvas.drawText(leftDate, leftMargin, viewHeight - bottomMargin + ScreenUtil.dp2px(this.context, 18), dateTextPaint);
    // With 30 days, middleOffset is 15. The label shows start + 14 days, centred at leftMargin +
    // 14.5 * columnWidth, which is the centre of column 14.
    int middleOffset = dayCount / 2;
    String strMiddle = formatDateOffset(startDate, middleOffset - 1);
    canvas.drawText(strMiddle, leftMargin + (middleOffset - 0.5f) * columnWidth - dateTextPaint.measureText(strMiddle) / 2, viewHeight - bottomMargin + ScreenUtil.dp2px(this.context, 18), dateTextPaint);
    String strRight = formatDateOffset(startDate, dayCount - 1);
    canvas.drawText(strRight, viewWidth - dateTextPaint.measureText(strRight), viewHeight - bottomMargin + ScreenUtil.dp2px(this.context, 18), dateTextPaint);

    // Records are drawn in list order, so list position i is column i and day start + i.
    if (records != null && records.size() > 0) {
        int count = records.size();
        for (int i = 0; i < count; i++) {
            AvgBpBean info = records.get(i);
            int systolic = info.getHighPressure();
            int diastolic = info.getLowPressure();
            // A zero in either value marks a day with no reading. Its column stays empty and it
            // cannot be selected by touch.
            if (systolic == 0 || diastolic == 0) {
                continue;
            }
            // Only the top of systolic and the bottom of diastolic are clamped. For example,
            // 250/20 is drawn as 200/30, at the plot top and bottom.
            int hp = systolic > 200 ? 200 : systolic;
            int lp = diastolic < 30 ? 30 : diastolic;

            // Both gradient stops use the same colour, so the connector is a flat translucent
            // white. It is inset 2.5 dp at each end, half a cap's height, so it meets the middle
            // of each cap.
            connectorPaint.setShader(new LinearGradient(leftMargin + (i + 0.5f) * columnWidth, topMargin + headerHeight + (200 - hp) * valueScale + ScreenUtil.dp2px(this.context, 2.5f),
                    leftMargin + (i + 0.5f) * columnWidth, topMargin + headerHeight + (200 - lp) * valueScale - ScreenUtil.dp2px(this.context, 2.5f),
                    Color.parseColor("#80ffffff"), Color.parseColor("#80ffffff"), Shader.TileMode.CLAMP));

            canvas.drawLine(leftMargin + (i + 0.5f) * columnWidth, topMargin + headerHeight + (200 - hp) * valueScale + ScreenUtil.dp2px(this.context, 2.5f),
                    leftMargin + (i + 0.5f) * columnWidth, topMargin + headerHeight + (200 - lp) * valueScale - ScreenUtil.dp2px(this.context, 2.5f), connectorPaint);
            // The systolic cap is 9 dp wide and hangs 5 dp below the systolic point. The diastolic
            // cap below it rises 5 dp above the diastolic point.
            RectF hpRect = new RectF();
            hpRect.left = leftMargin + (i + 0.5f) * columnWidth - ScreenUtil.dp2px(this.context, 4.5f);
            hpRect.top = topMargin + headerHeight + (200 - hp) * valueScale;
            hpRect.right = leftMargin + (i + 0.5f) * columnWidth + ScreenUtil.dp2px(this.context, 4.5f);
            hpRect.bottom = topMargin + headerHeight + (200 - hp) * valueScale + ScreenUtil.dp2px(this.context, 5);
            canvas.drawRoundRect(hpRect, ScreenUtil.dp2px(this.context, 1.3f), ScreenUtil.dp2px(this.context, 1.3f), highBarPaint);

            RectF lpRect = new RectF();
            lpRect.left = leftMargin + (i + 0.5f) * columnWidth - ScreenUtil.dp2px(this.context, 4.5f);
            lpRect.top = topMargin + headerHeight + (200 - lp) * valueScale - ScreenUtil.dp2px(this.context, 5);
            lpRect.right = leftMargin + (i + 0.5f) * columnWidth + ScreenUtil.dp2px(this.context, 4.5f);
            lpRect.bottom = topMargin + headerHeight + (200 - lp) * valueScale;
            canvas.drawRoundRect(lpRect, ScreenUtil.dp2px(this.context, 1.3f), ScreenUtil.dp2px(this.context, 1.3f), lowBarPaint);

            // Two guide lines run from the header down to just above the systolic cap, and from
            // just below the diastolic cap to the plot bottom, leaving the bar itself
            // unobstructed.
            if (i == selectedIndex) {
                canvas.drawLine(leftMargin + (i + 0.5f) * columnWidth, headerHeight,
                        leftMargin + (i + 0.5f) * columnWidth, headerHeight + topMargin + (200 - hp) * valueScale - ScreenUtil.dp2px(this.context, 1), selectionPaint);
                canvas.drawLine(leftMargin + (i + 0.5f) * columnWidth, headerHeight + topMargin + (200 - lp) * valueScale + ScreenUtil.dp2px(this.context, 1),
                        leftMargin + (i + 0.5f) * columnWidth, viewHeight - bottomMargin, selectionPaint);

                // keep the tooltip inside the chart horizontally
                float buoyCenter = leftMargin + (i + 0.5f) * columnWidth;
                float boundary = headerHeight / 2;
                // Example: with leftMargin 50 px, buoyWidth 200 px and a column centre at 80 px,
                // the centre moves to 150 px, so the box spans 50 to 250 px instead of hanging
                // past the plot's left edge.
                if (buoyCenter < leftMargin + buoyWidth / 2) {
                    buoyCenter = leftMargin + buoyWidth / 2;
                } else if (buoyCenter > viewWidth - buoyWidth / 2) {
                    buoyCenter = viewWidth - buoyWidth / 2;
                }
                RectF rect = new RectF(buoyCenter - buoyWidth / 2, 0, buoyCenter + buoyWidth / 2, headerHeight);
                canvas.drawRoundRect(rect, ScreenUtil.dp2px(this.context, 6.7f), ScreenUtil.dp2px(this.context, 6.7f), selectionPaint);

                // One paint serves every tooltip text, so size and typeface are set again before
                // each string.
                tooltipPaint.setTextSize(ScreenUtil.sp2px(this.context, 8.8f));
                tooltipPaint.setTypeface(FontManager.getInstance(this.context).getSfUiTextMedium());
                String dateString = DateUtil2.formatMonthDay(DateUtil2.parseDateToMillis(info.getDate()));
                // Contents are placed at fixed dp offsets from the box's left edge: the date at
                // 10, a divider at 42, the systolic label at 52 and the diastolic label at 117.
                // Each number follows its label's measured width.
                canvas.drawText(dateString, buoyCenter - buoyWidth / 2 + ScreenUtil.dp2px(this.context, 10), ScreenUtil.dp2px(this.context, 21), tooltipPaint);
                canvas.drawLine(buoyCenter - buoyWidth / 2 + ScreenUtil.dp2px(this.context, 42), ScreenUtil.dp2px(this.context, 10),
                        buoyCenter - buoyWidth / 2 + ScreenUtil.dp2px(this.context, 42), ScreenUtil.dp2px(this.context, 24), tooltipPaint);

                tooltipPaint.setTextSize(ScreenUtil.sp2px(this.context, 9.6f));
                tooltipPaint.setTypeface(FontManager.getInstance(this.context).getSourceHanRegular());
                String strSHP = context.getString(R.string.app_high_bp);
                float widthSHP = tooltipPaint.measureText(strSHP);
                canvas.drawText(strSHP, buoyCenter - buoyWidth / 2 + ScreenUtil.dp2px(this.context, 52), ScreenUtil.dp2px(this.context, 22), tooltipPaint);


                tooltipPaint.setTextSize(ScreenUtil.sp2px(this.context, 19.6f));
                tooltipPaint.setTypeface(FontManager.getInstance(this.context).getDinMedium());
                // The tooltip shows the raw readings, not the clamped values used for the bar.
                String strDHP = info.getHighPressure() + "";
                canvas.drawText(strDHP, buoyCenter - buoyWidth / 2 + widthSHP + ScreenUtil.dp2px(this.context, 53), ScreenUtil.dp2px(this.context, 23), tooltipPaint);

                tooltipPaint.setTextSize(ScreenUtil.sp2px(this.context, 8.8f));
                tooltipPaint.setTypeface(FontManager.getInstance(this.context).getSourceHanRegular());
                String strSLP = context.getString(R.string.app_low_bp);
                float widthSLP = tooltipPaint.measureText(strSLP);
                canvas.drawText(strSLP, buoyCenter - buoyWidth / 2 + ScreenUtil.dp2px(this.context, 117), ScreenUtil.dp2px(this.context, 22), tooltipPaint);


                tooltipPaint.setTextSize(ScreenUtil.sp2px(this.context, 19.6f));
                tooltipPaint.setTypeface(FontManager.getInstance(this.context).getDinMedium());
                String strDLP = info.getLowPressure() + "";
                canvas.drawText(strDLP, buoyCenter - buoyWidth / 2 + widthSLP + ScreenUtil.dp2px(this.context, 118), ScreenUtil.dp2px(this.context, 23), tooltipPaint);

            }
        }
        // Reports the selection on each redraw, not only when it changes.
        if (selectionListener != null)
            selectionListener.onSelected(selectedIndex);
    } else {
        // With no records, a message is centred in the plot area, 7 dp below its vertical middle
        // to allow for the text baseline.
        String strEmpty = context.getResources().getString(R.string.app_empty_bp);
        canvas.drawText(strEmpty,
                viewWidth / 2 - emptyTextPaint.measureText(strEmpty) / 2,
                topMargin + headerHeight + (viewHeight - topMargin - headerHeight - bottomMargin) / 2 + ScreenUtil.dp2px(this.context, 7),
                emptyTextPaint);
    }
}

@Override
public boolean onTouchEvent(MotionEvent event) {
    boolean result = true;
    // A press picks the column under the finger if that record has two positive values. The
    // long-press timer starts only then.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
        touchActive = true;
        float touchX = event.getX();
        float touchY = event.getY();
        if (touchX < leftMargin)
            touchX = leftMargin;
        else if (touchX > viewWidth)
            touchX = viewWidth;
        // X is first clamped to [leftMargin, viewWidth]. Example: leftMargin 25 px and a 360 px
        // plot over 30 days gives 12 px columns, and x = 100 gives (75 / 12) = 6.25, which is
        // column 6. At x = viewWidth the index equals dayCount, which the size check below
        // rejects.
        int idx = (int) ((touchX - leftMargin) / columnWidth);
        if (records != null && records.size() != 0 && idx != selectedIndex) {
            if (idx < records.size()) {
                AvgBpBean dto = records.get(idx);
                if (dto != null) {
                    if (dto.getHighPressure() > 0 && dto.getLowPressure() > 0) {
                        // selectedIndex changes here without invalidate, so a quick tap that lifts
                        // before 500 ms never shows a highlight.
                        selectedIndex = idx;
                        // dragging across columns is enabled after a 500 ms hold
                        this.postDelayed(longPressRunnable, 500);
                    }
                }
            }
        }
        // A selected day claims the gesture even though View.onTouchEvent returns false for this
        // non-clickable view. The MOVE and UP branches below only run when the result is true.
        result = super.onTouchEvent(event) || selectedIndex != -1;
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        float touchX = event.getX();
        float touchY = event.getY();
        if (touchX < leftMargin)
            touchX = leftMargin;
        else if (touchX > viewWidth)
            touchX = viewWidth;
        // Movement to another column changes the selection only after the hold has enabled
        // dragging. While dragging, the parent is told not to intercept, so a scrolling container
        // does not take the gesture.
        int idx = (int) ((touchX - leftMargin) / columnWidth);
        if (idx != selectedIndex) {
            if (dragEnabled) {
                this.getParent().requestDisallowInterceptTouchEvent(true);
                if (records != null && records.size() != 0) {
                    if (idx < records.size()) {
                        AvgBpBean dto = records.get(idx);
                        if (dto != null) {
                            if (dto.getHighPressure() > 0 && dto.getLowPressure() > 0) {
                                selectedIndex = idx;
                                this.invalidate();
                            }
                        }
                    }
                }
            } else {
                // Leaving the column before the hold completes gives the gesture back to the
                // parent and drops the selection. Clearing touchActive also makes the pending
                // long-press do nothing.
                this.getParent().requestDisallowInterceptTouchEvent(false);
                touchActive = false;
                handleDeselection();
                result = super.onTouchEvent(event);
            }
        } else {
            // Within the same column, an active drag keeps the parent from intercepting. Otherwise
            // default handling applies.
            if (dragEnabled) {
                this.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                result = super.onTouchEvent(event);
            }
        }
    } else {
        // Every other action, including UP and CANCEL, ends the gesture: the parent may intercept
        // again, dragging stops and the selection is cleared. The posted runnable is left to fire
        // harmlessly.
        this.getParent().requestDisallowInterceptTouchEvent(false);
        dragEnabled = false;
        touchActive = false;
        handleDeselection();
        result = super.onTouchEvent(event);
    }
    return result;
}

/**
 * Parses a yyyy-MM-dd date, adds shiftCount calendar days and returns the result as MM-dd.
 * Calendar rolls over month ends, so 14 days after the 1st is the 15th. A parse failure prints the
 * stack trace and returns an empty string, which onDraw draws as nothing.
 */
private String formatDateOffset(String dateString, int shiftCount) {
    String result;
    SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    Date parsed = null;
    try {
        parsed = fullFormat.parse(dateString);
    } catch (Exception e) {
        e.printStackTrace();
    }
    if (parsed != null) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        calendar.add(Calendar.DATE, shiftCount);
        result = monthDayFormat.format(calendar.getTime());
    } else {
        result = "";
    }
    return result;
}

/**
 * Static, with a weak reference, so a delayed post holds no strong path to the view.
 */
private static class LongPressRunnable implements Runnable {
    private WeakReference<CareMonthBpView> viewRef;

    LongPressRunnable(CareMonthBpView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void run() {
        CareMonthBpView target = viewRef.get();
        // The view may already be collected. Otherwise activateDrag decides, from touchActive,
        // whether the hold still counts.
        if (target != null) {
            target.activateDrag();
        }
    }
}
}
