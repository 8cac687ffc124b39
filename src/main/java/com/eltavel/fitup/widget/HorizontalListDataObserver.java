/*
 * Passes adapter notifications on to HorizontalListView.onDataChanged, which marks the data stale
 * and requests a new layout.
 */
package com.eltavel.fitup.widget;

import android.database.DataSetObserver;

/**
 * Rebuilds a HorizontalListView's items when its adapter's data changes.
 */
class HorizontalListDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.onDataChanged();
    }

    /**
     * Invalidation is handled like a change: the next layout asks the adapter again, and an
     * adapter that now reports zero items leaves an empty row.
     */
    @Override
    public void onInvalidated() {
        listView.onDataChanged();
    }
}
