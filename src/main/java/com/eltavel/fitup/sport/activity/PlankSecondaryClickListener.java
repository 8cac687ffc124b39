/*
 * Closes the plank share photo dialog and opens the photo picker with request code 2, alongside
 * the camera's code 1.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

class PlankSecondaryClickListener implements View.OnClickListener {

    final PlankShareActivity activity;

    PlankSecondaryClickListener(PlankShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPhotoDialog();
        activity.pickPhoto(2);
    }
}
