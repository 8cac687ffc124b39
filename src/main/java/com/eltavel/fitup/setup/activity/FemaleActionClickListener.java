/*
 * Closes FemaleActivity's date picker on click without saving. The picked year, month and day
 * fields are left as they are.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class FemaleActionClickListener implements View.OnClickListener {
    final FemaleActivity activity;

    FemaleActionClickListener(FemaleActivity femaleActivity) {
        this.activity = femaleActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDatePicker();
    }
}
