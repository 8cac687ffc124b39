/*
 * Pushes incoming SMS messages to the connected band as social-message notifications. onReceive
 * reads the raw PDU array from the broadcast extras and parses each PDU into an SmsMessage. A
 * message is forwarded only if its sender is non-empty, its body is non-null, and the shared
 * DeviceSettings singleton reports the band's message function as SUPPORT_OPEN. The built content
 * setting goes to the SDK manager's sendSocialMsgContent with this receiver as the write callback,
 * and onResponse only logs the result.
 */
package com.eltavel.fitup.setup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;

/**
 * 短信接收器
 *
 */
public class SmsReceiver extends BroadcastReceiver implements IBleWriteResponse {

    private final String tag = "SmsReceiver";


    /**
     * Each PDU in one broadcast is parsed and forwarded on its own, so a message split across
     * several PDUs reaches the band as several separate pushes.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //从广播中读取短信PDU
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Object[] pud_objs = (Object[]) bundle.get("pdus");
            if (pud_objs != null) {
                for (Object pdus : pud_objs) {
                    byte[] pud_bytes = (byte[]) pdus;
                    SmsMessage mSmsMessage = SmsMessage.createFromPdu(pud_bytes);
                    if (mSmsMessage != null) {
                        //短信来源，常为地区号+电话
                        String smsSenderNo = mSmsMessage.getOriginatingAddress();
                        //短信内容
                        String smsMsg = mSmsMessage.getMessageBody();
                        if (smsSenderNo != null && !smsSenderNo.isEmpty()) {
                            if (smsMsg != null) {
                                FunctionSocailMsgData data = DeviceSettings.getInstance().getSocialMsgData();
                                // The capability is looked up again for every message; a null
                                // result or any status other than SUPPORT_OPEN drops the message
                                // without logging anything.
                                if (data != null && data.getMsg() == EFunctionStatus.SUPPORT_OPEN) {
                                    //这里代表：手环设备执行社交短信的来电服务
                                    ContentSmsSetting contentSmsSetting = new ContentSmsSetting(ESocailMsg.SMS,
                                            smsSenderNo.length(), smsSenderNo.length() + smsMsg.length(),
                                            smsSenderNo, smsMsg);
                                    // The setting carries the sender length and the combined
                                    // sender-plus-body length, e.g. a 12-character sender with a
                                    // 5-character body gives 12 and 17, followed by the two
                                    // strings themselves.
                                    sendSocialMessage(context, contentSmsSetting);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the application context rather than the receiver's own context, which is only valid
     * while onReceive runs.
     */
    private void sendSocialMessage(Context context, ContentSetting mContentSetting) {
        VPOperateManager.getMangerInstance(context.getApplicationContext())
                .sendSocialMsgContent(this, mContentSetting);
    }

    /**
     * Receives the SDK's write status code for each push; the code is only logged, so a failed
     * write is neither retried nor reported further.
     */
    @Override
    public void onResponse(int i) {
        Logger.log(tag, "write status=" + i);
    }
}
