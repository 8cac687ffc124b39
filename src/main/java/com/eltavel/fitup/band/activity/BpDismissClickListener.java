/*
 * Dismisses the BP test activity's saveDialog without storing anything, whereas
 * BpSaveClickListener inserts the reading before it dismisses the same dialog.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

class BpDismissClickListener implements View.OnClickListener {
    final BpTestActivity activity;

    BpDismissClickListener(BpTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveDialog.dismiss();
    }
}
