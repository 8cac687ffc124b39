/*
 * Handles a tap on a language row. It reports the position to the adapter's listener if one is
 * set, then moves the adapter's selection to that row and rebinds only the two affected rows.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class LanguageClickListener implements View.OnClickListener {

    private final int position;
    final LanguageAdapter owner;

    LanguageClickListener(LanguageAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(owner.listener != null) {
            owner.listener.onItemClick(position);
        }
        // Tapping the row that is already selected skips the refresh. For example, with row 0
        // selected, a tap on row 2 rebinds rows 0 and 2.
        if(owner.selected != position) {
            int position_old = owner.selected;
            owner.selected = position;
            owner.notifyItemChanged(position_old);
            owner.notifyItemChanged(owner.selected);
        }
    }
}
