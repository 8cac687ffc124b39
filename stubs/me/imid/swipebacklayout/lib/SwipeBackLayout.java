package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeBackLayout (not served). It wraps a screen's window content. A drag that
 * starts within the edge size of the tracked edge moves the content along; let go past a third of
 * the width and the screen closes, otherwise the content slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    private final Activity activity;
    private final int touchSlop;
    private boolean enable = true;
    private int edgeFlags = EDGE_LEFT;
    private int edgeSize;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        this.edgeSize = (int) (20 * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Only the EDGE_LEFT bit is acted on here, while SwipeBackLayout also tracks its right and
     * bottom edges.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setEdgeSize(int size) {
        this.edgeSize = size;
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
        if (!enable) {
            reset();
        }
    }

    public void attachToActivity() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null || decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!enable) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = (edgeFlags & EDGE_LEFT) != 0 && downX <= edgeSize;
                dragging = false;
                // Claimed at the edge, so the rest of the gesture comes here even when no view
                // below takes it.
                return super.dispatchTouchEvent(ev) || tracking;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging) {
                    float dx = ev.getX() - downX;
                    if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    moveContent(Math.max(0, ev.getX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Past a third of the width the screen closes at once without sliding off,
                    // while the library animates the content out and also closes on a fast fling.
                    if (ev.getX() - downX > getWidth() / 3f) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    } else {
                        reset();
                    }
                    tracking = false;
                    dragging = false;
                    return true;
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(offset);
        }
    }

    private void reset() {
        tracking = false;
        dragging = false;
        moveContent(0);
    }
}
