/*
 * Closes the host step fragment's date dialog on click; no selection field is touched.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class HealthDismissClickListener
        implements android.view.View.OnClickListener {

    final StepFragment host;

    HealthDismissClickListener(StepFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.dateDialog.dismiss();
    }
}
