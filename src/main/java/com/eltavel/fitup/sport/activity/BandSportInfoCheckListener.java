/*
 * Switches the band sport info screen between its step, distance and calorie panels as the radio
 * selection changes, so exactly one of the three layouts is visible.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.eltavel.fitup.R;

class BandSportInfoCheckListener implements RadioGroup.OnCheckedChangeListener {

    final BandSportInfoActivity activity;

    BandSportInfoCheckListener(BandSportInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // INVISIBLE rather than GONE keeps the hidden panels' space reserved, so the layout does
        // not shift between tabs. An id that matches none of the three buttons leaves all
        // visibilities unchanged.
        if (checkedId == R.id.rb_step) {
            activity.stepLayout.setVisibility(View.VISIBLE);
            activity.distanceLayout.setVisibility(View.INVISIBLE);
            activity.calorieLayout.setVisibility(View.INVISIBLE);
        } else if (checkedId == R.id.rb_distance) {
            activity.stepLayout.setVisibility(View.INVISIBLE);
            activity.distanceLayout.setVisibility(View.VISIBLE);
            activity.calorieLayout.setVisibility(View.INVISIBLE);
        } else if (checkedId == R.id.rb_calorie) {
            activity.stepLayout.setVisibility(View.INVISIBLE);
            activity.distanceLayout.setVisibility(View.INVISIBLE);
            activity.calorieLayout.setVisibility(View.VISIBLE);
        }
    }
}
