/*
 * Click handler on the indoor sport share screen whose only action is to close the photo dialog;
 * it shares nothing itself.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

class IndoorSportShareClickListener implements View.OnClickListener {

    final IndoorSportShareActivity activity;

    IndoorSportShareClickListener(IndoorSportShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPhotoDialog();
    }
}
