/*
 * Ends a sport session once the long-press progress view completes. It reads the sport type,
 * distance, timer and calorie state that SportActivity holds. If the session is too short, it
 * shows the activity's short-distance dialog instead. Otherwise it sends the session figures to a
 * finish screen and closes the running activity.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;

import com.eltavel.fitup.widget.LongClickProgressView;

import java.io.Serializable;

/**
 * Completion callback for long-press-to-finish on the LongClickProgressView.
 * Handles finishing the sport session based on sport type, distance validation,
 * and navigation to result screen.
 */
class LongPressFinishListener implements LongClickProgressView.ClickCompleteListener {

    /**
     * Shared activity whose public fields hold the live session state read below.
     */
    final SportActivity activity;

    LongPressFinishListener(SportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // Types 0 and 1 take the same path: GPS trail distance and the outdoor finish screen with
        // the route attached.
        if (activity.sportType == 0) {
            // The trail total is the sum of point-to-point distances in metres, so 100 is a 100 m
            // minimum before a result is shown.
            if (activity.trail.getTotalDistance() < 100) {
                activity.showShortDistanceDialog();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, SportFinishActivity.class);
                // Metres are converted to kilometres here, so 2500 m is sent as 2.5f.
                intent.putExtra("distance", activity.trail.getTotalDistance() / 1000f);
                intent.putExtra("secondCount", activity.elapsedSeconds);
                intent.putExtra("calorie", activity.calorie);
                intent.putExtra("t", activity.startTimeSeconds);
                intent.putExtra("sportType", activity.sportType);
                Bundle bundle = new Bundle();
                // The point list goes through a Bundle as a Serializable, so its runtime list type
                // must implement Serializable or this cast throws.
                bundle.putSerializable("latlngs", (Serializable) activity.trail.getLatLngs());
                intent.putExtras(bundle);
                activity.startActivity(intent);
                // Finishing after starting the result screen keeps Back from returning to the
                // stopped session.
                activity.finish();
            }
        } else if (activity.sportType == 1) {
            if (activity.trail.getTotalDistance() < 100) {
                activity.showShortDistanceDialog();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, SportFinishActivity.class);
                intent.putExtra("distance", activity.trail.getTotalDistance() / 1000f);
                intent.putExtra("secondCount", activity.elapsedSeconds);
                intent.putExtra("calorie", activity.calorie);
                intent.putExtra("t", activity.startTimeSeconds);
                intent.putExtra("sportType", activity.sportType);
                Bundle bundle = new Bundle();
                bundle.putSerializable("latlngs", (Serializable) activity.trail.getLatLngs());
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.finish();
            }
        } else if (activity.sportType == 2) {
            // Type 2 has no trail: it uses the activity's own distance value, compared with 0.1
            // directly and passed on without the /1000 conversion.
            if (activity.distance < .1) {
                activity.showShortDistanceDialog();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, IndoorSportFinishActivity.class);
                intent.putExtra("distance", activity.distance);
                intent.putExtra("secondCount", activity.elapsedSeconds);
                intent.putExtra("calorie", activity.calorie);
                intent.putExtra("t", activity.startTimeSeconds);
                activity.startActivity(intent);
                activity.finish();
            }
        }

    }
}
