/*
 * Click handler for a MyCareAdapter row that reports the row's position through onDeleteClick. The
 * listener is read at click time, so one set after binding still receives the call.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class CaredActionTwoClickListener implements View.OnClickListener {
    final MyCareAdapter adapter;
    final int position;

    CaredActionTwoClickListener(
            final MyCareAdapter adapter,
            final int position
    ) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onDeleteClick(position);
        }
    }
}
