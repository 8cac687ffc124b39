package com.eltavel.fitup.setup.adapter;

import android.view.View;

/**
 * Click handler for the info area of MyCaredAdapter rows; it passes the bound position to
 * onInfoClick, and the click is a no-op while the listener is null.
 */
class MyCaredInfoClickListener implements View.OnClickListener {
    final MyCaredAdapter adapter;
    final int position;

    MyCaredInfoClickListener(
            final MyCaredAdapter adapter,
            final int position
    ) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onInfoClick(position);
        }
    }
}
