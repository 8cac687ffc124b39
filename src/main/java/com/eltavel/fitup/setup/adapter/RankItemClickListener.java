/*
 * Reports a tap on a ranked row's like button to the RankAdapter listener. It passes the entry's
 * index in the bean list, which is one less than the adapter position.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class RankItemClickListener implements View.OnClickListener {

    private final int position;
    final RankAdapter owner;

    RankItemClickListener(RankAdapter adapter, int rank) {
        this.owner = adapter;
        this.position = rank;
    }

    @Override
    public void onClick(View v) {
        if(owner.getListener() != null) {
            owner.getListener().onItemClick(position);
        }
    }
}
