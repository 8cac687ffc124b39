/*
 * Click listener that closes the search dialog of the AddCareActivity it was built with, whatever
 * view was clicked.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class AddCareClick implements View.OnClickListener {
    final AddCareActivity activity;

    AddCareClick(AddCareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissSearchDialog();
    }
}
