/*
 * Closes the swipe layout of the clicked row, casting the stored holder to PlankViewHolder; any
 * other holder type makes the click throw ClassCastException.
 */
package com.eltavel.fitup.sport.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Closes the swipe layout of a PlankViewHolder when it is clicked.
 */
class ItemSecondHolderClickListener implements View.OnClickListener {

    final SportItemAdapter owner;
    /**
     * The holder is kept instead of a position, so the close acts on whatever row this holder
     * currently shows.
     */
    final RecyclerView.ViewHolder holder;

    ItemSecondHolderClickListener(SportItemAdapter owner, RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ((SportItemAdapter.PlankViewHolder) holder).swipeLayout.close();
    }
}
