/*
 * A second click listener for AddCareActivity with the same effect: any click closes the search
 * dialog, whatever view fired it.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class AddCareDialogClick implements View.OnClickListener {
    final AddCareActivity activity;

    AddCareDialogClick(AddCareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissSearchDialog();
    }
}
