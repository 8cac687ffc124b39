/*
 * Closes the swipe layout of the clicked row, casting the stored holder to OutdoorViewHolder; any
 * other holder type makes the click throw ClassCastException.
 */
package com.eltavel.fitup.sport.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Closes the swipe layout of an OutdoorViewHolder when it is clicked.
 */
class ItemFourthHolderClickListener implements View.OnClickListener {

    final SportItemAdapter owner;
    /**
     * The holder is kept instead of a position, so the close acts on whatever row this holder
     * currently shows.
     */
    final RecyclerView.ViewHolder holder;

    ItemFourthHolderClickListener(SportItemAdapter owner, RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ((SportItemAdapter.OutdoorViewHolder) holder).swipeLayout.close();
    }
}
