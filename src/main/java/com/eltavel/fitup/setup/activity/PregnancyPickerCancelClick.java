/*
 * Cancel handler for the last-period dialog on PregnalSettingActivity. It keeps the activity only
 * so it can dismiss that dialog.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class PregnancyPickerCancelClick implements View.OnClickListener {
    final PregnalSettingActivity activity;

    PregnancyPickerCancelClick(PregnalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the last-period dialog without updating either date.
        activity.dismissLastMenstrualDialog();
    }
}
