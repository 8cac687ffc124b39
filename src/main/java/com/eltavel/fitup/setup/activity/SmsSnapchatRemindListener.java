/*
 * When the snapchat switch changes, sets its remind state to 1 if checked or 2 if unchecked, then
 * has the activity push the social message settings.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

class SmsSnapchatRemindListener implements CompoundButton.OnCheckedChangeListener {
    final SmsRemindSettingActivity activity;

    SmsSnapchatRemindListener(SmsRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        activity.snapchatRemind.setIsRemind(z ? 1 : 2);
        activity.pushSocialMsgSetting();
    }
}
