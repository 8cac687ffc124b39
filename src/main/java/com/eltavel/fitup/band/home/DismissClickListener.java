/*
 * Click handler that closes the blood-pressure fragment's listDialog, reached through the stored
 * fragment.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BloodPressureFragment fragment;

    DismissClickListener(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listDialog.dismiss();
    }
}
