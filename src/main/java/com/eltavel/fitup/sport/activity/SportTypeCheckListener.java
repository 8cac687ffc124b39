/*
 * Switches the sport statistics screen between its run, ride and plank tabs. Each branch shows
 * only that tab's scroll view, then sets the shared modify and complete buttons from that tab's
 * record list and its own edit-mode flag, so changing tabs restores each tab's editing state. A
 * checked id that matches none of the three leaves everything as it was.
 */
package com.eltavel.fitup.sport.activity;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RadioGroup;

import com.eltavel.fitup.R;

class SportTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final SportStatisticsActivity activity;

    SportTypeCheckListener(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.rb_run) {
            activity.runScrollView.setVisibility(View.VISIBLE);
            activity.rideScrollView.setVisibility(View.INVISIBLE);
            activity.plankScrollView.setVisibility(View.INVISIBLE);
            // When records are present, the modify button is enabled with the normal delete icon,
            // and runEditMode decides which button is shown. In edit mode, complete replaces
            // modify.
            if (activity.runSportInfos != null && activity.runSportInfos.size() > 0) {
                activity.modifyButton.setEnabled(true);
                activity.modifyButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_sport_delete));
                if (activity.runEditMode) {
                    activity.modifyButton.setVisibility(View.INVISIBLE);
                    activity.completeButton.setVisibility(View.VISIBLE);
                } else {
                    activity.modifyButton.setVisibility(View.VISIBLE);
                    activity.completeButton.setVisibility(View.INVISIBLE);
                }
            } else {
                // With a null or empty list, run edit mode is forced off so the tab cannot stay in
                // edit mode with no records. The modify button is then shown disabled with the
                // second delete icon, and complete stays hidden.
                activity.runEditMode = false;
                activity.modifyButton.setEnabled(false);
                activity.modifyButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_sport_delete2));
                activity.modifyButton.setVisibility(View.VISIBLE);
                activity.completeButton.setVisibility(View.INVISIBLE);
            }
        } else if (checkedId == R.id.rb_ride) {
            activity.runScrollView.setVisibility(View.INVISIBLE);
            activity.rideScrollView.setVisibility(View.VISIBLE);
            activity.plankScrollView.setVisibility(View.INVISIBLE);
            // Ride follows the same rule, using rideSportInfos and rideEditMode.
            if (activity.rideSportInfos != null && activity.rideSportInfos.size() > 0) {
                activity.modifyButton.setEnabled(true);
                activity.modifyButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_sport_delete));
                if (activity.rideEditMode) {
                    activity.modifyButton.setVisibility(View.INVISIBLE);
                    activity.completeButton.setVisibility(View.VISIBLE);
                } else {
                    activity.modifyButton.setVisibility(View.VISIBLE);
                    activity.completeButton.setVisibility(View.INVISIBLE);
                }
            } else {
                // An empty ride list likewise clears rideEditMode and shows the disabled modify
                // button with the second icon.
                activity.rideEditMode = false;
                activity.modifyButton.setEnabled(false);
                activity.modifyButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_sport_delete2));
                activity.modifyButton.setVisibility(View.VISIBLE);
                activity.completeButton.setVisibility(View.INVISIBLE);
            }
        } else if (checkedId == R.id.rb_plank) {
            activity.runScrollView.setVisibility(View.INVISIBLE);
            activity.rideScrollView.setVisibility(View.INVISIBLE);
            activity.plankScrollView.setVisibility(View.VISIBLE);
            // Plank applies the same rule, using plankSportInfos and plankEditMode.
            if (activity.plankSportInfos != null && activity.plankSportInfos.size() > 0) {
                activity.modifyButton.setEnabled(true);
                activity.modifyButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_sport_delete));
                if (activity.plankEditMode) {
                    activity.modifyButton.setVisibility(View.INVISIBLE);
                    activity.completeButton.setVisibility(View.VISIBLE);
                } else {
                    activity.modifyButton.setVisibility(View.VISIBLE);
                    activity.completeButton.setVisibility(View.INVISIBLE);
                }
            } else {
                // Because plankEditMode is cleared here, returning to this tab after records
                // appear starts outside edit mode.
                activity.plankEditMode = false;
                activity.modifyButton.setEnabled(false);
                activity.modifyButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_sport_delete2));
                activity.modifyButton.setVisibility(View.VISIBLE);
                activity.completeButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
