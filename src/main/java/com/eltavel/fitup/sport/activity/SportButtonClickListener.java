/*
 * Routes every button on the sport screen to changes in SportActivity state. Pause, resume and
 * lock each switch which of the control, finish and unlock layouts is visible. They also stop or
 * restart the timer, and for GPS sport types 0 and 1 the location updates. Those share isPaused
 * and isFinishing with the other listeners.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

import com.eltavel.fitup.R;

/**
 * Handles button click events for SportActivity
 */
class SportButtonClickListener implements View.OnClickListener {

    final SportActivity activity;

    SportButtonClickListener(SportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // One listener serves all these buttons, so each id selects its branch; unknown ids fall
        // through to default and do nothing.
        switch (view.getId()) {
            case R.id.ib_pause:
                activity.titleText.setText(R.string.app_sport_pause);
                activity.isPaused = true;
                // The timer may not have been created yet, so it is cancelled only when present.
                if (activity.timer != null) {
                    activity.timer.cancel();
                }
                // Only the GPS sport types 0 and 1 track location; indoor type 2 skips this.
                if (activity.sportType == 0 || activity.sportType == 1) {
                    activity.stopLocation();
                }
                activity.controlLayout.setVisibility(View.INVISIBLE);
                activity.finishLayout.setVisibility(View.VISIBLE);
                // Showing the long-press view here is what lets the user finish the session from
                // the paused state.
                activity.longClickProgress.setVisibility(View.VISIBLE);
                activity.unlockLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ib_clock:
                activity.controlLayout.setVisibility(View.INVISIBLE);
                activity.finishLayout.setVisibility(View.INVISIBLE);
                activity.unlockLayout.setVisibility(View.VISIBLE);
                // This flag marks the screen as locked until ProgressActionListener.onUnlock
                // clears it, and it blocks the map button meanwhile.
                activity.isFinishing = true;
                break;
            case R.id.ib_map:
                // While locked, the map toggle is ignored so the data panel stays in place.
                if (!activity.isFinishing) {
                    activity.dataLayout.setVisibility(View.INVISIBLE);
                    activity.mapContainer.setVisibility(View.VISIBLE);
                    activity.enableMyLocation();
                }
                break;
            // Yes on the short-distance dialog discards the session by closing the activity
            // without a result screen.
            case R.id.btn_yes:
                if (activity.shortDistanceDialog != null && activity.shortDistanceDialog.isShowing()) {
                    activity.shortDistanceDialog.dismiss();
                }
                activity.finish();
                break;
            // No on the dialog resumes the session exactly as the go-on button does, after
            // dismissing the dialog.
            case R.id.btn_no:
                if (activity.shortDistanceDialog != null && activity.shortDistanceDialog.isShowing()) {
                    activity.shortDistanceDialog.dismiss();
                }
                activity.titleText.setText(R.string.app_sportting);
                activity.isPaused = false;
                activity.startTimer();
                if (activity.sportType == 0 || activity.sportType == 1) {
                    activity.startLocation();
                }
                activity.controlLayout.setVisibility(View.VISIBLE);
                activity.finishLayout.setVisibility(View.INVISIBLE);
                activity.unlockLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ib_go_on:
                activity.titleText.setText(R.string.app_sportting);
                activity.isPaused = false;
                // Resetting the long-press view's text keeps it from showing leftover text when
                // the session is next paused.
                activity.longClickProgress.setShowText(false);
                activity.startTimer();
                if (activity.sportType == 0 || activity.sportType == 1) {
                    activity.startLocation();
                }
                activity.controlLayout.setVisibility(View.VISIBLE);
                activity.finishLayout.setVisibility(View.INVISIBLE);
                activity.unlockLayout.setVisibility(View.INVISIBLE);
                break;
            // Leaving the map restores the data panel; no location calls are made here.
            case R.id.ib_map_exit:
                activity.dataLayout.setVisibility(View.VISIBLE);
                activity.mapContainer.setVisibility(View.INVISIBLE);
                break;
            case R.id.ib_map_location:
                activity.enableMyLocation();
                break;
            default:
                break;
        }
    }
}
