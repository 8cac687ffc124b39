/*
 * Closes the weight dialog without saving; the picked integer and decimal values stay on the
 * activity.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class WeightListCloseClickListener implements View.OnClickListener {

    final WeightListActivity activity;

    WeightListCloseClickListener(WeightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissWeightDialog();
    }
}
