/*
 * Forwards ScrollHelper's gesture callbacks to a RulerView. The start raises the listener's
 * onStart, and each drag or fling step moves the ruler by dx pixels. Both kinds of end settle the
 * ruler on a tick.
 */
package com.eltavel.fitup.widget;

/**
 * Moves a RulerView with the drags and flings its ScrollHelper reports, and rests it on a tick at
 * the end.
 */
class RulerScrollCallback implements ScrollHelper.ScrollCallback {

    final RulerView rulerView;

    RulerScrollCallback(RulerView rulerView) {
        this.rulerView = rulerView;
    }

    @Override
    public void onScrollStart() {
        rulerView.notifyStart();
    }

    @Override
    public void onScrollBy(int dx) {
        rulerView.scrollByPixels(dx);
    }

    @Override
    public void onScrollEnd() {
        // Snapping before notifyStop lets a last value change reach the listener before onStop; a
        // fling's end only snaps, with no stop notice.
        rulerView.snap();
        rulerView.notifyStop();
    }

    @Override
    public void onFlingEnd() {
        rulerView.snap();
    }
}
