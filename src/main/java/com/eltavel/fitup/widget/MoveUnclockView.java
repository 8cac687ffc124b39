/*
 * Implements a slide-to-unlock track: a rounded background, a small unlock icon at the right end
 * and a lock icon dragged from the left. A press arms dragging only when it lands on the lock
 * icon's horizontal span. ACTION_MOVE then records the finger x and switches to the dragging
 * state, and onDraw moves the icon with it. The listener gets onUnlock once the finger passes a
 * point half an icon plus padding from the right edge, either while moving or on release, and
 * onCancel when the drag is released short of it. Each outcome returns to the normal state.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * 滑动解锁的view
 */
public class MoveUnclockView extends View {
    private Paint bgPaint;
    private float viewWidth;
    private float viewHeight;
    private float centerX;
    private float centerY;
    /**
     * True from a press on the icon until the drag ends; MOVE events are ignored while it is
     * false.
     */
    private boolean dragging = false;
    /**
     * Finger x in view pixels from the last accepted event; onDraw positions the dragged icon from
     * it.
     */
    private float touchX;
    /**
     * 初始图标左上角x 坐标
     */
    private float padding;
    /**
     * 普通状态
     */
    private static final int STATE_NORMAL = 0;
    /**
     * 拖动状态
     */
    private static final int STATE_DRAGGING = 1;
    /**
     * 已经解锁状态
     */
    private static final int STATE_UNLOCKED = 2;

    /**
     * Starts at STATE_NORMAL; onDraw picks the lock icon's position from it.
     */
    private int state;
    private MoveUnlockListener listener;
    private Paint iconPaint;
    /**
     * 上锁图标
     */
    private Bitmap lockBitmap;
    /**
     * 解锁图标
     */
    private Bitmap unlockBitmap;
    /**
     * 上锁图标的宽度
     */
    private float iconWidth;
    /**
     * 上锁图标的高度
     */
    private float iconHeight;

    private Context context;

    public MoveUnclockView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MoveUnclockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MoveUnclockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setListener(MoveUnlockListener listener) {
        this.listener = listener;
    }

    private void initView() {
        lockBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.movement_icon_lock);
        unlockBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.movement_icon_unlock_small);
        // Hit-testing and the drag offset use the lock bitmap's size, not the unlock bitmap's.
        iconWidth = lockBitmap.getWidth();
        iconHeight = lockBitmap.getHeight();

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#0dffffff"));
        bgPaint.setStyle(Paint.Style.FILL);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);

        padding = ScreenUtil.dp2px(context, 5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is raised to at least 100dp; height is taken from the spec unchanged, so the track
        // is as tall as the layout gives.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        int w = ScreenUtil.dp2px(context, 100);
        if (viewWidth < w) {
            viewWidth = w;
        }
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = new RectF();
        rect.top = 0;
        rect.left = 0;
        rect.bottom = viewHeight;
        rect.right = viewWidth;
        // 1.绘制背景
        canvas.drawRoundRect(rect, viewHeight / 2, viewHeight / 2, bgPaint);
        // 2.绘制解锁小图标
        canvas.drawBitmap(unlockBitmap, viewWidth - ScreenUtil.dp2px(context, (12.3f+2.4f)) - unlockBitmap.getWidth(),
                centerY - unlockBitmap.getHeight()/2f, iconPaint);

        // 3.绘制图标
        if (state == STATE_NORMAL) {
            // Resting position with the icon's top-left corner at (padding, padding).
            canvas.drawBitmap(lockBitmap, padding, padding, iconPaint);
        } else if (state == STATE_DRAGGING) {
            // The icon's left edge trails the finger by padding plus half the icon. With padding
            // 10 and iconWidth 80, touchX 150 puts it at 100. At or below touchX 50, the icon
            // stays at rest and never slides left of its start.
            if (touchX > padding + iconWidth / 2) {
                canvas.drawBitmap(lockBitmap, (touchX - (padding + iconWidth / 2)), padding, iconPaint);
            } else {
                canvas.drawBitmap(lockBitmap, padding, padding, iconPaint);
            }
        } else if (state == STATE_UNLOCKED) {
            canvas.drawBitmap(lockBitmap, viewWidth - iconWidth - padding, 0, iconPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new press during an unfinished drag is ignored, so the drag keeps its state.
                if(state==STATE_DRAGGING){
                    break;
                }
                touchX = event.getX();
                // Only x is tested, from padding to padding + iconWidth; a press anywhere
                // vertically in that span arms the drag.
                if (touchX >= padding && touchX <= padding + iconWidth) {
                    dragging = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (state == STATE_DRAGGING) {
                    // The threshold is viewWidth - iconWidth / 2 - padding. With 600, 80 and 10 it
                    // is 550, so releasing at x 560 unlocks and at 540 cancels.
                    if (event.getX() >= (viewWidth - iconWidth / 2 - padding)) {
                        // 解锁
                        if (listener != null) {
                            listener.onUnlock();
                        }
                        state = STATE_NORMAL;
                        dragging = false;
                        invalidate();
                    } else {
                        // 取消解锁
                        if (listener != null) {
                            listener.onCancel();
                        }
                        state = STATE_NORMAL;
                        dragging = false;
                        invalidate();
                    }
                }
                // Cleared even when no drag started, so a press on the icon released without
                // moving fires neither callback.
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    // This tests the x stored by the previous move before reading the new one, so
                    // unlock fires on the move after the finger crosses. Ending the drag makes
                    // later moves and the up event do nothing.
                    if (touchX >= (viewWidth - iconWidth / 2 - padding)) {
                        // 解锁
                        if (listener != null) {
                            listener.onUnlock();
                        }
                        state = STATE_NORMAL;
                        dragging = false;
                        invalidate();
                    } else {
                        touchX = event.getX();
                        // The first accepted move sets the dragging state, which the up handler
                        // needs before it chooses onUnlock or onCancel.
                        state = STATE_DRAGGING;
                        invalidate();
                    }
                }
                break;
            }
        }
        return true;
    }
}
