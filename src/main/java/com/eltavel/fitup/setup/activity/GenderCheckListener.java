/*
 * Reacts to the gender switch on the user info screen by recording a female-feature flag in
 * preferences. When no female setting is stored yet, it sends the user to the female settings
 * screen instead.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.eltavel.fitup.setup.dao.FemaleSettingDao;
import com.eltavel.fitup.utils.PrefsUtils;

class GenderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UserInfoActivity activity;

    GenderCheckListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The DAO is created once and cached on the activity, and the loaded setting is also
            // kept there.
            if (activity.maleSettingHelper == null) {
                activity.maleSettingHelper = new FemaleSettingDao(activity);
            }
            activity.femaleSetting = activity.maleSettingHelper.get();
            if (activity.femaleSetting == null) {
                Intent intent = new Intent();
                intent.setClass(activity, FemaleSettingActivity.class);
                activity.startActivity(intent);
            } else {
                PrefsUtils.setFemaleOpen(activity.getApplicationContext(), 2);
            }
        } else {
            // Unchecking always stores 1 without a lookup, so no saved setting is needed on this
            // path.
            PrefsUtils.setFemaleOpen(activity.getApplicationContext(), 1);
        }
    }
}
