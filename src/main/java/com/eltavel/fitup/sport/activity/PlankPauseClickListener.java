/*
 * Resumes the plank workout from the exit dialog: closes the dialog and calls the activity's
 * startTimer again.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

class PlankPauseClickListener implements View.OnClickListener {

    final PlankActivity activity;

    PlankPauseClickListener(PlankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissExitDialog();
        activity.startTimer();
    }
}
