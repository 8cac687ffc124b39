/*
 * Custom view that charts up to ten blood-pressure readings as vertical bars over two shaded
 * reference bands, or a centred hint when there are no readings. A reading at pressure p is drawn
 * at y = topPadding + (maxPressure - p) * pixelsPerMmHg. This maps the range from maxPressure down
 * to minPressure onto the height left after the paddings. onMeasure sets that scale if it is still
 * zero, and setBloodPressures recomputes it once a height is known, so data may arrive before or
 * after layout. Colours come from XML attributes or the setters. The paints are built once in
 * initAttributes and reused on every draw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.List;

public class BloodPressureView extends View {
    private Paint textPaint;
    private Paint highPaint;
    private Paint lowPaint;
    private Paint highStrokePaint;
    private Paint lowStrokePaint;
    private Paint barPaint;

    private List<BloodPressureBean> bloodPressures;

    private Paint emptyPaint;

    private final String tag = "BloodPressureView";
    private float viewWidth;
    private float viewHeight;

    /**
     * Default top of the scale; setBloodPressures can only raise it above 140.
     */
    private float maxPressure = 140;
    /**
     * Default bottom of the scale; setBloodPressures can only lower it below 30.
     */
    private float minPressure = 30;

    /**
     * Reading i is centred at (i + 0.5) * columnWidth, which fits eight column slots across the
     * width.
     */
    private float columnWidth;
    private float pixelsPerMmHg;
    private float topPadding;
    private float bottomPadding;
    private int highColor;
    private int lowColor;
    private int textColor;
    private int emptyColor;
    private Context context;

    public BloodPressureView(Context context) {
        super(context);
        this.context = context;
        initAttributes(context, null);
    }

    public BloodPressureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(context, attrs);
    }

    public BloodPressureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context, attrs);
    }

    public void setHighColor(int highColor) {
        this.highColor = highColor;
        highPaint.setColor(highColor);
        invalidate();
    }

    public void setLowColor(int lowColor) {
        this.lowColor = lowColor;
        lowPaint.setColor(lowColor);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * Keeps the range at least 30..140. A max of 120 leaves 140, a max of 180 gives 180; a min of
     * 40 leaves 30, a min of 20 gives 20.
     */
    public void setBloodPressures(List<BloodPressureBean> bloodPressures, int max, int min) {
        this.bloodPressures = bloodPressures;
        if (max > 140) {
            this.maxPressure = max;
        } else {
            this.maxPressure = 140;
        }
        if (min < 30) {
            this.minPressure = min;
        } else {
            this.minPressure = 30;
        }
        // Before the first measure viewHeight is 0, and the formula would give a negative scale.
        // onMeasure only fills the scale while it is zero, so it would then keep that wrong value.
        // For example, at density 2 a 300px height gives (300 - 10 - 40) / 110, about 2.27 px per
        // mmHg.
        if (this.viewHeight != 0) {
            this.pixelsPerMmHg = (viewHeight - topPadding - bottomPadding) / (maxPressure - minPressure);
        }
        invalidate();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The indices 0 to 3 refer to positions in the styleable array, so they must follow the
        // order of its entries. Reordering the attributes would swap the colours.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BloodPressureView);
        highColor = a.getColor(1, getResources().getColor(R.color
                .nor_cl_bp_high));
        lowColor = a.getColor(2, getResources().getColor(R.color
                .nor_cl_bp_low));
        textColor = a.getColor(3, getResources().getColor(R.color.nor_cl_bp_text));
        emptyColor = a.getColor(0, getResources().getColor(R.color
                .nor_cl_bp_empty));
        // Releases the TypedArray only after all four colours have been read from it.
        a.recycle();

        topPadding = ScreenUtil.dp2px(context, 5);
        bottomPadding = ScreenUtil.dp2px(context, 20);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        // May be null while FontManager is disabled, in which case the default face is used.
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        highPaint = new Paint();
        highPaint.setAntiAlias(true);
        highPaint.setColor(highColor);
        highPaint.setStyle(Paint.Style.FILL);

        lowPaint = new Paint();
        lowPaint.setAntiAlias(true);
        lowPaint.setColor(lowColor);
        lowPaint.setStyle(Paint.Style.FILL);

        // The two stroke paints fill the small rounded caps at the systolic and diastolic ends of
        // each bar.
        highStrokePaint = new Paint();
        highStrokePaint.setAntiAlias(true);
        highStrokePaint.setColor(getResources().getColor(R.color.colorBpHigh));
        highStrokePaint.setStyle(Paint.Style.FILL);
        highStrokePaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));

        lowStrokePaint = new Paint();
        lowStrokePaint.setAntiAlias(true);
        lowStrokePaint.setColor(getResources().getColor(R.color.colorBplow));
        lowStrokePaint.setStyle(Paint.Style.FILL);
        lowStrokePaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));

        // The 9dp stroke sets the bar thickness and matches the 9dp cap width (±4.5dp). onDraw
        // replaces the shader for every reading.
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(ScreenUtil.dp2px(context, 9f));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        emptyPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        // Recomputed on every measure pass, so the column width follows size changes.
        columnWidth = viewWidth / 8f;
        // Only set while zero, so once the scale is non-zero a later size change keeps the old
        // scale until setBloodPressures runs again.
        if (pixelsPerMmHg == 0) {
            pixelsPerMmHg = (viewHeight - topPadding - bottomPadding) / (maxPressure - minPressure);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画正常值区域的粗横线
        highPaint.setStrokeWidth(50 * pixelsPerMmHg);
        canvas.drawLine(0, topPadding + (maxPressure - 105f) * pixelsPerMmHg,
                viewWidth, topPadding + (maxPressure - 105f) * pixelsPerMmHg,
                highPaint);
        lowPaint.setStrokeWidth(20 * pixelsPerMmHg);
        canvas.drawLine(0, topPadding + (maxPressure - 70f) * pixelsPerMmHg,
                viewWidth, topPadding + (maxPressure - 70f) * pixelsPerMmHg,
                lowPaint);
        if (bloodPressures != null && bloodPressures.size() > 0) {
            // Only the first ten readings are drawn.
            int size = bloodPressures.size() > 10 ? 10 : bloodPressures.size();
            for (int i = 0; i < size; i++) {
                BloodPressureBean bloodPressureBean = bloodPressures.get(i);
                //画收缩压和舒张压之间的线
                LinearGradient linearGradient = new LinearGradient(columnWidth * (i + 0.5f),
                        topPadding + (maxPressure - bloodPressureBean.getHighPressure()) * pixelsPerMmHg + ScreenUtil
                                .dp2px(context, 2.5f),
                        columnWidth * (i + 0.5f),
                        topPadding + (maxPressure - bloodPressureBean.getLowPressure()) * pixelsPerMmHg - ScreenUtil
                                .dp2px(context, 2.5f),
                        Color.parseColor("#80e55700"), Color.parseColor("#80f2b111"), Shader.TileMode.CLAMP);
                // A new gradient is built for every reading because its end points follow that
                // reading's pressures. Each bar runs from 2.5dp inside its systolic end to 2.5dp
                // inside its diastolic end, so it starts and stops halfway into the 5dp caps.
                barPaint.setShader(linearGradient);
                canvas.drawLine(columnWidth * (i + 0.5f),
                        topPadding + (maxPressure - bloodPressureBean.getHighPressure()) * pixelsPerMmHg + ScreenUtil
                                .dp2px(context, 2.5f),
                        columnWidth * (i + 0.5f),
                        topPadding + (maxPressure - bloodPressureBean.getLowPressure()) * pixelsPerMmHg - ScreenUtil
                                .dp2px(context, 2.5f),
                        barPaint);
                //画收缩压和舒张压两端的长方形
                RectF rectF2 = new RectF();
                // The systolic cap is 9dp wide, centred on the column, and extends 5dp down from
                // the systolic point, i.e. towards the inside of the bar.
                rectF2.left = columnWidth * (i + 0.5f) - ScreenUtil.dp2px(context, 4.5f);
                rectF2.top = topPadding + (maxPressure - bloodPressureBean.getHighPressure()) * pixelsPerMmHg;
                rectF2.right = columnWidth * (i + 0.5f) + ScreenUtil.dp2px(context, 4.5f);
                rectF2.bottom = topPadding + (maxPressure - bloodPressureBean.getHighPressure()) * pixelsPerMmHg + ScreenUtil
                        .dp2px(context, 5f);
                canvas.drawRoundRect(rectF2, ScreenUtil.dp2px(context, 1.3f), ScreenUtil.dp2px(context, 1.3f),
                        highStrokePaint);
                RectF rectF = new RectF();
                // The diastolic cap extends 5dp up from the diastolic point, so both caps stay
                // within the span between the two pressures.
                rectF.left = columnWidth * (i + 0.5f) - ScreenUtil.dp2px(context, 4.5f);
                rectF.top = topPadding + (maxPressure - bloodPressureBean.getLowPressure()) * pixelsPerMmHg - ScreenUtil
                        .dp2px(context, 5);
                rectF.right = columnWidth * (i + 0.5f) + ScreenUtil.dp2px(context, 4.5f);
                rectF.bottom = topPadding + (maxPressure - bloodPressureBean.getLowPressure()) * pixelsPerMmHg;
                canvas.drawRoundRect(rectF, ScreenUtil.dp2px(context, 1.3f), ScreenUtil.dp2px(context, 1.3f),
                        lowStrokePaint);
                //画时间
                String time = DateUtil2.formatHourMinute(bloodPressureBean.getTime());
                // Centres the time label under its column. The baseline sits 2dp above the bottom
                // edge, inside the 20dp bottom padding.
                canvas.drawText(time, columnWidth * (i + 0.5f) - textPaint.measureText(time) / 2,
                        viewHeight - ScreenUtil.dp2px(context, 2f),
                        textPaint);
            }
        } else {
            String hint = context.getResources().getString(R.string.app_empty_bp);
            // Centred horizontally. Vertically it sits at the middle of the plot area, above the
            // bottom padding, with the baseline moved 7dp down.
            canvas.drawText(hint, viewWidth / 2f - emptyPaint.measureText(hint) / 2,
                    (viewHeight - bottomPadding) / 2f + ScreenUtil.dp2px(context, 7),
                    emptyPaint);
        }
    }
}
