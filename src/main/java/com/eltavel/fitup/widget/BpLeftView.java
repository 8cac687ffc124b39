/*
 * Draws the value labels for the blood-pressure chart's vertical axis. The top label shows value,
 * followed by fixed labels at 130, 80, 60 and 30, each right-aligned 5dp from the right edge. A
 * label L is placed at topMargin + (value - L) * pixelsPerUnit, with the scale spreading value
 * down to minValue over the height minus a 19dp top and 60dp bottom margin.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

public class BpLeftView extends View {
    private float viewWidth;
    private float viewHeight;
    private Paint textPaint;

    private float pixelsPerUnit;
    private float topMargin;
    private float bottomMargin;
    /**
     * Must differ from minValue: setData(30) makes the divisor zero and the scale infinite.
     */
    private int value = 180;
    private int minValue = 30;
    private Context context;

    public BpLeftView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public BpLeftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public BpLeftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    /**
     * The scale is computed in onMeasure and again here, since invalidate() redraws without
     * remeasuring.
     */
    public void setData(int value) {
        this.value = value;
        // For example, at density 2 a 400px height gives margins of 38 and 120, so 242 / (180 -
        // 30), about 1.61 px per unit. The 130 label then sits at 38 + 50 * 1.61, about 118.7px.
        pixelsPerUnit = (viewHeight - topMargin - bottomMargin) / (value - minValue);
        invalidate();
    }

    private void initPaint() {
        topMargin = ScreenUtil.dp2px(context, 19);
        bottomMargin = ScreenUtil.dp2px(context, 60);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.colorWhite));
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        pixelsPerUnit = (viewHeight - topMargin - bottomMargin) / (value - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top label is always at topMargin, because value - value is 0.
        canvas.drawText("" + value, viewWidth - textPaint.measureText(value + "") - ScreenUtil.dp2px(context, 5),
                topMargin + ScreenUtil.dp2px(context, 4),
                textPaint);

        canvas.drawText("130", viewWidth - textPaint.measureText("130") - ScreenUtil.dp2px(context, 5),
                topMargin + pixelsPerUnit * (value - 130f) + ScreenUtil.dp2px(context, 4),
                textPaint);
        canvas.drawText("80", viewWidth - textPaint.measureText("80") - ScreenUtil.dp2px(context, 5),
                topMargin + pixelsPerUnit * (value - 80f) + ScreenUtil.dp2px(context, 4),
                textPaint);

        canvas.drawText("60", viewWidth - textPaint.measureText("60") - ScreenUtil.dp2px(context, 5),
                topMargin + pixelsPerUnit * (value - 60f) + ScreenUtil.dp2px(context, 4),
                textPaint);
        // Since 30 equals minValue, this label lands at the bottom of the scale, viewHeight -
        // bottomMargin (plus the 4dp offset).
        canvas.drawText("30", viewWidth - textPaint.measureText("30") - ScreenUtil.dp2px(context, 5),
                topMargin + pixelsPerUnit * (value - 30f) + ScreenUtil.dp2px(context, 4),
                textPaint);
    }
}
