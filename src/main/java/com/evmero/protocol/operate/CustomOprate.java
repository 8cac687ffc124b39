/*
 * Encodes read and write requests for the preferences into 20-byte packets, sends them through the
 * inherited send, and decodes the device's reply into a CustomSettingData. handler(value,
 * iListener) stores the listener that later replies are reported to, and successful replies are
 * also handed to VpSpSaveUtil. Command and reply share one byte code, mapped by the two getByte
 * methods and getStatus.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VPLogger;

/**
 * 个性化设置
 * 命令：[0]B8 [1]1设置/2读取 [2]公制 [3]24小时制 [4]自动心率 [5]自动血压 [6..14]其余开关
 * 回复：[0]B8 [1]1成功/0失败 [2]1设置/2读取 [3..15]同上13项 [16]皮肤等级
 * 每项：0不支持，1打开，2关闭
 */
public class CustomOprate extends VPOperateAbstarct {
    private static final byte OPRATE_SETTING = 1;
    private static final byte OPRATE_READ = 2;
    private ICustomSettingDataListener customSettingDataListener;

    @Override
    public void readCustomSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        // Only the header and the read opcode are set; the other 18 bytes stay 0.
        byte[] cmd = new byte[20];
        cmd[0] = VPProfile.HEAD_CUSTOM_SETTING;
        cmd[1] = OPRATE_READ;
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    @Override
    public void changeCustomSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, CustomSetting cs) {
        VPLogger.i("个性化设置=" + cs);
        byte[] cmd = new byte[20];
        cmd[0] = VPProfile.HEAD_CUSTOM_SETTING;
        cmd[1] = OPRATE_SETTING;
        // Without metric support this byte is 0 and isMetric is ignored.
        cmd[2] = cs.isHaveMetricSystem() ? getByte(cs.isMetric()) : 0;
        cmd[3] = getByte(cs.is24Hour());
        cmd[4] = getByte(cs.isOpenAutoHeartDetect());
        cmd[5] = getByte(cs.isOpenAutoBpDetect());
        EFunctionStatus[] functions = cs.getFunctions();
        // Writes the nine items from getFunctions into bytes 6 to 14 in array order; a null item
        // becomes 0.
        for (int i = 0; i < functions.length; i++) {
            cmd[6 + i] = getByte(functions[i]);
        }
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * Booleans never map to 0, so the four boolean bytes always send an explicit open or close.
     */
    private byte getByte(boolean isOpen) {
        return (byte) (isOpen ? 1 : 2);
    }

    /**
     * Anything other than the two supported states becomes 0, whether it is UNSUPPORT or a null
     * left by CustomSetting's short constructor.
     */
    private byte getByte(EFunctionStatus status) {
        if (status == EFunctionStatus.SUPPORT_OPEN) {
            return 1;
        } else if (status == EFunctionStatus.SUPPORT_CLOSE) {
            return 2;
        }
        return 0;
    }

    /**
     * Inverse of getByte(EFunctionStatus) for 1 and 2; any other byte, negative ones included,
     * reads as UNSUPPORT.
     */
    private EFunctionStatus getStatus(byte value) {
        switch (value) {
            case 1:
                return EFunctionStatus.SUPPORT_OPEN;
            case 2:
                return EFunctionStatus.SUPPORT_CLOSE;
            default:
                return EFunctionStatus.UNSUPPORT;
        }
    }

    @Override
    public void handler(byte[] value, IListener iListener) {
        // The cast requires an ICustomSettingDataListener, and the listener is kept so later calls
        // of handler(byte[]) reuse it.
        customSettingDataListener = (ICustomSettingDataListener) iListener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        CustomSettingData data = getCustomSettingData(value);
        // The listener hears every decoded reply, including failures and UNKNOW.
        if (customSettingDataListener != null) {
            customSettingDataListener.OnSettingDataChange(data);
        }
        // Only successful reads or writes are saved, so failed or short replies are never passed
        // on for saving.
        if (data.getStatus() == DCStatus.SETTING_SUCCESS || data.getStatus() == DCStatus.READ_SUCCESS) {
            VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceFuctionB8(data);
        }
    }

    private CustomSettingData getCustomSettingData(byte[] value) {
        CustomSettingData data = new CustomSettingData();
        // 17 bytes are needed because byte 16 is the last one read.
        if (value.length < 17) {
            VPLogger.e("个性化设置数据长度有误");
            data.setStatus(DCStatus.UNKNOW);
            return data;
        }
        // Reply byte 2 echoes the opcode: bytes B8 01 02 give READ_SUCCESS, and B8 00 01 give
        // SETTING_FAIL.
        boolean success = value[1] == 1;
        if (value[2] == OPRATE_SETTING) {
            data.setStatus(success ? DCStatus.SETTING_SUCCESS : DCStatus.SETTING_FAIL);
        } else if (value[2] == OPRATE_READ) {
            data.setStatus(success ? DCStatus.READ_SUCCESS : DCStatus.READ_FAIL);
        } else {
            data.setStatus(DCStatus.UNKNOW);
        }
        data.setHaveMetricSystem(value[3] != 0);
        data.setMetricSystemValue(value[3] == 1);
        data.setIs24Hour(value[4] == 1);
        data.setAutoHeartDetect(getStatus(value[5]));
        data.setOpenAutoHeartDetect(value[5] == 1);
        data.setAutoBpDetect(getStatus(value[6]));
        data.setOpenAutoBpDetect(value[6] == 1);
        data.setSportOverRemain(getStatus(value[7]));
        data.setVoiceBpHeart(getStatus(value[8]));
        data.setFindPhoneUi(getStatus(value[9]));
        data.setSecondsWatch(getStatus(value[10]));
        data.setLowSpo2hRemain(getStatus(value[11]));
        data.setSkin(getStatus(value[12]));
        data.setAutoIncall(getStatus(value[13]));
        data.setAutoHrv(getStatus(value[14]));
        data.setDisconnectRemind(getStatus(value[15]));
        data.setSkinLevel(value[16]);
        return data;
    }

    public enum DCStatus {
        SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL, UNKNOW
    }
}
