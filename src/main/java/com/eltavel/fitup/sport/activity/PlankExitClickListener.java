/*
 * Exit confirmation for the plank workout: closes the exit dialog, then finishes the plank
 * activity.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

class PlankExitClickListener implements View.OnClickListener {

    final PlankActivity activity;

    PlankExitClickListener(PlankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissExitDialog();
        activity.finish();
    }
}
