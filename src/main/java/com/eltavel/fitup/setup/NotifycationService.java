/*
 * Listens to notifications posted on the phone and forwards them to the band as social messages.
 * For each notification with ticker text, it splits the text into a sender name and content, picks
 * a message type from the posting app's package name, and sends only when DeviceSettings holds
 * social-message data whose matching flag is SUPPORT_OPEN. Packages outside the fixed list use the
 * OTHER type and flag. Writes go through VPOperateManager, and the service itself receives the
 * write result, which is only logged.
 */
package com.eltavel.fitup.setup;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;

/**
 * As a NotificationListenerService it is bound by the system only while the user has granted
 * notification access.
 */
public class NotifycationService extends NotificationListenerService implements IBleWriteResponse {

    private final String TAG = "NotifycationService";


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // A null record is only logged.
        if (sbn != null) {
            Logger.log(TAG, "post = " + sbn.toString());
            // The package name picks the message type; a null package means nothing is sent,
            // though the notification is still logged.
            String packageName = sbn.getPackageName();
            Notification notification = sbn.getNotification();
            if (notification != null) {


                // Notifications without ticker text are never forwarded; they are only logged
                // below.
                CharSequence tickerText = notification.tickerText;
                if (tickerText != null) {
                    // Both parts start empty, so a ticker with no ':' sends the whole text as the
                    // name and an empty content, e.g. "New mail" gives name "New mail" and content
                    // "".
                    String name = "";
                    String line = "";
                    // The ticker text is split at its first ':'. The first part becomes the name
                    // and the rest the content. For example "Bob: hi: there" gives name "Bob" and
                    // line " hi: there".
                    String[] lines = tickerText.toString().split(":", 2);
                    // An empty ticker splits into one empty part, so both strings stay empty and
                    // an empty message can still be sent.
                    if (lines.length >= 2) {
                        name = lines[0];
                        line = lines[1];
                    } else if (lines.length >= 1) {
                        name = lines[0];
                    }


                    if (packageName != null) {
                        // When DeviceSettings holds no social-message data, nothing is forwarded.
                        FunctionSocailMsgData socialMsgData = DeviceSettings.getInstance().getSocialMsgData();

                        if (socialMsgData != null) {
                            // Each known package is matched by exact equality and checks only its
                            // own flag; a known package whose flag is off is dropped rather than
                            // sent as OTHER.
                            if (packageName.equals("com.tencent.mobileqq")) {

                                if (socialMsgData.getQq() == EFunctionStatus.SUPPORT_OPEN) {
                                    // The two numbers are the name length and the
                                    // name-plus-content length; for "Bob: hi" the name "Bob" and
                                    // content " hi" give 3 and 6, the leading space counting
                                    // toward the content.
                                    ContentSetting setting = new ContentSocailSetting(ESocailMsg.QQ, name.length(), name.length() + line.length(), name, line);
                                    sendSocialMsg(setting);
                                }
                            } else if (packageName.equals("com.facebook.katana")) {
                                if (socialMsgData.getFacebook() == EFunctionStatus.SUPPORT_OPEN) {
                                    ContentSetting setting = new ContentSocailSetting(ESocailMsg.FACEBOOK, name.length(), name.length() + line.length(), name, line);
                                    sendSocialMsg(setting);
                                }
                            } else if (packageName.equals("com.twitter.android")) {
                                if (socialMsgData.getTwitter() == EFunctionStatus.SUPPORT_OPEN) {
                                    ContentSetting setting = new ContentSocailSetting(ESocailMsg.TWITTER, name.length(), name.length() + line.length(), name, line);
                                    sendSocialMsg(setting);
                                }
                            } else if (packageName.equals("com.linkedin.android")) {
                                if (socialMsgData.getLinkin() == EFunctionStatus.SUPPORT_OPEN) {
                                    ContentSetting setting = new ContentSocailSetting(ESocailMsg.LINKIN, name.length(), name.length() + line.length(), name, line);
                                    sendSocialMsg(setting);
                                }
                            } else if (packageName.equals("com.whatsapp")) {
                                if (socialMsgData.getWhats() == EFunctionStatus.SUPPORT_OPEN) {
                                    ContentSetting setting = new ContentSocailSetting(ESocailMsg.WHATS, name.length(), name.length() + line.length(), name, line);
                                    sendSocialMsg(setting);
                                }
                            } else if (packageName.equals("com.instagram.android")) {
                                if (socialMsgData.getInstagram() == EFunctionStatus.SUPPORT_OPEN) {
                                    ContentSetting setting = new ContentSocailSetting(ESocailMsg.INSTAGRAM, name.length(), name.length() + line.length(), name, line);
                                    sendSocialMsg(setting);
                                }
                            } else if (packageName.equals("com.tencent.mm")) {
                                if (socialMsgData.getWechat() == EFunctionStatus.SUPPORT_OPEN) {
                                    ContentSetting setting = new ContentSocailSetting(ESocailMsg.WECHAT, name.length(), name.length() + line.length(), name, line);
                                    sendSocialMsg(setting);
                                }
                            } else if (packageName.equals("com.skype.raider")) {
                                if (socialMsgData.getSkype() == EFunctionStatus.SUPPORT_OPEN) {
                                    ContentSetting setting = new ContentSocailSetting(ESocailMsg.SKYPE, name.length(), name.length() + line.length(), name, line);
                                    sendSocialMsg(setting);
                                }
                            } else if (packageName.equals("com.google.android.gm")) {
                                if (socialMsgData.getGmail() == EFunctionStatus.SUPPORT_OPEN) {
                                    ContentSetting setting = new ContentSocailSetting(ESocailMsg.GMAIL, name.length(), name.length() + line.length(), name, line);
                                    sendSocialMsg(setting);
                                }
                            } else if (packageName.equals("jp.naver.line.android")) {
                                if (socialMsgData.getLine() == EFunctionStatus.SUPPORT_OPEN) {
                                    ContentSetting setting = new ContentSocailSetting(ESocailMsg.LINE, name.length(), name.length() + line.length(), name, line);
                                    sendSocialMsg(setting);
                                }
                            } else if (packageName.equals("com.snapchat.android")) {
                                if (socialMsgData.getSnapchat() == EFunctionStatus.SUPPORT_OPEN) {
                                    ContentSetting setting = new ContentSocailSetting(ESocailMsg.SNAPCHAT, name.length(), name.length() + line.length(), name, line);
                                    sendSocialMsg(setting);
                                }
                            } else {
                                // Any package outside the list, system apps included, is sent as
                                // OTHER when that flag is open.
                                if (socialMsgData.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    ContentSetting setting = new ContentSocailSetting(ESocailMsg.OTHER, name.length(), name.length() + line.length(), name, line);
                                    sendSocialMsg(setting);
                                }

                            }
                        }

                    }
                }


                // Every non-null notification is logged whether or not it was forwarded.
                Logger.log(TAG, notification.toString());

            }
        } else {
            Logger.log(TAG, "post is null");
        }

    }


    /**
     * Removals are only logged; nothing is sent to the band.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        Logger.log(TAG, "remove" + sbn.toString());
    }


    /**
     * Uses the application context to get the manager; the write result comes back to onResponse.
     */
    private void sendSocialMsg(ContentSetting setting) {
        VPOperateManager mVpoperateManager = VPOperateManager.getMangerInstance(getApplicationContext());
        mVpoperateManager.sendSocialMsgContent(this, setting);
    }

    /**
     * Only logs the write status; a failed send is not retried.
     */
    @Override
    public void onResponse(int code) {
        Logger.log(TAG, "write status=" + code);
    }
}
