/*
 * Turns touch events into horizontal scroll callbacks. Drags are reported at once, while flings
 * and startFling run a Scroller whose progress a Handler loop reports as deltas. Message 0 steps
 * the scroller; when it stops, onFlingFinished reports onFlingEnd and posts message 1, which then
 * ends the scroll with onScrollEnd. The scrolling flag pairs onScrollStart with onScrollEnd, so
 * each fires once per scroll.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

public class ScrollHelper {
    public static final int MSG_IDLE = 1;
    private static final int DEFAULT_FLING_DURATION = 400;
    private final int MSG_SCROLL = 0;
    private final int MSG_FLING = 1;
    /**
     * scroller, callback, lastScrollX and handler are read and written directly by
     * ScrollGestureListener and ScrollHandlerCallback.
     */
    Scroller scroller;
    ScrollCallback callback;
    int lastScrollX;
    private boolean scrolling;
    private float lastTouchX;
    private GestureDetector gestureDetector;
    private Context context;
    private GestureDetector.SimpleOnGestureListener gestureListener = new ScrollGestureListener(this);
    Handler handler = new Handler(new ScrollHandlerCallback(this));

    public ScrollHelper(Context context, ScrollCallback callback) {
        this.callback = callback;
        this.context = context;
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press off, pausing before a drag does not stop the detector from reporting a
        // fling on release.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        // Friction only affects fling(); startFling uses startScroll with a fixed duration
        // instead.
        scroller.setFriction(0.05f);

    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                // A new touch stops any running scroller and drops pending messages, so an earlier
                // loop cannot keep delivering deltas.
                scroller.forceFinished(true);
                cancelMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                int offset = (int) (event.getX() - lastTouchX);
                if (offset != 0) {
                    notifyScrollStart();
                    callback.onScrollBy(offset);
                    lastTouchX = event.getX();
                }
                break;
        }
        // A release that the detector does not handle (no fling) runs the same end sequence as a
        // finished fling: onFlingEnd, then message 1, then onScrollEnd.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            onFlingFinished();
        }
        return true;
    }

    void sendMessage(int what) {
        cancelMessages();
        handler.sendEmptyMessage(what);
    }

    private void cancelMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_FLING);
    }

    /**
     * Scrolls velocityX pixels over duration ms, where 0 means 400. Callbacks get the negated
     * steps, so startFling(300, 0) delivers deltas summing to -300.
     */
    public void startFling(int velocityX, int duration) {
        scroller.forceFinished(true);
        lastScrollX = 0;
        scroller.startScroll(0, 0, velocityX, 0, duration != 0 ? duration : DEFAULT_FLING_DURATION);
        sendMessage(MSG_SCROLL);
        notifyScrollStart();
    }

    final void onFlingFinished() {
        callback.onFlingEnd();
        sendMessage(ScrollHelper.MSG_IDLE);
    }

    private void notifyScrollStart() {
        if (!scrolling) {
            scrolling = true;
            callback.onScrollStart();
        }
    }

    void endScrolling() {
        if (scrolling) {
            callback.onScrollEnd();
            scrolling = false;
        }
    }

    public interface ScrollCallback {
        void onScrollStart();

        void onScrollBy(int dx);

        void onScrollEnd();

        void onFlingEnd();
    }
}
