/*
 * An AdapterView that lays out every adapter item side by side from a scroll offset and rebuilds
 * all child views whenever the adapter or its data changes. setAdapter and the data observer set a
 * stale flag and request a layout. onLayout rebuilds the children when the data is stale, measures
 * each one, places them left to right shifted by scrollOffset, and stores their total width.
 * scrollByPixels clamps the offset against that total and lays the children out again, and clickAt
 * hit-tests the placed children. There is no selection: getSelectedView returns null and
 * setSelection does nothing.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views side by side, as tall as this view, dragged sideways when wider
 * than it; a tap on one reports an item click. Meant for short lists: every item is built.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * The number of pixels the row is shifted left, kept between 0 and contentWidth minus the
     * view's width.
     */
    private int scrollOffset;
    /**
     * The summed measured width of all children at the last layout; it is 0 before the first
     * layout.
     */
    private int contentWidth;
    /**
     * Set by onDataChanged and cleared in onLayout once the children are rebuilt.
     */
    private boolean dataChanged;
    private final GestureDetector gestureDetector;
    /**
     * Kept per instance so setAdapter can unregister it from the previous adapter.
     */
    private final DataSetObserver observer = new HorizontalListDataObserver(this);

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer is removed from the old adapter first, so that adapter's notifications no
        // longer reach this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Also runs for a null adapter, so the next layout removes every child.
        onDataChanged();
    }

    final void onDataChanged() {
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        int height = bottom - top;
        // Children are rebuilt when flagged or when the counts differ, as with an adapter that
        // changed size without notifying; getView always gets null, so no view is recycled.
        if (dataChanged || getChildCount() != adapter.getCount()) {
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // A child without layout params gets WRAP_CONTENT width and MATCH_PARENT height;
                // passing true to addViewInLayout keeps it from requesting another layout during
                // this one.
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
            dataChanged = false;
        }
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each width is capped at this view's width (AT_MOST) and each height is forced to
            // match it. Three 120 px items in a 300 px view sit at x = 0, 120 and 240 minus the
            // offset, giving a contentWidth of 360.
            child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x - scrollOffset, 0, x - scrollOffset + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
    }

    final void scrollByPixels(float dx) {
        // The largest offset is the overflow: content of 360 px in a 300 px view gives 60. Content
        // narrower than the view gives 0, so that row cannot scroll.
        int max = Math.max(0, contentWidth - getWidth());
        scrollOffset = (int) Math.max(0, Math.min(max, scrollOffset + dx));
        // The next onLayout moves the existing children to the new offset without rebuilding them,
        // since dataChanged is still false.
        requestLayout();
    }

    final void clickAt(float x, float y) {
        // Only x is tested, against edges that already include the scroll offset; a tap past the
        // last child clicks nothing.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                // performItemClick passes the child, its position and the adapter's item id to the
                // OnItemClickListener set on this AdapterView.
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event; super runs only when the detector does not consume it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
