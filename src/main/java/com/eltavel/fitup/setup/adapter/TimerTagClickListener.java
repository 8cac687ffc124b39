/*
 * Reports a tap on the tag of the timer row being edited as onTagClick with its position, changing
 * no adapter state.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class TimerTagClickListener implements View.OnClickListener {
    final TimerAdapter adapter;
    final int position;

    TimerTagClickListener(TimerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTagClick(position);
        }
    }
}
