package com.eltavel.fitup.setup.activity;

import android.view.View;

class NurseSettingEditClick2 implements View.OnClickListener {
    final NurseSettingActivity activity;

    NurseSettingEditClick2(NurseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the gender dialog. gender keeps its previous value.
        activity.dismissGenderDialog();
    }
}
