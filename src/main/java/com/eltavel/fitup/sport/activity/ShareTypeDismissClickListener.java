/*
 * Click handler that only closes the photo add dialog of SportShareTypeActivity; no other state on
 * the screen changes.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

class ShareTypeDismissClickListener implements View.OnClickListener {
    final SportShareTypeActivity activity;

    ShareTypeDismissClickListener(SportShareTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissPhotoAddDialog();
    }
}
