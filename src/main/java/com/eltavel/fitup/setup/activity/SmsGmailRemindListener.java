/*
 * When the gmail switch changes, sets its remind state to 1 if checked or 2 if unchecked, then has
 * the activity push the social message settings.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

class SmsGmailRemindListener implements CompoundButton.OnCheckedChangeListener {
    final SmsRemindSettingActivity activity;

    SmsGmailRemindListener(SmsRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        activity.gmailRemind.setIsRemind(z ? 1 : 2);
        activity.pushSocialMsgSetting();
    }
}
