package com.eltavel.fitup.sport.adapter;

/**
 * Delegates item action callbacks from a SportItemAdapter to the parent SportAdapter's
 * external ItemActionCallback listener, including the item position context.
 */
class SportAdapterItemListener implements ItemActionListener {

    final SportAdapter adapter;
    final int position;

    /**
     * position is the outer row; the inner adapter supplies the item index.
     */
    SportAdapterItemListener(SportAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemActionFirst(int index) {
        // The listener is read at click time; while it is null, clicks are dropped.
        if (adapter.listener != null) {
            adapter.listener.onItemActionFirst(position, index);
        }
    }

    @Override
    public void onItemActionSecond(int index) {
        if (adapter.listener != null) {
            adapter.listener.onItemActionSecond(position, index);
        }
    }

    @Override
    public void onItemActionThird(int index) {
        if (adapter.listener != null) {
            adapter.listener.onItemActionThird(position, index);
        }
    }
}
