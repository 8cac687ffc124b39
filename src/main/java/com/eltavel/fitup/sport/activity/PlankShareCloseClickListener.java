/*
 * Close button of the plank share photo dialog; it dismisses the dialog and does nothing else.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

class PlankShareCloseClickListener implements View.OnClickListener {

    final PlankShareActivity activity;

    PlankShareCloseClickListener(PlankShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPhotoDialog();
    }
}
