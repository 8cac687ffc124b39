/*
 * Click handler for the Cancel button in CaredCancelAdapter rows; it reports the bound position
 * through the listener's onAgreeClick and does nothing when no listener is set.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class CaredCancelClickListener implements View.OnClickListener {
    final CaredCancelAdapter adapter;
    final int position;

    CaredCancelClickListener(
            final CaredCancelAdapter adapter,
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
