/*
 * Click handler that only closes the photo add dialog of SportShareTypeActivity and leaves the
 * rest of the screen unchanged.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

class ShareTypeCloseClickListener implements View.OnClickListener {
    final SportShareTypeActivity activity;

    ShareTypeCloseClickListener(SportShareTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissPhotoAddDialog();
    }
}
