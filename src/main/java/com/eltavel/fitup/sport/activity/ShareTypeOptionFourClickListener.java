/*
 * Closes the photo add dialog and then opens the gallery with argument 4, so the dialog is gone
 * before the picker starts.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

class ShareTypeOptionFourClickListener implements View.OnClickListener {
    final SportShareTypeActivity activity;

    ShareTypeOptionFourClickListener(SportShareTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissPhotoAddDialog();
        this.activity.openGallery(4);
    }
}
