package com.eltavel.fitup.setup.adapter;

import android.view.View;

/**
 * Click handler for the swipe-revealed delete button in MyCaredAdapter rows; it reports the bound
 * position through the listener's onAgreeClick and ignores the click while no listener is set.
 */
class MyCaredDeleteClickListener implements View.OnClickListener {
    final MyCaredAdapter adapter;
    final int position;

    MyCaredDeleteClickListener(
            final MyCaredAdapter adapter,
            final int position
    ) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onAgreeClick(position);
        }
    }
}
