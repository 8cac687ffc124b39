/*
 * Click handler for the info area of CaredCancelAdapter rows; it passes the bound position to
 * onInfoClick, and the click is a no-op while the listener is null.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class CaredInfoClickListener implements View.OnClickListener {
    final CaredCancelAdapter adapter;
    final int position;

    CaredInfoClickListener(
            final CaredCancelAdapter adapter,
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
