/*
 * Draws a fixed-size pill-shaped GPS badge: a translucent rounded background, the text "GPS" and
 * four dots whose fill shows a level from 0 to 4. setLevel accepts only that range and triggers a
 * redraw. onMeasure fixes the size and computes the dot geometry that onDraw uses. Dots are placed
 * from the right edge leftward in 6.3dp steps, and active ones fill from the leftmost dot, so
 * level n lights the n leftmost dots.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * GPS显示等级的view
 */
public class MapGpsStatusView extends View {

    private Paint bgPaint;
    private float viewWidth;
    private float viewHeight;
    /**
     * 最右侧点中心到右边的距离
     */
    private float dotStartOffset;
    /**
     * 点中心Y点位置
     */
    private float centerY;
    /**
     * Dot radius of 2dp; like dotStartOffset and centerY, it stays 0 until the first measure.
     */
    private float dotRadius;
    /**
     * 激活的点
     */
    private Paint activePaint;
    /**
     * 显示文字
     */
    private Paint textPaint;
    /**
     * 默认2
     */
    private int level = 2;
    /**
     * 非激活的点
     */
    private Paint inactivePaint;
    private Context context;

    public MapGpsStatusView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public MapGpsStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public MapGpsStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        viewWidth = ScreenUtil.dp2px(context, 70f);
        viewHeight = ScreenUtil.dp2px(context, 30f);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#CC181d3c"));
        bgPaint.setStrokeWidth(viewHeight);
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setTextSize(ScreenUtil.sp2px(context, 12.5f));
        textPaint.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());

        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setColor(Color.parseColor("#FFFFFF"));
        activePaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));

        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        // Both dot paints keep the default fill style, so drawCircle gives solid dots; only their
        // color differs.
        inactivePaint.setColor(Color.parseColor("#B3FFFFFF"));
        inactivePaint.setStrokeWidth(ScreenUtil.dp2px(context, 1));
    }

    public int getLevel() {
        return level;
    }

    /**
     * 设置显示等级
     */
    public void setLevel(int level) {
        // Out-of-range values are dropped with no redraw; setLevel(5) keeps the previous level.
        if (level < 0 || level > 4) {
            return;
        }
        this.level = level;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The result of super.onMeasure is replaced, so the badge is always 70dp by 30dp whatever
        // the layout asks for.
        setMeasuredDimension((int) viewWidth, (int) viewHeight);

        // These depend only on density and the fixed height, so each measure pass yields the same
        // values.
        dotStartOffset = ScreenUtil.dp2px(context, 11f);
        centerY = viewHeight / 2;
        dotRadius = ScreenUtil.dp2px(context, 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 背景圆角矩形
        canvas.drawRoundRect(new RectF(0, 0, viewWidth, viewHeight), viewHeight / 2, viewHeight / 2, bgPaint);
        // 等级越高,从左边开始激活的点越多
        if (level == 0) {
            // Dot centers are at viewWidth - dotStartOffset - k * 6.3dp for k = 0 to 3, with k = 3
            // the leftmost. On a 70dp width that gives 59, 52.7, 46.4 and 40.1dp.
            canvas.drawCircle(viewWidth - dotStartOffset, centerY, dotRadius, inactivePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f), centerY, dotRadius, inactivePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f) * 2, centerY, dotRadius, inactivePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f) * 3, centerY, dotRadius, inactivePaint);
        }
        else if (level == 1) {
            // Level 1 lights only k = 3, the leftmost dot.
            canvas.drawCircle(viewWidth - dotStartOffset, centerY, dotRadius, inactivePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f), centerY, dotRadius, inactivePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f) * 2, centerY, dotRadius, inactivePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f) * 3, centerY, dotRadius, activePaint);
        }
        else if (level == 2) {
            // Level 2 lights k = 2 and 3.
            canvas.drawCircle(viewWidth - dotStartOffset, centerY, dotRadius, inactivePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f), centerY, dotRadius, inactivePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f) * 2, centerY, dotRadius, activePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f) * 3, centerY, dotRadius, activePaint);
        }
        else if (level == 3) {
            canvas.drawCircle(viewWidth - dotStartOffset, centerY, dotRadius, inactivePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f), centerY, dotRadius, activePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f) * 2, centerY, dotRadius, activePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f) * 3, centerY, dotRadius, activePaint);
        }
        else if (level == 4) {
            // Level 4 lights all four dots.
            canvas.drawCircle(viewWidth - dotStartOffset, centerY, dotRadius, activePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f), centerY, dotRadius, activePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f) * 2, centerY, dotRadius, activePaint);
            canvas.drawCircle(viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f) * 3, centerY, dotRadius, activePaint);
        }

        String gps = "GPS";
        // The text's right edge is one more 6.3dp step left of the leftmost dot, at 70 - 11 - 25.2
        // = 33.8dp. The 4dp added to centerY offsets the baseline.
        canvas.drawText(gps, viewWidth - dotStartOffset - ScreenUtil.dp2px(context, 6.3f) * 4 - textPaint.measureText(gps), centerY + ScreenUtil.dp2px(context, 4), textPaint);
    }
}
