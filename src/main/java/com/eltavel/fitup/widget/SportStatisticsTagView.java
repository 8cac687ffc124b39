/*
 * Draws two right-aligned axis labels. The top one shows value floored to two decimals, first
 * converted with kmToMiles when convertValue is false. The bottom one is a fixed 0.00.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.UnitConverter;

public class SportStatisticsTagView extends View {

    private Context context;

    public SportStatisticsTagView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public SportStatisticsTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public SportStatisticsTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private Paint textPaint;//文字画笔
    /**
     * The top label's value; it stays 1 until setValue is called.
     */
    private float value = 1;//文字的值
    private float viewWidth, viewHeight;
    private float padRight;//文字的右间距
    private float padTop;//顶部的行距
    private float padBottom;//底部的行距
    /**
     * When true the value is printed as given; when false it goes through kmToMiles first.
     */
    private boolean convertValue;
    //初始化画笔
    private void initPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        // padTop also sets the baselines: the top label at 1.5 * padTop, the bottom one padTop / 2
        // below viewHeight - padBottom. With padTop at 5 dp, the top baseline is 7.5 dp down.
        padTop = ScreenUtil.dp2px(context, 5);
        padBottom = ScreenUtil.dp2px(context, 25);
        padRight = ScreenUtil.dp2px(context, 3);
    }

    //set value
    public void setValue(float value, boolean changeType) {
        this.value = value;
        this.convertValue = changeType;
        // Only a redraw is needed, because the measured size does not depend on the value.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are taken as-is; both labels are right-aligned against viewWidth.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (convertValue) {
            String maxValue = DecimalUtil.floorToTwoDecimals(value) + "";
            canvas.drawText(maxValue, viewWidth - textPaint.measureText(maxValue) - padRight, padTop + padTop / 2, textPaint);
        } else {
            String maxValue = DecimalUtil.floorToTwoDecimals(UnitConverter.kmToMiles(value)) + "";
            canvas.drawText(maxValue, viewWidth - textPaint.measureText(maxValue) - padRight, padTop + padTop / 2, textPaint);
        }

        // A literal, so the bottom label reads the same in either unit.
        canvas.drawText("0.00", viewWidth - textPaint.measureText("0.00") - padRight, viewHeight - padBottom + padTop / 2, textPaint);

    }
}
