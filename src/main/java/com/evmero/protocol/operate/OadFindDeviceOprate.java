/*
 * Moves a watch into firmware-upgrade mode and reports the address to upgrade through
 * OnFindOadDeviceListener. If the setting says the device is not yet in upgrade mode, the
 * address's last byte is raised by one and an enter-upgrade command is sent. After 6 seconds a
 * scan runs until that address is seen. If the device is already in upgrade mode, the watch is
 * disconnected and the unchanged address is reported after 3 seconds. Both paths fire the listener
 * from a Timer or scan callback thread, not from the caller's thread.
 */
package com.evmero.protocol.operate;

import android.content.Context;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.oad.OnFindOadDeviceListener;
import com.evmero.protocol.model.settings.OadSetting;
import com.evmero.protocol.util.VPLogger;

import java.util.Timer;
import java.util.TimerTask;

public class OadFindDeviceOprate {
    Context mContext;
    OnFindOadDeviceListener mOnFindOadDeviceListener;
    /**
     * Copied from OadSetting.isOadModel() and fixed at construction; it picks which of the two
     * upgrade paths runs.
     */
    private boolean isOadModle;
    private String mAddress;
    /**
     * The address the listener receives: the original address in upgrade mode, otherwise the
     * incremented one.
     */
    String mOadAddress;

    public OadFindDeviceOprate(Context context, OadSetting oadSetting, OnFindOadDeviceListener onFindOadDeviceListener) {
        this.mContext = context;
        this.isOadModle = oadSetting.isOadModel();
        this.mAddress = oadSetting.getDeviceAddress();
        this.mOnFindOadDeviceListener = onFindOadDeviceListener;
    }

    public void makeDeviceIntoOadModel() {
        VPLogger.i("校验文件");
        if (!isOadModle) {
            // For example, "AA:BB:CC:DD:EE:1F" becomes "AA:BB:CC:DD:EE:20".
            deviceAddressAddOne = TranslateBlueAddressAdd(mAddress);
            mOadAddress = deviceAddressAddOne;
            intoOadModelByNormal();
        } else {
            mOadAddress = mAddress;
            intoOadModelByDfuLang();
        }

    }

    /**
     * Delays in milliseconds: 3000 after a disconnect, 6000 after the enter-upgrade command,
     * before the scan starts.
     */
    int DELAY_DFULANG_DISCONNECT = 3000;
    int DELAY_NORMAL_ENTEROAD = 6000;

    private void intoOadModelByNormal() {
        VPLogger.i("设备是由正常模式升级");
        VPOperateManager.getMangerInstance(mContext).enterOad(new IBleWriteResponse() {
            @Override
            public void onResponse(int code) {
                // Only code 0 schedules the scan. Any other code ends the flow with no listener
                // call.
                if (code == 0) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            scanerOadDevice();
                        }
                    }, DELAY_NORMAL_ENTEROAD);

                }
            }
        });
    }

    private void intoOadModelByDfuLang() {
        VPLogger.i("设备是由升级模式升级");
        VPOperateManager.getMangerInstance(mContext).disconnectWatch(new IBleWriteResponse() {
            @Override
            public void onResponse(int code) {

                // The delay is scheduled whatever code the disconnect reports.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        VPLogger.i("找到要升级的目标设备");
                        mOnFindOadDeviceListener.findOadDevice(mOadAddress);
                    }
                }, DELAY_DFULANG_DISCONNECT);

            }
        });

    }

    /**
     * 扫描升级设备,扫描到了就回调
     */
    final void scanerOadDevice() {
        // The scan is stopped only when the target is found. If it never appears, this class makes
        // no listener call.
        VPOperateManager.getMangerInstance(mContext).startScanDevice(new SearchResponse() {
            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // This is an exact, case-sensitive string match against mOadAddress, which the
                // normal path has uppercased.
                if (device.getAddress().equals(mOadAddress)) {
                    VPLogger.i("找到要升级的目标设备");
                    VPOperateManager.getMangerInstance(mContext).stopScanDevice();
                    mOnFindOadDeviceListener.findOadDevice(mOadAddress);
                }
            }

            @Override
            public void onSearchStopped() {
            }

            @Override
            public void onSearchCanceled() {
            }
        });
    }

    /**
     * 字符串的地址最后一个字节加1得到升级地址
     */
    private String TranslateBlueAddressAdd(String str) {
        // Null or empty input gives "". A one-character string is returned as it is. Otherwise the
        // last two characters are replaced and the whole string is uppercased.
        if (str == null || str.isEmpty()) {
            str = "";
        } else {
            int length = str.length();
            if (length >= 2) {
                String returnStr = str.substring(0, length - 2) + TranslateBlueStr(str.substring(length - 2, length));
                returnStr = returnStr.toUpperCase();
                System.out.println(str + "-->" + returnStr);
                str = returnStr;
            }
        }
        return str;
    }

    /**
     * Written only on the normal path, where it holds the same value as mOadAddress.
     */
    private String deviceAddressAddOne;

    /**
     * Adds one to a two-digit hex value without carrying into earlier bytes. For example, "1F"
     * (31) becomes "20", and "FF" (256 after adding one, "100") is cut to "00". Text that is not
     * hex is returned unchanged.
     */
    private String TranslateBlueStr(String str) {
        String returnStr = "";
        try {
            int temp = Integer.valueOf(str, 16);
            temp++;
            returnStr = Integer.toHexString(temp);
            try {
                // Pads single-digit results: "00" gives 1, which becomes "01". "0E" gives 15, "f",
                // which becomes "0f" and is uppercased later.
                if (temp <= 15) returnStr = "0" + returnStr;
                if (returnStr.length() > 2) returnStr = returnStr.substring(1, 3);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            return str;
        }
        return returnStr;
    }

}
