/*
 * Turns a tap on a CardView card container into a page selection on that CardView's adapter.
 */
package com.eltavel.fitup.widget;

import android.view.View;

/**
 * Set on every card container of a CardView: a tap reports the tapped card's position (the
 * container's tag) to the adapter as the selected page.
 */
class CardClickListener implements View.OnClickListener {

    final CardView cardView;

    CardClickListener(CardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(View v) {
        // The tap is dropped when no adapter is set or the container has no tag; a tag that is not
        // an integer string makes parseInt throw NumberFormatException.
        if (cardView.adapter != null && v.getTag() != null) {
            cardView.adapter.onPageSelected(Integer.parseInt(v.getTag().toString()));
        }
    }
}
