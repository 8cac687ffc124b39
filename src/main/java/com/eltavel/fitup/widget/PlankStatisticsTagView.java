/*
 * Draws two right-aligned white numbers: the current max near the top and "0" near the bottom.
 * Every constructor stores the context and calls initPaint, which sets the text paint, font and
 * paddings. onMeasure takes whatever size the parent offers, and onDraw places both labels against
 * that width and height. setMax stores the value and requests a redraw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * Right-aligned y labels of the plank chart: the chart's max at the top and "0" at the bottom.
 */
public class PlankStatisticsTagView extends View {

    /**
     * Used by initPaint for the dp, sp and font conversions.
     */
    private Context context;

    public PlankStatisticsTagView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public PlankStatisticsTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public PlankStatisticsTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    /**
     * The fields below hold no initial values and are filled by initPaint, which runs at the end
     * of every constructor.
     */
    private Paint textPaint;
    private int max;
    private float viewWidth, viewHeight;
    private float padRight;
    private float padTop;
    private float padBottom;

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ffffff"));
        // 10.6 sp is scaled by the user's font-size setting as well as the density.
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        // The top, bottom and right offsets are 5, 25 and 3 dp; onDraw uses them to place the two
        // text baselines.
        padTop = ScreenUtil.dp2px(context, 5);
        padBottom = ScreenUtil.dp2px(context, 25);
        padRight = ScreenUtil.dp2px(context, 3);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever the mode, so under WRAP_CONTENT the view takes all the
        // space offered, and that height sets where "0" goes.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before setMax is called, max is 0, so both labels read "0".
        String maxValue = max + "";
        // The text's right edge ends padRight from the view's right edge. The baseline sits at 1.5
        // × padTop, so 10 px of padTop puts it at 15 px.
        canvas.drawText(maxValue, viewWidth - textPaint.measureText(maxValue) - padRight, padTop + padTop / 2, textPaint);
        // The "0" baseline lies padBottom above the bottom, lowered by half of padTop: with a
        // height of 400, padBottom 50 and padTop 10, it is at 400 - 50 + 5 = 355.
        canvas.drawText("0", viewWidth - textPaint.measureText("0") - padRight, viewHeight - padBottom + padTop / 2, textPaint);
    }
}
