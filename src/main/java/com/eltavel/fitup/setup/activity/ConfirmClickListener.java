/*
 * Cancels a pending deletion by only closing the delete dialog, so the selected weight record
 * stays as it is.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final WeightListActivity activity;

    ConfirmClickListener(WeightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissDeleteDialog();
    }
}
