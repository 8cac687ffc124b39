/*
 * Click handler that closes the fragment's dateDialog, reached through the fragment given at
 * construction.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class BpDismissListener implements View.OnClickListener {
    final BloodPressureFragment fragment;

    BpDismissListener(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dateDialog.dismiss();
    }
}
