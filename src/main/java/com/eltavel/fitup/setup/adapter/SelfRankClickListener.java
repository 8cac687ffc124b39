/*
 * Forwards a tap on the header row's like button to the RankAdapter listener. It passes the user's
 * index in the bean list, not adapter position 0.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class SelfRankClickListener implements View.OnClickListener {

    private final int position;
    final RankAdapter owner;

    SelfRankClickListener(RankAdapter adapter, int rank) {
        owner = adapter;
        position = rank;
    }

    @Override
    public void onClick(View v) {
        if(owner.getListener() != null) {
            owner.getListener().onItemClick(position);
        }
    }
}
