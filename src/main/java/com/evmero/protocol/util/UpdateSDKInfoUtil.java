/*
 * Gathers SDK, app, phone and device details into one flat map, renders it as a "key=value&"
 * string, and posts the map to a server endpoint only when that string differs from the
 * lastSdkInfo passed in. The HTTP result code and the new string are handed to the caller's
 * response callback.
 */
package com.evmero.protocol.util;

import android.os.Build;

import com.evmero.protocol.http.HttpRequest;
import com.evmero.protocol.listener.base.IUpdateSdkResponse;
import com.evmero.protocol.model.datas.PwdData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UpdateSDKInfoUtil {


    public void updateUseSDKinfo(PwdData pwdData, String lastSdkInfo, String mac,
                                  Map<String,String> appInfo,
                                 final IUpdateSdkResponse response) {
        VPLogger.i("updateUseSDKinfo");
        Map<String, String> protcolSetting = getVpProtocolVersion();//获得SDK版本号信息
        Map<String, String> phoneSetting = getPhoneInfo();//获取手机相关信息
        Map<String, String> deviceSetting = getDeviceInfo(pwdData, mac);//获取设备信息
        final Map<String, String> map = new HashMap<String, String>();
        // On a key clash the later putAll wins, so device info overrides phone info, which
        // overrides app info, which overrides the protocol version.
        map.putAll(protcolSetting);
        map.putAll(appInfo);
        map.putAll(phoneSetting);
        map.putAll(deviceSetting);
        final StringBuffer sBuffer = new StringBuffer();
        Set set = map.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            // Each pair ends with "&": fields A=1 and B=2 give "A=1&B=2&" or "B=2&A=1&", depending
            // on HashMap iteration order.
            sBuffer.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        final String allInfoString = sBuffer.toString();
        // When the strings match, no request is sent and the callback is never called.
        if (!lastSdkInfo.equals(allInfoString)) {
            HttpRequest request = new HttpRequest();
            request.sendPost("system/addsdkuserinfo", map, new HttpRequest.OnResponse() {
                @Override
                public void onResonse(int code) {
                    // Returns the code together with the string that the comparison used.
                    response.response(code, allInfoString);
                }

            });
        }
    }

    public Map<String, String> getVpProtocolVersion() {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("VPProtocolVersion", "1.2.1");
        return map;
    }

    private Map<String, String> getPhoneInfo() {
        Map<String, String> map = new HashMap<String, String>();
        String phoneModel = Build.MODEL;
        String phoneVersion = Build.VERSION.RELEASE;
        int phoneGoogleSDK = Build.VERSION.SDK_INT;
        map.put("PhoneModel", phoneModel + "");//手机型号
        map.put("PhoneVersion", phoneVersion + "");//手机操作系统版本
        map.put("PhoneGoogleSDK", phoneGoogleSDK + "");//手机的 google sdk版本
        VPLogger.i("phoneModel=" + phoneModel + ",phoneVersion=" + phoneVersion + ",phoneGoogleSDK=" + phoneGoogleSDK);
        return map;
    }

    /**
     * pwdData must be non-null because its toString is called for logging; the device number
     * becomes text by concatenation.
     */
    private Map<String, String> getDeviceInfo(PwdData pwdData, String mac) {
        VPLogger.i("pwdData=" + pwdData.toString());
        Map<String, String> map = new HashMap<String, String>();
        map.put("DeviceNumber", pwdData.getDeviceNumber() + "");
        map.put("DeviceTestVersion", pwdData.getDeviceTestVersion());
        map.put("Mac", mac);
        return map;
    }
}
