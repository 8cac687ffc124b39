/*
 * Observes an EmptyRecyclerView's adapter and asks the view to recheck its empty state after a
 * full data change, an insert or a removal.
 */
package com.eltavel.fitup.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Shows or hides the empty view of an EmptyRecyclerView whenever its adapter's items change.
 */
class EmptyViewObserver extends RecyclerView.AdapterDataObserver {

    final EmptyRecyclerView view;

    EmptyViewObserver(EmptyRecyclerView view) {
        this.view = view;
    }

    /**
     * Item changes and moves are not handled, because they leave the item count, and so the empty
     * state, unchanged.
     */
    @Override
    public void onChanged() {
        view.updateEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        view.updateEmptyState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        view.updateEmptyState();
    }
}
