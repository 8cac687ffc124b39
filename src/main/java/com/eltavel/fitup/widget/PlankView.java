/*
 * Draws a ring of 120 tick marks, 3 degrees apart, as a seconds dial for a running timer. setTimer
 * stores the elapsed milliseconds and redraws. onDraw fills two ticks per elapsed second, so one
 * minute closes the ring. From the second minute on, it swaps the track and progress colours each
 * minute, so each new lap is drawn over the colour of the previous one. At zero only the
 * background ring is drawn.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.utils.ScreenUtil;

public class PlankView extends View {

    private Paint trackPaint;
    private Paint progressPaint;
    private float tickLength;
    /**
     * Elapsed time; 0 is drawn as the plain background ring.
     */
    private long timerMillis;
    private float viewWidth;
    private float viewHeight;
    private float centerY;
    private float centerX;
    private Context context;

    public PlankView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public PlankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public PlankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public void setTimer(long millis) {
        this.timerMillis = millis;
        invalidate();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.parseColor("#b1b1b1"));
        trackPaint.setStrokeWidth(4);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#5c5ce0"));
        progressPaint.setStrokeWidth(4);

        // Length of each tick when the view is square.
        tickLength = ScreenUtil.dp2px(context,20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes come straight from the specs whatever their mode, and the ring centre is derived
        // from them.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        setMeasuredDimension((int) viewWidth,(int)viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (timerMillis == 0) {
            /**
             *  背景轨道刻度
             */
            trackPaint.setColor(Color.parseColor("#33ffffff"));
            for (int i = 0; i < 120; i++) {
                // Each tick runs from y = -d to tickLength + d at the centre x, with d = |centerX
                // - centerY|; a square view gives d = 0, a tick from the top edge down. Rotating 3
                // degrees 120 times turns the canvas through 360 degrees.
                canvas.drawLine(centerX ,tickLength - (Math.abs(centerX - centerY ) + tickLength),centerX,tickLength + Math.abs(centerX - centerY ),trackPaint);
                canvas.rotate(3,centerX,centerY);
            }
        } else {
            int minutes = (int) (timerMillis / (60 * 1000));
            // Long division happens before widening to float, so 15999 ms gives 15 whole seconds.
            float seconds = (timerMillis % (60 * 1000)) / 1000;
            if (minutes > 0) {
                /**
                 * 切换二色背景框
                 * */
                if (minutes % 2 == 0) {
                    this.trackPaint.setColor(Color.parseColor("#00fffc"));
                    progressPaint.setColor(Color.parseColor("#fffc00"));
                } else {
                    this.trackPaint.setColor(Color.parseColor("#fffc00"));
                    progressPaint.setColor(Color.parseColor("#00fffc"));
                }
            } else {
                this.trackPaint.setColor(Color.parseColor("#33ffffff"));
                progressPaint.setColor(Color.parseColor("#fffc00"));
            }
            /**
             * 依照动画时间进行进度条刻度绘制
             * */
            for (int i = 0; i < 120; i++) {
                // Two ticks per second: at 15 s progress is 30, and ticks 0 to 30 use the progress
                // colour. At 0 s in a later minute the whole ring shows the track colour, which is
                // the previous lap's fill.
                int progress = (int) (seconds * 2);
                if (progress == 0) {
                    canvas.drawLine(centerX, tickLength - (Math.abs(centerX - centerY) + tickLength), centerX, tickLength + Math.abs(centerX - centerY), trackPaint);
                    canvas.rotate(3, centerX, centerY);

                } else {
                    if (i <= progress) {
                        canvas.drawLine(centerX, tickLength - (Math.abs(centerX - centerY) + tickLength), centerX, tickLength + Math.abs(centerX - centerY), progressPaint);
                        canvas.rotate(3, centerX, centerY);
                    } else {
                        canvas.drawLine(centerX, tickLength - (Math.abs(centerX - centerY) + tickLength), centerX, tickLength + Math.abs(centerX - centerY), trackPaint);
                        canvas.rotate(3, centerX, centerY);
                    }
                }
            }
        }

    }


}
