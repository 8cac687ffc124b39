/*
 * Handles the phone reminder switch. Turning it on first runs the activity's phone permission
 * check. Then remind state 1 (checked) or 2 (unchecked) is stored and the social message settings
 * are pushed.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

class SmsPhoneRemindListener implements CompoundButton.OnCheckedChangeListener {
    final SmsRemindSettingActivity activity;

    SmsPhoneRemindListener(SmsRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            activity.checkPhonePermission();
        }
        activity.phoneRemind.setIsRemind(z ? 1 : 2);
        activity.pushSocialMsgSetting();
    }
}
