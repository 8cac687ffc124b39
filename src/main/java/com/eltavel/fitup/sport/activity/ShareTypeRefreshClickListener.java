/*
 * Click handler that only closes the photo add dialog of SportShareTypeActivity; nothing is
 * refreshed or reloaded here.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

class ShareTypeRefreshClickListener implements View.OnClickListener {
    final SportShareTypeActivity activity;

    ShareTypeRefreshClickListener(SportShareTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissPhotoAddDialog();
    }
}
