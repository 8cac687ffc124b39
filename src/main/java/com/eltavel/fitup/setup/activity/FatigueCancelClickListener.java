/*
 * Click handler for the save dialog's cancel action: it closes the activity's dialog and logs that
 * the result was not saved.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.utils.Logger;

class FatigueCancelClickListener implements View.OnClickListener {
    final FatigueTestActivity activity;

    FatigueCancelClickListener(FatigueTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveDialog.dismiss();
        Logger.log("FatigueTestActivity", "no save");
    }
}
