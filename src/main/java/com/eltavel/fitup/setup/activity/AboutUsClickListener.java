/*
 * Click handler that closes the upgrade dialog of the AboutUsActivity it was built with, whatever
 * view was clicked.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class AboutUsClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    AboutUsClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissUpgradeDialog();
    }
}
