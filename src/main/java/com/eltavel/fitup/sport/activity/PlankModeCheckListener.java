/*
 * Switches the plank statistics chart between highest mode and total mode when the radio selection
 * changes, then redraws it with the activity's plank statistics beans.
 */
package com.eltavel.fitup.sport.activity;

import android.widget.RadioGroup;

import com.eltavel.fitup.R;

class PlankModeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final SportStatisticsActivity activity;

    PlankModeCheckListener(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.rb_plank_highest) {
            activity.plankStatisticsView.setTotalMode(false);
            activity.plankStatisticsView.setData(activity.plankStatisticsBeans, false);
        } else {
            activity.plankStatisticsView.setTotalMode(true);
            activity.plankStatisticsView.setData(activity.plankStatisticsBeans, false);
        }
    }
}
