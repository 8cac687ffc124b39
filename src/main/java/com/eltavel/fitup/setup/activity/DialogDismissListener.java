/*
 * Click handler that closes CareInfoActivity's date dialog without changing the selected date or
 * loading data.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final CareInfoActivity activity;

    DialogDismissListener(CareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dateDialog.dismiss();
    }
}
