/*
 * Watches horizontal drags over its children and turns them into left or right swipe callbacks.
 * onInterceptTouchEvent records the start x and takes over the gesture once a move goes more than
 * 5 pixels sideways. onTouchEvent then reports a swipe when the finger lifts or the gesture is
 * cancelled.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 用于拦截日历左右滑动事件
 */

public class DateMoveView extends RelativeLayout {

    private String tag = "DateMoveView";
    /**
     * Start x of the current gesture, written by the intercept step and read when the gesture
     * ends.
     */
    private float downX = 0;
    private CalendarListener listener;

    public DateMoveView(Context context) {
        super(context);
    }

    public DateMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateMoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(CalendarListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float x =ev.getX();
            if(Math.abs(x-downX)>5){//左右滑动>5
                /**
                 * 同时重写onTouch，拦截此消息，防止同时上下左右滑动
                 */
                isIntercept = true;
                // Ancestors are also told not to intercept, so the rest of the gesture comes to
                // this view.
                getParent().requestDisallowInterceptTouchEvent(true);
            }else{//未超过阈值时更新起点
                downX = x;
            }
        }
        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {//仅在移动结束统计一次
            float upX = event.getX();
            float offsetX = upX-downX;
            // More than 10 pixels is needed. A drag ending 60 pixels left of downX gives -60 and
            // calls onSwipeLeft. Because downX follows small steps, the distance counts from the
            // last point before the drag passed 5 pixels.
            if(Math.abs(offsetX)>10){
                if(offsetX>0){
                    if (listener!=null) {
                        listener.onSwipeRight();
                    }
                }else if(offsetX<0){
                    if (listener!=null) {
                        listener.onSwipeLeft();
                    }
                }
            }
        }
        // Returning true keeps the later events of the gesture flowing to this view.
        return true;
    }
}
