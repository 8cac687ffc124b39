/*
 * Scrolls its own content sideways: scrollX 0 shows the row, and scrollX equal to the menu's width
 * shows the whole menu. A touch is intercepted once it moves past the touch slop and more sideways
 * than up or down. From then on onTouchEvent follows the finger between 0 and the menu width, and
 * on release a Scroller animates to the nearer end through computeScroll. SwipeTouchListener on
 * the RecyclerView closes open rows when another is touched, and detaching resets the scroll so
 * recycled rows show closed.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * List row that slides left to reveal a menu (e.g. a delete button) lying behind its right edge.
 * The first child is the row, as wide as this layout; the second is the menu. Let go past half of
 * the menu's width, the row opens fully, otherwise it closes.
 */
public class SwipeItemLayout extends ViewGroup {
    private final Scroller scroller;
    /**
     * Movement in pixels a touch must pass before it counts as a drag, taken from the platform's
     * ViewConfiguration.
     */
    private final int touchSlop;
    private boolean enableSwipe = true;
    private float downX, downY, lastX;
    /**
     * True once onInterceptTouchEvent has claimed the gesture as a sideways drag.
     */
    private boolean dragging;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
        // Closing animates, so turning swipe off while a row is open slides it shut.
        if (!enableSwipe) {
            close();
        }
    }

    /** Slides the row back over the menu. */
    public void close() {
        smoothScrollTo(0);
    }

    boolean isOpen() {
        // Any scroll counts, so a row stopped partway open is open too.
        return getScrollX() > 0;
    }

    private int menuWidth() {
        // Without a menu child this is 0, and the clamp in onTouchEvent keeps the row closed.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    private void smoothScrollTo(int x) {
        // Stopping the running animation first makes the new one start from where the row is now;
        // invalidate leads to computeScroll, which steps it each frame over 300 ms.
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs; each frame scrolls to its current
        // x and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode; the row is forced to that width and
        // sets the height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        if (getChildCount() > 1) {
            // The menu may be at most as wide as the row and is made exactly as tall.
            getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // Placed just beyond the right edge, out of view until the layout scrolls right by its
            // width.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    /** Taken off the list, the row closes at once, so it comes back closed for the next item. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableSwipe) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping any animation lets the finger take the row where it is.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // E.g. with slop 16, a move of 20 px sideways and 5 px down starts a drag, while
                // 20 sideways and 30 down does not, so vertical list scrolling still passes.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Resetting lastX here makes the first drag step count from this point, not
                    // from the down.
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Once dragging, later events of the gesture go to onTouchEvent instead of the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableSwipe) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            // A down reaches here when no child took it; returning true keeps the rest of the
            // gesture.
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left increases the scroll: scrollX 40, lastX 200 and a new x of
                // 180 give 60, which is then clamped between 0 and the menu width.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Released past half the menu it opens, otherwise it closes: with a 160 px menu,
                // scrollX 90 opens and 80 closes.
                smoothScrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
                return true;
            default:
                return true;
        }
    }

    /**
     * Added to a RecyclerView: a touch anywhere but on the open row closes that row, and the touch
     * is used up doing so.
     */
    public static class SwipeTouchListener implements RecyclerView.OnItemTouchListener {

        public SwipeTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // A touch on empty space gives null, and then every open row closes.
            View touched = rv.findChildViewUnder(e.getX(), e.getY());
            boolean closed = false;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View child = rv.getChildAt(i);
                SwipeItemLayout item = find(child);
                if (child != touched && item != null && item.isOpen()) {
                    item.close();
                    closed = true;
                }
            }
            // When nothing was closed, the list and its rows handle the touch as usual.
            return closed;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        private static SwipeItemLayout find(View view) {
            // Searches depth first and returns the first SwipeItemLayout in child order, so a row
            // view may wrap it.
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = find(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
