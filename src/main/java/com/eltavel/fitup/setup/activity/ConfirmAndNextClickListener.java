/*
 * Confirms a weight deletion by closing the delete dialog first and then having the activity
 * delete the currently selected weight record.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class ConfirmAndNextClickListener implements View.OnClickListener {

    final WeightListActivity activity;

    ConfirmAndNextClickListener(WeightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissDeleteDialog();
        activity.deleteSelectedWeight();
    }
}
