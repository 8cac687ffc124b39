package com.eltavel.fitup.setup.adapter;

import android.view.View;

/**
 * Click handler for one thumbnail; it reports the bound position to the PictureAdapter's listener,
 * and nothing happens while that listener is null.
 */
class PictureClickListener implements View.OnClickListener {
    final PictureAdapter adapter;
    final int position;

    PictureClickListener(
            final PictureAdapter adapter,
            final int position
    ) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onPictureSelected(position);
        }
    }
}
