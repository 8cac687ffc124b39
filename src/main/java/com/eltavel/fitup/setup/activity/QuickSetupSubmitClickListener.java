/*
 * Closes the dialog through dismissSkinDialog, the same single step as the next-button listener,
 * with no data sent.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class QuickSetupSubmitClickListener implements View.OnClickListener{
    final QuickSetupActivity activity;

    QuickSetupSubmitClickListener(QuickSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissSkinDialog();
    }
}
