/*
 * Tap handler for one language row: it reports the captured position, then moves the adapter's
 * selected index and redraws only the rows affected.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class LanguageSettingClickListener implements View.OnClickListener {

    final LanguageSettingAdapter adapter;
    final int position;

    LanguageSettingClickListener(LanguageSettingAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no listener set the mark still moves; tapping the row already selected reports it
        // again but redraws nothing.
        if (adapter.listener!=null){
            adapter.listener.onLanguageClick(position);
        }
        // Only the old row and the new row are redrawn; moving from 0 to 3 refreshes rows 0 and 3.
        // The listener runs first, so getSelected() inside the callback still returns the old
        // index.
        if (adapter.selected != position){
            // Saved before being overwritten, so the old row can still be redrawn.
            int temp = adapter.selected;
            adapter.selected = position;
            adapter.notifyItemChanged(temp);
            adapter.notifyItemChanged(position);
        }
    }
}
