/*
 * Starts and stops a fatigue test by sending fixed packets from VPProfile, then turns each reply
 * into a FatigueData that goes to the stored IFatigueDataListener.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.model.datas.FatigueData;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;

/**
 * 疲劳度测试
 * 回复：[1]进度0-100 [2]疲劳度
 */
public class FatigueOperater extends VPOperateAbstarct {
    private IFatigueDataListener fatigueDataListener;

    @Override
    public void startDetectFatigue(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.FATIGUE_OPEN, mClient, mac, bleWriteResponse);
    }

    @Override
    public void stopDetectFatigue(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.FATIGUE_CLOSE, mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener iListener) {
        // Stored so later calls of handler(byte[]) report to the same listener.
        fatigueDataListener = (IFatigueDataListener) iListener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        // Three bytes are needed because byte 2 is read.
        if (value.length < 3) {
            VPLogger.e("疲劳度数据长度有误");
            return;
        }
        FatigueData fatigueData = new FatigueData();
        // Masking with 0xff reads the byte as unsigned, so 0xC8 gives 200 rather than -56.
        fatigueData.setProgress(value[1] & 0xff);
        fatigueData.setValue(value[2] & 0xff);
        // Called without a null check, so a listener must first have been supplied through the
        // two-argument handler.
        fatigueDataListener.onFatigueDataListener(fatigueData);
    }
}
