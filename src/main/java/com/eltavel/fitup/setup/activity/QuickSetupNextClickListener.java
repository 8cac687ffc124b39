/*
 * Only closes the activity's dialog through dismissSkinDialog on click; it saves no setting and
 * starts no screen.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class QuickSetupNextClickListener implements View.OnClickListener{
    final QuickSetupActivity activity;

    QuickSetupNextClickListener(QuickSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissSkinDialog();
    }
}
