/*
 * Reacts to phone-state broadcasts and relays call events to the band. When the phone is ringing
 * with an incoming number and the device's phone flag is SUPPORT_OPEN, it looks up the caller's
 * contact name and sends a PHONE message. When the call is answered or ends, it tells the band the
 * call is off-hook or idle and sets the ringer back to normal. Outgoing-call broadcasts are
 * ignored, and the contact lookup tries both the raw number and a spaced form built by
 * formatPhoneNumber.
 */
package com.eltavel.fitup.setup;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSetting;

/**
 * Keeps no state between broadcasts; each send goes through the shared VPOperateManager with this
 * receiver as the write callback.
 */
public class PhoneReceiver extends BroadcastReceiver implements IBleWriteResponse {

    private final String TAG = "PhoneReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
                    //拨打电话
                } else {
                    // The call state is read from TelephonyManager rather than from the intent, so
                    // any other action received here is handled according to the current state.
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        switch (tm.getCallState()) {
                            case TelephonyManager.CALL_STATE_RINGING:
                                String phoneNum = intent.getStringExtra(
                                        TelephonyManager.EXTRA_INCOMING_NUMBER);
                                Logger.log(TAG, "phoneNum=" + phoneNum);
                                // A missing or empty number means the ringing call is not sent.
                                if (phoneNum != null && !phoneNum.isEmpty()) {

                                    FunctionSocailMsgData msgData = DeviceSettings.getInstance().getSocialMsgData();
                                    if (msgData != null && msgData.getPhone() == EFunctionStatus.SUPPORT_OPEN) {

                                        // An empty name is sent when no contact matches or the
                                        // contacts permission is missing.
                                        String name = lookupContactName(context, phoneNum);

                                        Logger.log(TAG, "name=" + name);

                                        sendPhoneSetting(context, new ContentPhoneSetting(ESocailMsg.PHONE, name, phoneNum));

                                    }
                                }
                                break;
                            // Answered and ended calls share one path; both need the phone flag
                            // open, then notify the band and reset the ringer.
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                            case TelephonyManager.CALL_STATE_IDLE:
                                // call answered or ended
                                FunctionSocailMsgData stateMsgData = DeviceSettings.getInstance().getSocialMsgData();
                                if (stateMsgData != null && stateMsgData.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                                    offhookOrIdlePhone(context);
                                    // Forces normal ringer mode after the call, overriding a
                                    // silent or vibrate mode set by the user.
                                    unmuteRinger(context);
                                }
                                break;
                        }
                    }
                }
            }
        }

    }

    private void unmuteRinger(Context context) {
        // From API 23 the ringer is changed only when notification-policy access is granted,
        // otherwise it is left alone; earlier releases change it without that check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null && notificationManager.isNotificationPolicyAccessGranted()) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    Logger.log(TAG, "RINGING 取消静音");
                }
            }
        } else {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                Logger.log(TAG, "RINGING 取消静音");
            }
        }

    }

    /**
     * Returns the first matching contact's display name or an empty string. The query matches
     * NUMBER against the raw number and its spaced form, so a contact saved as 123 4567 8901 is
     * found for 12345678901.
     */
    private String lookupContactName(Context pContext, String phoneNumber) {
        String name = "";
        Cursor cursor;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Without the runtime contacts permission no query runs and the empty name is
            // returned.
            if (ContextCompat.checkSelfPermission(pContext.getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                String[] projection = new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
                };
                cursor = pContext.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        projection,
                        ContactsContract.CommonDataKinds.Phone.NUMBER + " in (?,?)",
                        new String[]{phoneNumber, formatPhoneNumber(phoneNumber)},
                        null);
                // A null cursor returns the empty name.
                if (cursor == null) {
                    return name;
                }
                // Only the first row is read when several contacts share the number.
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                }
                cursor.close();
            }
        } else {
            // Before API 23 the permission is granted at install, so the query runs directly.
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
            };
            cursor = pContext.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " in (?,?)",
                    new String[]{phoneNumber, formatPhoneNumber(phoneNumber)},
                    null);
            if (cursor == null) {
                return name;
            }
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            }
            cursor.close();
        }


        return name;
    }

    /**
     * Groups an 11-character number as 3-4-4 and a 12-character one as 4-4-4, e.g. 12345678901
     * becomes 123 4567 8901; any other length, empty included, is returned unchanged, and null
     * gives an empty string.
     */
    private String formatPhoneNumber(String number) {
        String result = "";
        if (number != null) {
            result = number;
            StringBuilder builder = new StringBuilder();
            if (number.length() == 11) {
                builder.append(number.substring(0, 3)).append(" ");
                builder.append(number.substring(3, 7)).append(" ");
                builder.append(number.substring(7, 11));
                result = builder.toString();
            } else if (number.length() == 12) {
                builder.append(number.substring(0, 4)).append(" ");
                builder.append(number.substring(4, 8)).append(" ");
                builder.append(number.substring(8, 12));
                result = builder.toString();
            }
        }
        return result;
    }


    /**
     * The receiver is the write callback, so results end up in onResponse.
     */
    private void sendPhoneSetting(Context context, ContentSetting setting) {
        VPOperateManager mVpoperateManager = VPOperateManager.getMangerInstance(context.getApplicationContext());
        mVpoperateManager.sendSocialMsgContent(this, setting);
    }

    /**
     * Tells the band through VPOperateManager that the call was answered or ended.
     */
    private void offhookOrIdlePhone(Context context) {
        VPOperateManager mVpoperateManager = VPOperateManager.getMangerInstance(context.getApplicationContext());
        mVpoperateManager.offhookOrIdlePhone(this);
    }


    /**
     * Write results are only logged; nothing is retried.
     */
    @Override
    public void onResponse(int code) {
        Logger.log(TAG, "write status=" + code);
    }
}
