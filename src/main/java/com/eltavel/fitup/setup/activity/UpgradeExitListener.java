/*
 * Dialog button handler that finishes the upgrade activity whichever button is pressed, since it
 * ignores the button index.
 */
package com.eltavel.fitup.setup.activity;

import android.content.DialogInterface;

class UpgradeExitListener implements DialogInterface.OnClickListener{
    final UpgradeActivity activity;

    UpgradeExitListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
