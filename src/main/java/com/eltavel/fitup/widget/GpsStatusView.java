/*
 * Draws a fixed-size GPS signal badge: a row of four small dots, with as many lit as the current
 * level, and the label "GPS" to their left. setLevel clamps the level to 0–4 and triggers a
 * redraw. onMeasure fixes the view's size and caches the geometry that onDraw reads, so drawing
 * relies on a measure pass having run first. All three paints are built once, from every
 * constructor, before any measuring or drawing.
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
 * GPS状态
 */
public class GpsStatusView extends View {

    private Context context;
    private Paint activePaint;
    private Paint inactivePaint;
    /**
     * Number of lit dots, 0 to 4; it stays 2 until setLevel is called.
     */
    private int level = 2;
    private Paint textPaint;
    /**
     * width, height, padding, centerY and radius are assigned only in onMeasure; onDraw treats
     * them as its layout geometry.
     */
    private float width;
    private float height;
    private float padding;
    private float centerY;
    private float radius;

    public GpsStatusView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public GpsStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public GpsStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Text and lit dots share one grey. The unlit paint uses an alpha-prefixed form of that grey,
     * so unlit dots look fainter. Circles draw with the default fill style, so the stroke widths
     * do not change them.
     */
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#cccccc"));
        textPaint.setTextSize(ScreenUtil.sp2px(context, 12.5f));
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setColor(Color.parseColor("#cccccc"));
        activePaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));

        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setColor(Color.parseColor("#B3cccccc"));
        inactivePaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
    }

    public int getLevel() {
        return level;
    }

    /**
     * Out-of-range input is clamped, not rejected: -3 becomes 0 and 7 becomes 4. invalidate()
     * schedules onDraw so the new level shows.
     */
    public void setLevel(int level) {
        if (level < 0) {
            this.level = 0;
        } else if (level > 4) {
            this.level = 4;
        } else {
            this.level = level;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is overridden straight after the superclass call, so the view reports 60dp by
        // 20dp whatever space the parent offers.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设定宽高
        width = ScreenUtil.dp2px(context, 60);
        height = ScreenUtil.dp2px(context, 20);
        setMeasuredDimension((int) width, (int) height);

        // padding is the gap from the right edge to the rightmost dot's centre; every dot sits on
        // the vertical middle.
        padding = ScreenUtil.dp2px(context, 6);
        centerY = height / 2;
        radius = ScreenUtil.dp2px(context, 2);

    }

    /**
     * Dots are placed right to left from x = width - padding, one step of dp2px(6.3f) apart, so
     * the fourth sits at width - padding - 3·step. Lighting fills from the leftmost dot: level 1
     * lights only the fourth position, and level 3 lights all but the rightmost. level only ever
     * holds 0–4, so exactly one branch runs.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制圆点
        if (level == 0) {
            // 全灰
            canvas.drawCircle(width - padding, centerY, radius, inactivePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f), centerY, radius, inactivePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f) * 2, centerY, radius, inactivePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f) * 3, centerY, radius, inactivePaint);
        } else if (level == 1) {
            // 第一个亮
            canvas.drawCircle(width - padding, centerY, radius, inactivePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f), centerY, radius, inactivePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f) * 2, centerY, radius, inactivePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f) * 3, centerY, radius, activePaint);
        } else if (level == 2) {
            // 两个亮
            canvas.drawCircle(width - padding, centerY, radius, inactivePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f), centerY, radius, inactivePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f) * 2, centerY, radius, activePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f) * 3, centerY, radius, activePaint);
        } else if (level == 3) {
            // 三个亮
            canvas.drawCircle(width - padding, centerY, radius, inactivePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f), centerY, radius, activePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f) * 2, centerY, radius, activePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f) * 3, centerY, radius, activePaint);
        } else if (level == 4) {
            // 全亮
            canvas.drawCircle(width - padding, centerY, radius, activePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f), centerY, radius, activePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f) * 2, centerY, radius, activePaint);
            canvas.drawCircle(width - padding - ScreenUtil.dp2px(context, 6.3f) * 3, centerY, radius, activePaint);
        }

        // 绘制文字
        canvas.drawText("GPS", width - padding - ScreenUtil.dp2px(context, 6.3f) * 4 - textPaint.measureText("GPS"), centerY + ScreenUtil.dp2px(context, 4), textPaint);
    }
}
