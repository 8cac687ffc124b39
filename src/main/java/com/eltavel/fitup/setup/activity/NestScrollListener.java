/*
 * Scroll listener for CareInfoActivity's nested scroll view that only logs each scroll event; the
 * offsets dx, dy, tx and ty go unused.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.CustomNestScrollView;

class NestScrollListener implements CustomNestScrollView.OnScrollListener {
    final CareInfoActivity activity;

    NestScrollListener(CareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(int dx, int dy, int tx, int ty) {
        Logger.log("CareInfoActivity", "nest onScroll");
    }

}
