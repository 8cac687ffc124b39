/*
 * Applies the watch's social message support report to the reminder screen. Each of the fourteen
 * channels (phone, SMS and twelve apps) gets the same three-way mapping. UNSUPPORT hides the row
 * and sets remind state 0. SUPPORT_OPEN shows the row, checks the switch and sets state 1. Any
 * other status shows the row unchecked with state 2. allOff starts true and is cleared by any open
 * channel; it then picks the open-all or close-all label for the button.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;

class SmsRemindSocialListener implements ISocialMsgDataListener {
    final SmsRemindSettingActivity activity;

    SmsRemindSocialListener(SmsRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData) {
        if (socailMsgData != null) {
            Logger.info("SmsRemindSetting", "functionSocailMsgData=" + socailMsgData.toString());
            // The raw report is cached in DeviceSettings before any view changes, replacing any
            // earlier report.
            DeviceSettings.getInstance().setSocialMsgData(socailMsgData);
            // Keep every setChecked below between this call and setSwitchListeners at the end. The
            // switch listeners in this package push settings to the watch on each change.
            activity.clearSwitchListeners();
            // Assumes every channel is off until an open channel proves otherwise; the final value
            // picks the button text.
            activity.allOff = true;

            // remind state: 0 unsupported, 1 on, 2 off
            if (socailMsgData.getPhone() == EFunctionStatus.UNSUPPORT) {
                // GONE takes the row out of the layout, so an unsupported channel leaves no gap.
                activity.phoneRemindLayout.setVisibility(View.GONE);
                activity.phoneRemind.setIsRemind(0);
                ((MyApplication) activity.getApplication()).unRegiestPhoneListener();
            } else {
                activity.phoneRemindLayout.setVisibility(View.VISIBLE);
                // Phone is the only channel that also registers or unregisters the application's
                // phone listener, matching the on or off state set in each branch.
                if (socailMsgData.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                    activity.allOff = false;
                    activity.phoneRemind.setIsRemind(1);
                    activity.phoneRemindSwitch.setChecked(true);
                    // An open phone reminder runs the permission check on every report, as
                    // switching it on by hand does in SmsPhoneRemindListener.
                    activity.checkPhonePermission();
                    ((MyApplication) activity.getApplication()).regiestPhoneListener();
                } else {
                    // Any status other than UNSUPPORT and SUPPORT_OPEN lands here as off, state 2.
                    activity.phoneRemind.setIsRemind(2);
                    activity.phoneRemindSwitch.setChecked(false);
                    ((MyApplication) activity.getApplication()).unRegiestPhoneListener();
                }
            }

            // SMS uses the same mapping; its only extra step is the SMS permission check when
            // open.
            if (socailMsgData.getMsg() == EFunctionStatus.UNSUPPORT) {
                activity.msgRemindLayout.setVisibility(View.GONE);
                activity.msgRemind.setIsRemind(0);
            } else {
                activity.msgRemindLayout.setVisibility(View.VISIBLE);
                if (socailMsgData.getMsg() == EFunctionStatus.SUPPORT_OPEN) {
                    activity.allOff = false;
                    activity.msgRemind.setIsRemind(1);
                    activity.msgRemindSwitch.setChecked(true);
                    activity.checkSmsPermission();
                } else {
                    activity.msgRemind.setIsRemind(2);
                    activity.msgRemindSwitch.setChecked(false);
                }
            }

            // The remaining channels, wechat through other, have neither a permission check nor an
            // application-level listener.
            if (socailMsgData.getWechat() == EFunctionStatus.UNSUPPORT) {
                activity.wechatRemindLayout.setVisibility(View.GONE);
                activity.wechatRemind.setIsRemind(0);
            } else {
                activity.wechatRemindLayout.setVisibility(View.VISIBLE);
                // Any single open channel clears allOff. For example, with only wechat open, the
                // button ends up with the close-all text.
                if (socailMsgData.getWechat() == EFunctionStatus.SUPPORT_OPEN) {
                    activity.allOff = false;
                    activity.wechatRemind.setIsRemind(1);
                    activity.wechatRemindSwitch.setChecked(true);
                } else {
                    activity.wechatRemind.setIsRemind(2);
                    activity.wechatRemindSwitch.setChecked(false);
                }
            }

            if (socailMsgData.getQq() == EFunctionStatus.UNSUPPORT) {
                activity.qqRemindLayout.setVisibility(View.GONE);
                activity.qqRemind.setIsRemind(0);
            } else {
                activity.qqRemindLayout.setVisibility(View.VISIBLE);
                if (socailMsgData.getQq() == EFunctionStatus.SUPPORT_OPEN) {
                    activity.allOff = false;
                    activity.qqRemind.setIsRemind(1);
                    activity.qqRemindSwitch.setChecked(true);
                } else {
                    activity.qqRemind.setIsRemind(2);
                    activity.qqRemindSwitch.setChecked(false);
                }
            }

            // Visibility is set in both branches, so a row hidden by an earlier report reappears
            // once the watch reports the channel as supported.
            if (socailMsgData.getFacebook() == EFunctionStatus.UNSUPPORT) {
                activity.facebookRemindLayout.setVisibility(View.GONE);
                activity.facebookRemind.setIsRemind(0);
            } else {
                activity.facebookRemindLayout.setVisibility(View.VISIBLE);
                if (socailMsgData.getFacebook() == EFunctionStatus.SUPPORT_OPEN) {
                    activity.allOff = false;
                    activity.facebookRemind.setIsRemind(1);
                    activity.facebookRemindSwitch.setChecked(true);
                } else {
                    activity.facebookRemind.setIsRemind(2);
                    activity.facebookRemindSwitch.setChecked(false);
                }
            }

            // The remind number and the switch are set together in each branch, so the remind
            // object and the checkbox agree once the block ends.
            if (socailMsgData.getTwitter() == EFunctionStatus.UNSUPPORT) {
                activity.twitterRemindLayout.setVisibility(View.GONE);
                activity.twitterRemind.setIsRemind(0);
            } else {
                activity.twitterRemindLayout.setVisibility(View.VISIBLE);
                if (socailMsgData.getTwitter() == EFunctionStatus.SUPPORT_OPEN) {
                    activity.allOff = false;
                    activity.twitterRemind.setIsRemind(1);
                    activity.twitterRemindSwitch.setChecked(true);
                } else {
                    activity.twitterRemind.setIsRemind(2);
                    activity.twitterRemindSwitch.setChecked(false);
                }
            }

            // An unsupported channel keeps whatever checked state its switch already had; only its
            // row is hidden and its state set to 0.
            if (socailMsgData.getWhats() == EFunctionStatus.UNSUPPORT) {
                activity.whatsRemindLayout.setVisibility(View.GONE);
                activity.whatsRemind.setIsRemind(0);
            } else {
                activity.whatsRemindLayout.setVisibility(View.VISIBLE);
                if (socailMsgData.getWhats() == EFunctionStatus.SUPPORT_OPEN) {
                    activity.allOff = false;
                    activity.whatsRemind.setIsRemind(1);
                    activity.whatsRemindSwitch.setChecked(true);
                } else {
                    activity.whatsRemind.setIsRemind(2);
                    activity.whatsRemindSwitch.setChecked(false);
                }
            }

            // Block order does not change the result. Each block touches only its own row, remind
            // object and switch, plus allOff, which is only ever cleared.
            if (socailMsgData.getLinkin() == EFunctionStatus.UNSUPPORT) {
                activity.linkinRemindLayout.setVisibility(View.GONE);
                activity.linkinRemind.setIsRemind(0);
            } else {
                activity.linkinRemindLayout.setVisibility(View.VISIBLE);
                if (socailMsgData.getLinkin() == EFunctionStatus.SUPPORT_OPEN) {
                    activity.allOff = false;
                    activity.linkinRemind.setIsRemind(1);
                    activity.linkinRemindSwitch.setChecked(true);
                } else {
                    activity.linkinRemind.setIsRemind(2);
                    activity.linkinRemindSwitch.setChecked(false);
                }
            }

            if (socailMsgData.getLine() == EFunctionStatus.UNSUPPORT) {
                activity.lineRemindLayout.setVisibility(View.GONE);
                activity.lineRemind.setIsRemind(0);
            } else {
                activity.lineRemindLayout.setVisibility(View.VISIBLE);
                if (socailMsgData.getLine() == EFunctionStatus.SUPPORT_OPEN) {
                    activity.allOff = false;
                    activity.lineRemind.setIsRemind(1);
                    activity.lineRemindSwitch.setChecked(true);
                } else {
                    activity.lineRemind.setIsRemind(2);
                    activity.lineRemindSwitch.setChecked(false);
                }
            }

            if (socailMsgData.getInstagram() == EFunctionStatus.UNSUPPORT) {
                activity.instagramRemindLayout.setVisibility(View.GONE);
                activity.instagramRemind.setIsRemind(0);
            } else {
                activity.instagramRemindLayout.setVisibility(View.VISIBLE);
                if (socailMsgData.getInstagram() == EFunctionStatus.SUPPORT_OPEN) {
                    activity.allOff = false;
                    activity.instagramRemind.setIsRemind(1);
                    activity.instagramRemindSwitch.setChecked(true);
                } else {
                    activity.instagramRemind.setIsRemind(2);
                    activity.instagramRemindSwitch.setChecked(false);
                }
            }

            if (socailMsgData.getSnapchat() == EFunctionStatus.UNSUPPORT) {
                activity.snapchatRemindLayout.setVisibility(View.GONE);
                activity.snapchatRemind.setIsRemind(0);
            } else {
                activity.snapchatRemindLayout.setVisibility(View.VISIBLE);
                if (socailMsgData.getSnapchat() == EFunctionStatus.SUPPORT_OPEN) {
                    activity.allOff = false;
                    activity.snapchatRemind.setIsRemind(1);
                    activity.snapchatRemindSwitch.setChecked(true);
                } else {
                    activity.snapchatRemind.setIsRemind(2);
                    activity.snapchatRemindSwitch.setChecked(false);
                }
            }

            if (socailMsgData.getSkype() == EFunctionStatus.UNSUPPORT) {
                activity.skypeRemindLayout.setVisibility(View.GONE);
                activity.skypeRemind.setIsRemind(0);
            } else {
                activity.skypeRemindLayout.setVisibility(View.VISIBLE);
                if (socailMsgData.getSkype() == EFunctionStatus.SUPPORT_OPEN) {
                    activity.allOff = false;
                    activity.skypeRemind.setIsRemind(1);
                    activity.skypeRemindSwitch.setChecked(true);
                } else {
                    activity.skypeRemind.setIsRemind(2);
                    activity.skypeRemindSwitch.setChecked(false);
                }
            }

            if (socailMsgData.getGmail() == EFunctionStatus.UNSUPPORT) {
                activity.gmailRemindLayout.setVisibility(View.GONE);
                activity.gmailRemind.setIsRemind(0);
            } else {
                activity.gmailRemindLayout.setVisibility(View.VISIBLE);
                if (socailMsgData.getGmail() == EFunctionStatus.SUPPORT_OPEN) {
                    activity.allOff = false;
                    activity.gmailRemind.setIsRemind(1);
                    activity.gmailRemindSwitch.setChecked(true);
                } else {
                    activity.gmailRemind.setIsRemind(2);
                    activity.gmailRemindSwitch.setChecked(false);
                }
            }

            // After this last block, each supported channel's switch matches its remind number (1
            // checked, 2 unchecked).
            if (socailMsgData.getOther() == EFunctionStatus.UNSUPPORT) {
                activity.otherRemindLayout.setVisibility(View.GONE);
                activity.otherRemind.setIsRemind(0);
            } else {
                activity.otherRemindLayout.setVisibility(View.VISIBLE);
                if (socailMsgData.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                    activity.allOff = false;
                    activity.otherRemind.setIsRemind(1);
                    activity.otherRemindSwitch.setChecked(true);
                } else {
                    activity.otherRemind.setIsRemind(2);
                    activity.otherRemindSwitch.setChecked(false);
                }
            }

            // Called only after all fourteen blocks, so none of the setChecked calls above happen
            // after it.
            activity.setSwitchListeners();
            // For example, with phone open and every other channel closed or unsupported, allOff
            // is false and the button shows the close-all text. With nothing open, including when
            // no channel is supported, it shows the open-all text.
            if (activity.allOff) {
                activity.optAllButton.setText(activity.getString(R.string.app_open_all_sms));
            } else {
                activity.optAllButton.setText(activity.getString(R.string.app_close_all_sms));
            }
        }
    }
}
