/*
 * Another click target that only closes the weight dialog, the same action as
 * WeightListCloseClickListener, without saving anything.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class WeightListDismissClickListener implements View.OnClickListener {

    final WeightListActivity activity;

    WeightListDismissClickListener(WeightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissWeightDialog();
    }
}
