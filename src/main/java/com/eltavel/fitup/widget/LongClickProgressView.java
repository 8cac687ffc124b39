/*
 * Draws a fixed-size round button that must be held down. Touch events start or reset a countdown,
 * and each redraw turns the time left into a clockwise arc. dispatchTouchEvent sets the released
 * and moved flags. updateTimerState then either cancels the timer and restores leftTime to
 * totalDuration, or creates the timer once and starts it. onDraw reads leftTime: below
 * totalDuration it draws the progress ring, and at exactly zero it notifies the listener and
 * restores the full duration.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * 圆形长按进度按钮
 */
public class LongClickProgressView extends View {

    private static final int MAX_PROGRESS = 100;
    private final String TAG = "LongClickProgressView";
    /**
     * 中间正方形的画笔
     */
    private Paint bgPaint;
    /**
     * 用于绘制圆形和圆环
     */
    private Paint ringPaint;
    /**
     * 用于绘制View中的文字
     */
    private Paint textPaint;

    private ClickCompleteListener listener;
    /**
     * 是否显示文字,否则显示正方形
     */
    private boolean showText;
    /**
     * view 总宽度
     */
    private float viewWidth;
    /**
     * view 总高度
     */
    private float viewHeight;
    /**
     * view 中心X 坐标
     */
    private float centerX;
    /**
     * view 中心Y 坐标
     */
    private float centerY;
    /**
     * 用于监听按下事件是否发生移动
     */
    private float downX;
    private float downY;
    /**
     * 是否松开按钮
     */
    private boolean released;
    /**
     * 是否发生移动
     */
    private boolean moved;
    /**
     * Length of one full hold in milliseconds; onDraw treats leftTime equal to this as idle, so
     * both fields start at the same value.
     */
    private long totalDuration = 2000;
    private Context context;
    /**
     * Created on the first press and then reused; release() cancels it but keeps the object.
     */
    CountDownTimer timer;
    /**
     * Remaining hold time that onDraw reads; this class itself only ever writes totalDuration back
     * into it.
     */
    long leftTime = 2000;
    private long tickInterval = 50;

    public LongClickProgressView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public LongClickProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public LongClickProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Also clears released and moved, which updateTimerState reads, so the next gesture starts
     * from untouched flags.
     */
    public void setShowText(boolean showText) {
        this.showText = showText;
        released = false;
        moved = false;
        invalidate();
    }

    public void setListener(ClickCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * The size is a fixed 89.3dp square regardless of layout, so the center is computed once here;
     * ringPaint's color and style are set again on every draw.
     */
    private void initPaints() {
        viewWidth = ScreenUtil.dp2px(context, 89.3f);
        viewHeight = ScreenUtil.dp2px(context, 89.3f);
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(ScreenUtil.sp2px(context, 15.8f));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#ffffff"));
        bgPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 释放资源
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
        }
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs, so any layout size gives the fixed square from initPaints.
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制背景圆形
        ringPaint.setColor(Color.parseColor("#e43425"));
        ringPaint.setStyle(Paint.Style.FILL);
        // Filled base disc of radius 33.5dp; the progress ring at 41dp sits outside it.
        canvas.drawCircle(centerX, centerY, ScreenUtil.dp2px(context, 33.5f), ringPaint);


        if (showText) {
            // 绘制长按 三个字
            textPaint.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            String longClick = context.getString(R.string.app_long_click);
            // Subtracting half the measured text width centers it horizontally; the 6dp added to
            // centerY is needed because drawText positions by baseline.
            canvas.drawText(longClick, centerX - textPaint.measureText(longClick) / 2, centerY + ScreenUtil.dp2px(context, 6), textPaint);
        } else {
            // 绘制背景正方形
            float w = ScreenUtil.dp2px(context, 11.5f);
            canvas.drawRoundRect(new RectF(centerX - w, centerY - w, centerX + w, centerY + w), ScreenUtil.dp2px(context, 1.3f), ScreenUtil.dp2px(context, 1.3f), bgPaint);
        }
        Logger.debug(TAG, "leftSecond=" + leftTime);
        // leftTime equal to totalDuration means idle, so only the disc and center mark are drawn.
        if (leftTime < totalDuration) {
            if (leftTime == 0) {
                if (listener != null)
                    listener.onComplete();

                // Restoring the full duration before invalidating makes the follow-up draw skip
                // this branch, so onComplete fires once and the ring is cleared.
                leftTime = totalDuration;
                invalidate();
            } else {
                // 画淡红圆圈底色
                ringPaint.setColor(Color.parseColor("#80e43425"));
                ringPaint.setStyle(Paint.Style.STROKE);
                ringPaint.setStrokeWidth(ScreenUtil.dp2px(context, 7.2f));
                canvas.drawCircle(centerX, centerY, ScreenUtil.dp2px(context, 41f), ringPaint);

                RectF rect = new RectF();
                // A 3.7dp inset on an 89.3dp view gives an oval of radius 40.95dp, so the arc lies
                // over the 41dp track ring.
                rect.top = ScreenUtil.dp2px(context, 3.7f);
                rect.left = ScreenUtil.dp2px(context, 3.7f);
                rect.right = viewWidth - ScreenUtil.dp2px(context, 3.7f);
                rect.bottom = viewHeight - ScreenUtil.dp2px(context, 3.7f);

                // 画深红圆弧,顺时针画
                ringPaint.setColor(Color.parseColor("#e43425"));
                ringPaint.setStyle(Paint.Style.STROKE);
                ringPaint.setStrokeWidth(ScreenUtil.dp2px(context, 7.2f));
                ringPaint.setStrokeCap(Paint.Cap.ROUND);
                // Elapsed fraction times 360. With totalDuration 2000 and leftTime 1500, this is
                // (500 / 2000) * 360 = 90 degrees. The float cast avoids integer division, which
                // would give 0.
                float rotate = ((float) (totalDuration - leftTime) / totalDuration) * 360;
                Log.i(TAG, "rotate" + rotate);
                // Start angle -90 is the top of the circle, and a positive sweep runs clockwise.
                canvas.drawArc(rect, -90, rotate, false, ringPaint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                released = false;
                moved = false;
                downX = event.getX();
                downY = event.getY();
                // A press always switches the center to the label, whatever setShowText set
                // before.
                showText = true;
                updateTimerState();
                break;
            }
            case MotionEvent.ACTION_UP: {
                released = true;
                updateTimerState();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int endX = (int) event.getX();
                int endY = (int) event.getY();
                // The threshold is 100 raw pixels on either axis. Once moved is set, it stays set
                // until the next down, so the reset happens once per gesture.
                if (!moved && (Math.abs(downX - endX) > 100 || Math.abs(downY - endY) > 100)) {
                    moved = true;
                    updateTimerState();
                    Logger.debug(TAG, "moved");
                }
                break;
            }
            // A cancel is handled like a release, so the countdown resets when a parent takes the
            // gesture.
            case MotionEvent.ACTION_CANCEL: {
                released = true;
                updateTimerState();
                break;
            }
            default:
                updateTimerState();
                break;
        }
        // Consuming every action keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 更新计时器状态
     */
    private void updateTimerState() {
        if (moved || released) {
            if (timer != null) {
                timer.cancel();
            }
            leftTime = totalDuration;
            postInvalidate();
        } else {
            if (timer == null) {
                // Built once from totalDuration and tickInterval; later changes to those fields do
                // not reach an existing timer.
                timer = new PressCountDownTimer(this, totalDuration, tickInterval);
            }
            timer.start();
        }
    }

    /**
     * 长按完成的监听
     */
    public interface ClickCompleteListener {
        void onComplete();
    }
}
