/*
 * Handles the SMS reminder switch. Turning it on first runs the activity's SMS permission check.
 * Then remind state 1 (checked) or 2 (unchecked) is stored and the social message settings are
 * pushed.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

class SmsMsgRemindListener implements CompoundButton.OnCheckedChangeListener {
    final SmsRemindSettingActivity activity;

    SmsMsgRemindListener(SmsRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            activity.checkSmsPermission();
        }
        activity.msgRemind.setIsRemind(z ? 1 : 2);
        activity.pushSocialMsgSetting();
    }
}
