/*
 * Stores the integer part picked on the weight picker as a string; WeightSaveClickListener joins
 * it with the decimal part before parsing.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class WeightIntegerPickListener implements SlidePickerView.OnPickerChangeListener {

    final WeightListActivity activity;

    WeightIntegerPickListener(WeightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String year) {
        activity.weightInteger = year;

    }
}
