/*
 * Stores the decimal part picked on the weight picker as a string; WeightSaveClickListener later
 * appends it to the integer part before parsing.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class WeightDecimalPickListener implements SlidePickerView.OnPickerChangeListener {

    final WeightListActivity activity;

    WeightDecimalPickListener(WeightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String year) {
        activity.weightDecimal = year;
    }
}
