/*
 * Switch listener for wechatRemind: each toggle rewrites that one flag inside the
 * SmsRemindSettingActivity it was built with, then pushSocialMsgSetting sends the entire setting,
 * so every other platform's current flag goes out too.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

class SmsWechatRemindListener implements CompoundButton.OnCheckedChangeListener {

    final SmsRemindSettingActivity activity;

    SmsWechatRemindListener(SmsRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        // A checked switch stores 1 and an unchecked one stores 2, then the whole social-message
        // setting is sent again.
        activity.wechatRemind.setIsRemind(b ? 1 : 2);
        activity.pushSocialMsgSetting();
    }


}
