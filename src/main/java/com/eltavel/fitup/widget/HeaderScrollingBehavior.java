/*
 * Couples a RecyclerView to a header with id rl_header inside a CoordinatorLayout. Vertical
 * scrolling collapses and expands the header by moving its translationY between 0 and -(header
 * height - collapsed height). Upward scrolls are first spent collapsing the header, and downward
 * pulls the list cannot use are spent expanding it. The list is kept against the header's bottom
 * edge, and the header picture scales down as the header collapses. When a nested scroll stops, a
 * Scroller driven by a self-reposting Runnable snaps the header to the nearer end. The header
 * reference is captured in layoutDependsOn, and the other callbacks rely on it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.eltavel.fitup.R;

import java.lang.ref.WeakReference;

public class HeaderScrollingBehavior extends CoordinatorLayout.Behavior {

    /**
     * Weak, so the behavior does not hold the header alive. It stays null until dependsOnHeader
     * matches the header, and getHeader dereferences it without a check.
     */
    private WeakReference<View> headerRef;
    Handler handler;
    Scroller scroller;
    boolean expanded = false;
    /**
     * True while a snap animation runs. fling sets it; flingRunnable clears it when the Scroller
     * finishes, and stopFling clears it too.
     */
    boolean flinging = false;
    /**
     * One animation frame: it advances the Scroller, applies its current y as the header
     * translation, and reposts itself on the handler until the Scroller reports it has finished.
     */
    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.isFinished()) {
                flinging = false;
            } else {
                View header = getHeader();
                scroller.computeScrollOffset();
                float currTransY = scroller.getCurrY();
                header.setTranslationY(currTransY);
                handler.post(flingRunnable);
            }
        }
    };

    public boolean isExpanded() {
        return expanded;
    }

    private float getCollapsedHeight() {
        return getHeader().getResources().getDimension(R.dimen.collapsed_header_height);
    }

    public HeaderScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        handler = new Handler();
    }

    final View getHeader() {
        return headerRef.get();
    }

    /**
     * Each override casts the child to RecyclerView and delegates to a public method, so attaching
     * this behavior to any other view type throws ClassCastException at the first callback.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependsOnHeader(parent, (RecyclerView) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return applyHeaderParallax(parent, (RecyclerView) child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return layoutChild(parent, (RecyclerView) child, layoutDirection);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        consumePreScroll(coordinatorLayout, (RecyclerView) child, target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        consumeScroll(coordinatorLayout, (RecyclerView) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        stopFling(coordinatorLayout, (RecyclerView) child, directTargetChild, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        return startsNestedScroll(coordinatorLayout, (RecyclerView) child, directTargetChild, target, axes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        onScrollStopped(coordinatorLayout, (RecyclerView) child, target);
    }

    public boolean dependsOnHeader(CoordinatorLayout parent, RecyclerView child, View dependency) {
        if (dependency != null && dependency.getId() == R.id.rl_header) {
            headerRef = new WeakReference<View>(dependency);
            return true;
        }
        return false;
    }

    /**
     * A MATCH_PARENT list gets the parent's height minus the collapsed header height;
     * applyHeaderParallax then translates it down to the header's bottom. Example: when collapsed
     * the translation is -(h - c), so the list's top is at c and its bottom at the parent's
     * bottom.
     */
    public boolean layoutChild(CoordinatorLayout parent, RecyclerView child, int layoutDirection) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        if (lp.height == CoordinatorLayout.LayoutParams.MATCH_PARENT) {
            child.layout(0, 0, parent.getWidth(), (int) (parent.getHeight() - getCollapsedHeight()));
            return true;
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * factor is 0 with the header fully expanded and 1 fully collapsed, so the picture scales from
     * 1.0 down to 0.8. Example: a height difference of 200px and a translation of -100px give
     * factor 0.5 and scale 0.9. The list's translation equals the header's visible bottom edge.
     */
    public boolean applyHeaderParallax(CoordinatorLayout parent, RecyclerView child, View dependency) {
        Resources res = getHeader().getResources();

        final float collapsedHeaderHeight = res.getDimension(R.dimen.collapsed_header_height);
        final float heightDiff = dependency.getHeight() - collapsedHeaderHeight;

        float factor = Math.abs(dependency.getTranslationY() / heightDiff);
        expanded = dependency.getTranslationY() == 0;
        child.setTranslationY(dependency.getHeight() + dependency.getTranslationY());

        float scaleFactor = 1 - factor * 0.2f;
        final View headerPic = dependency.findViewById(R.id.rl_device_pic);
        headerPic.setScaleX(scaleFactor);
        headerPic.setScaleY(scaleFactor);

        return true;
    }

    public boolean startsNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View directTargetChild, View target, int axes) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    public void stopFling(CoordinatorLayout parent, RecyclerView child, View directTargetChild, View target, int axes) {
        scroller.abortAnimation();
        flinging = false;
        super.onNestedScrollAccepted(parent, child, directTargetChild, target, axes);
    }

    /**
     * dy >= 0 is an upward scroll. The header takes all of it while the new translation stays
     * above the collapse limit; otherwise nothing moves, nothing is consumed and the list scrolls.
     * Example: with limit -200, translation -150 and dy 30 give -180, which is applied and
     * consumed; from -190 the same dy gives -220, so the header stays at -190.
     */
    public void consumePreScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, int dx, int dy, int[] consumed) {
        if (dy >= 0) {
            final View header = getHeader();
            float newTransY = header.getTranslationY() - dy;
            if (newTransY > -(header.getHeight() - getCollapsedHeight())) {
                header.setTranslationY(newTransY);
                consumed[1] = dy;
            }
        }
    }

    /**
     * Runs after the list has scrolled. A negative dyUnconsumed is a downward pull the list could
     * not use. It expands the header only while the result stays below 0: from -50 a pull of -20
     * gives -30, but from -10 it would give 10 and is dropped.
     */
    public void consumeScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed <= 0) {
            final View header = getHeader();
            float newTransY = header.getTranslationY() - dyUnconsumed;
            if (newTransY < 0) {
                header.setTranslationY(newTransY);
            }
        }
    }

    /**
     * Always passes 800, which fling treats as slow, so a stop snaps toward the nearer end.
     */
    public void onScrollStopped(CoordinatorLayout coordinatorLayout, RecyclerView child, View target) {
        if (!flinging) {
            fling(800f);
        }
    }

    private boolean fling(float velocity) {
        final View header = getHeader();
        float currTransY = header.getTranslationY();
        float topLimit = 0;
        float bottomLimit = -(header.getHeight() - getCollapsedHeight());
        float to;
        // A header exactly at either end needs no animation, and fling returns false.
        if (currTransY != topLimit && currTransY != bottomLimit) {
            if (Math.abs(velocity) <= 800f) {
                // 慢速时滑向较近的一端
                if (Math.abs(currTransY) < Math.abs(currTransY - bottomLimit)) {
                    to = topLimit;
                } else {
                    to = bottomLimit;
                }
                velocity = 800f;
            } else {
                to = velocity > 0 ? bottomLimit : topLimit;
            }

            // The duration in ms is inversely proportional to speed and does not depend on
            // distance; at 800 it is 1250ms.
            int duration = (int) (1000000f / Math.abs(velocity));
            scroller.startScroll(0, (int) currTransY, 0, (int) (to - currTransY), duration);
            handler.post(flingRunnable);
            flinging = true;
            return true;
        } else {
            return false;
        }
    }
}
