/*
 * Turns blood-oxygen detection on and off on the device and decodes the status packets it sends
 * back. Start and stop each send one fixed command through the superclass. Incoming packets go
 * through the listener-taking handler, which keeps the listener and passes packets on only while
 * the shared-preference detecting flag is set. Each packet passed on becomes an Spo2hData that is
 * pushed to that listener.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class Spo2hDetectOperate extends VPOperateAbstarct {

    /**
     * Set by the two-argument handler and called without a null check, so packets must come
     * through that overload before the one-argument handler runs.
     */
    ISpo2hDataListener spo2hDataListener;

    @Override
    public void startDetectSPO2H(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {

        VPLogger.i("血氧操作-读取");

        super.send(VPProfile.SPO2H_READ_START, mClient, mac, bleWriteResponse);

    }

    @Override
    public void stopDetectSPO2H(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {

        VPLogger.i("血氧操作-结束");

        super.send(VPProfile.SPO2H_READ_STOP, mClient, mac, bleWriteResponse);
    }


    @Override
    public void handler(byte[] value, IListener listener) {
        spo2hDataListener = (ISpo2hDataListener) listener;

        // While this flag is false the packet is dropped, but the listener has still been stored.
        boolean detecting = VpSpGetUtil.getVpSpVariInstance(mContext).isDetectingSpo2h();

        if (detecting) {
            handler(value);
        }
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        Spo2hData spo2hData = getSPO2HData(value);

        spo2hDataListener.onSpO2HADataChange(spo2hData);
    }

    private Spo2hData getSPO2HData(byte[] value) {

        Spo2hData spo2hData = new Spo2hData();
        // A shorter packet yields an Spo2hData with none of its fields set.
        if (value.length >= 4) {
            int[] data = VpBleByteUtil.byte2HexToIntArr(value);
            // Byte 0 is skipped. Byte 1 is the function state, byte 2 the device activity and byte
            // 3 the reading.
            spo2hData.setSpState(getSpstateEnum(data[1]));
            spo2hData.setDeviceState(getDevicestateEnum(data[2]));
            spo2hData.setValue(data[3]);
            int detectStatus = data[4];

            // 测量状态为1或2时表示正在测量，data[5]为测量进度
            if (detectStatus == 1 || detectStatus == 2) {
                spo2hData.setChecking(true);
                spo2hData.setCheckingProgress(data[5]);
            } else {
                spo2hData.setChecking(false);
            }

        }
        return spo2hData;

    }

    /**
     * Codes 0, 1 and 2 map to NOT_SUPPORT, OPEN and CLOSE. Any other code, such as 7, becomes
     * UNKONW.
     */
    private SPO2HStatus getSpstateEnum(int state) {
        if (state == 0) {
            return SPO2HStatus.NOT_SUPPORT;
        } else if (state == 1) {
            return SPO2HStatus.OPEN;
        } else if (state == 2) {
            return SPO2HStatus.CLOSE;
        } else {
            return SPO2HStatus.UNKONW;
        }

    }

    /**
     * Codes 0 to 5 map one to one in the order of the branches below. Any other code, such as 9,
     * falls back to FREE, the same as code 0.
     */
    private EDeviceStatus getDevicestateEnum(int state) {
        if (state == 0) {
            return EDeviceStatus.FREE;
        } else if (state == 1) {
            return EDeviceStatus.DETECT_BP;
        } else if (state == 2) {
            return EDeviceStatus.DETECT_HEART;
        } else if (state == 3) {
            return EDeviceStatus.DETECT_AUTO_FIVE;
        } else if (state == 4) {
            return EDeviceStatus.DETECT_SP;
        } else if (state == 5) {
            return EDeviceStatus.DETECT_FTG;
        } else {
            return EDeviceStatus.FREE;
        }

    }

    public enum SPO2HStatus {
        NOT_SUPPORT, CLOSE, OPEN, UNKONW
    }

}
