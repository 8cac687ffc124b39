/*
 * Draws a square ring whose stroke fades from orange to white by a sweep gradient around the
 * centre, with a small white dot on the ring at its rightmost point, where the gradient starts and
 * ends. onMeasure fixes the size and radius that onDraw uses; no progress value is read, so every
 * draw looks the same for a given size.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.utils.ScreenUtil;

public class SportProgressView extends View {

    private Paint arcPaint,dotPaint;
    private float viewWidth,viewHeight,radius;
    private Context context;

    public SportProgressView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public SportProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public SportProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ScreenUtil.dp2px(context, 8f));

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#ffffff"));
        dotPaint.setStrokeWidth(ScreenUtil.dp2px(context, 4f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The side is the smaller spec size, replacing what super.onMeasure set; e.g. 300 by 400
        // gives 300 and a radius of 150.
        int size = (int) (Math.min(viewWidth, viewHeight));
        setMeasuredDimension(size, size);
        radius = size / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt on each draw around the centre; the sweep starts at angle 0, the rightmost
        // point, where the dot is drawn.
        SweepGradient sweepGradient = new SweepGradient(radius, radius,Color.parseColor("#f45e2d"), Color.parseColor("#ffffff"));

        // The ring's centreline sits 6 dp inside the edge with an 8 dp stroke, reaching 2 dp from
        // the edge; the dot centre at 2 * radius - 6 dp lies on that centreline.
        arcPaint.setShader(sweepGradient);
        //画圆环
        canvas.drawCircle(radius, radius, radius-ScreenUtil.dp2px(context,6), arcPaint);
        //画圆点
        canvas.drawCircle( 2 * radius-ScreenUtil.dp2px(context,6), radius, ScreenUtil.dp2px(context, 4f), dotPaint);


    }
}
