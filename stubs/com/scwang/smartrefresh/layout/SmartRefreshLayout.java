package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.d_2;

/**
 * Stand-in for SmartRefreshLayout (not served; the app calls it by obfuscated method names). A
 * pull-down layout: with refresh enabled, pulling the content down from its top past the trigger
 * distance starts a refresh, which the listener hears; it lasts until n(..) finishes it.
 * a(boolean) switches load-more (there is none here), a(d_2) sets the listener, b(boolean)
 * enables the pull, p() tells whether a refresh runs, r() starts one from code.
 */
public class SmartRefreshLayout extends FrameLayout implements h {
    private final int touchSlop;
    private final int triggerDistance;
    private d_2 refreshListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean pulling;
    private float downX;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void a(boolean enableLoadMore) {
        // This layout has no load-more footer, so there is nothing to switch.
    }

    public void a(d_2 listener) {
        this.refreshListener = listener;
    }

    @Override
    public void b(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    /**
     * success is ignored here and the content snaps back at once, while SmartRefreshLayout's
     * finishRefresh shows a finished state in its header and animates it closed.
     */
    @Override
    public void n(boolean success) {
        refreshing = false;
        pulling = false;
        offsetContent(0);
    }

    @Override
    public boolean p() {
        return refreshing;
    }

    /**
     * The listener is told after a post, with no header opened, where SmartRefreshLayout's auto
     * refresh first animates its header open.
     */
    @Override
    public boolean r() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        post(new Runnable() {
            @Override
            public void run() {
                notifyRefresh();
            }
        });
        return true;
    }

    private void notifyRefresh() {
        if (refreshing && refreshListener != null) {
            refreshListener.a_(this);
        }
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                // Claimed, so the rest of the gesture comes here even when no view below takes it.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling && dy > touchSlop && dy > Math.abs(ev.getX() - downX) && contentAtTop()) {
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    offsetContent(Math.max(0, dy) / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    offsetContent(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && (ev.getY() - downY) / 2 >= triggerDistance) {
                        refreshing = true;
                        notifyRefresh();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void offsetContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
        }
    }
}
