package com.eltavel.fitup.setup.adapter;

import android.view.View;

/**
 * Click handler for a search row's add button; it passes the bound position to onAddCare, and the
 * click does nothing while the listener is null.
 */
class QueryCareClickListener implements View.OnClickListener {
    final QueryCareAdapter adapter;
    final int position;

    QueryCareClickListener(
            final QueryCareAdapter adapter,
            final int position
    ) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onAddCare(position);
        }
    }
}
