/*
 * Click listener that only closes the rate fragment's date picker dialog, leaving the selected
 * date unchanged.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final RateFragment fragment;

    DialogDismissListener(RateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.datePickerDialog.dismiss();
    }
}
