/*
 * Cancel handler for the gender dialog on NurseSettingActivity. It keeps the activity only so it
 * can dismiss that dialog, and changes nothing else.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseSettingEditCancelClick implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseSettingEditCancelClick(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the gender dialog. gender keeps its previous value.
        activity.dismissGenderDialog();
    }
}
