/*
 * Relays an option id picked on one page's grid to the QuickOptPagerAdapter's listener. The
 * listener is read at click time, and the id is dropped when none is set.
 */
package com.eltavel.fitup.setup.adapter;

class PagerOptionForwarder implements QuickOptAdapter.QuickOptListener {
    final QuickOptPagerAdapter pagerAdapter;

    PagerOptionForwarder(final QuickOptPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onOptionSelected(int i) {
        if (pagerAdapter.listener != null) {
            pagerAdapter.listener.onOptionSelected(i);
        }
    }
}
