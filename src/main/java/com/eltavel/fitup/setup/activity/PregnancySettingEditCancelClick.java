/*
 * Click handler tied to one PregnalSettingActivity; a click only calls that activity's
 * dismissDueDateDialog, and the handler keeps no state beyond that reference.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class PregnancySettingEditCancelClick implements View.OnClickListener {
    final PregnalSettingActivity activity;

    PregnancySettingEditCancelClick(PregnalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the due-date dialog without updating either date.
        activity.dismissDueDateDialog();
    }
}
