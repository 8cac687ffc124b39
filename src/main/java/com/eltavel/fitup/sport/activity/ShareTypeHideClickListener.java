/*
 * Click handler that only closes the trail add dialog of SportShareTypeActivity and leaves the
 * rest of the screen unchanged.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

class ShareTypeHideClickListener implements View.OnClickListener {
    final SportShareTypeActivity activity;

    ShareTypeHideClickListener(SportShareTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissTrailAddDialog();
    }
}
