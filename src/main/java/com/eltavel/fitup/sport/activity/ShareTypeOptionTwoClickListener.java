/*
 * Closes the trail add dialog and then opens the gallery with argument 2, so the dialog is gone
 * before the picker starts.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

class ShareTypeOptionTwoClickListener implements View.OnClickListener {
    final SportShareTypeActivity activity;

    ShareTypeOptionTwoClickListener(SportShareTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissTrailAddDialog();
        this.activity.openGallery(2);
    }
}
