/*
 * On the plank share screen this click only closes the photo dialog; no sharing happens here.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

class PlankShareClickListener implements View.OnClickListener {

    final PlankShareActivity activity;

    PlankShareClickListener(PlankShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPhotoDialog();
    }
}
