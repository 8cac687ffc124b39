/*
 * Sends one combined setting command to the device and decodes the reply. settingAllset packs an
 * AllSetSetting into a 20-byte command with header 0xB3 and writes it through the base send
 * method. Replies come in through handler(data, filter), which stores the listener and then
 * delegates. getAllsettingData turns replies of at least 20 bytes into AllSetData, taking the
 * status from getAllSettingStatus and the type from getType.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.model.datas.AllSetData;
import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class AllSetOperater extends VPOperateAbstarct {
    /**
     * Set by the two-argument handler; the one-argument handler reads it without a null check, so
     * that call must come first.
     */
    IAllSetDataListener allSetDataListener;

    @Override
    public void settingAllset(BluetoothClient bluetoothClient, String address, BleWriteResponse bleWriteResponse, AllSetSetting allSetSetting) {
        byte[] alarmCmd = getAllSettingCmd(allSetSetting);
        super.send(alarmCmd, bluetoothClient, address, bleWriteResponse);
    }

    @Override
    public void handler(byte[] data, IListener filter) {
        this.allSetDataListener = (IAllSetDataListener) filter;
        handler(data);
    }

    /**
     * Bytes 0 to 7 hold the header, type, operation, start hour and minute, end hour and minute,
     * and open state. Each value is element 3 of the VpBleByteUtil.intToBytes array, and bytes 8
     * to 19 stay zero.
     */
    private byte[] getAllSettingCmd(AllSetSetting allSetSetting) {
        byte[] setting = new byte[20];
        setting[0] = (byte) 0xB3;
        setting[1] = VpBleByteUtil.intToBytes(getTypeCmd(allSetSetting.getType()))[3];
        setting[2] = VpBleByteUtil.intToBytes(allSetSetting.getOprate())[3];
        setting[3] = VpBleByteUtil.intToBytes(allSetSetting.getStartHour())[3];
        setting[4] = VpBleByteUtil.intToBytes(allSetSetting.getStartMinute())[3];
        setting[5] = VpBleByteUtil.intToBytes(allSetSetting.getEndHour())[3];
        setting[6] = VpBleByteUtil.intToBytes(allSetSetting.getEndMinute())[3];
        setting[7] = VpBleByteUtil.intToBytes(allSetSetting.getOpenState())[3];
        return setting;
    }

    @Override
    public void handler(byte[] data) {
        AllSetData allsettingData = getAllsettingData(data);
        // A frame shorter than 20 bytes gives null, so the listener is not called for it.
        if (allsettingData != null) {
            allSetDataListener.onAllSetDataChangeListener(allsettingData);
        }
    }

    /**
     * The switch has only a default branch, so every type is encoded as 0.
     */
    private byte getTypeCmd(EAllSetType type) {
        int typeCmd = 0;
        switch (type) {
            default:
                break;
        }
        return (byte) typeCmd;
    }

    private AllSetData getAllsettingData(byte[] data) {
        // Frames under 20 bytes are dropped without notifying anyone.
        if (data.length < 20) {
            return null;
        }
        int[] realData = VpBleByteUtil.byte2HexToIntArr(data);
        EAllSetStatus status = getAllSettingStatus(data);
        EAllSetType eType = getType(data[2]);
        int starthour = realData[3];
        int startminu = realData[4];
        int endhour = realData[5];
        int endminu = realData[6];
        // Byte 8 is passed on as the combined value. The constructor takes the fields in the order
        // written below, with the start hour after the open value.
        int opencmd = realData[7];
        int combind = realData[8];
        AllSetData allSetData = new AllSetData(eType, startminu, endhour, endminu, opencmd, starthour, status, combind);
        return allSetData;
    }

    /**
     * The incoming byte is not inspected: every value gives SPO2H_NIGHT_AUTO_DETECT.
     */
    private EAllSetType getType(byte data) {
        EAllSetType type = EAllSetType.SPO2H_NIGHT_AUTO_DETECT;
        switch (data) {
            default:
                type = EAllSetType.SPO2H_NIGHT_AUTO_DETECT;
                break;

        }
        return type;
    }

    /**
     * Derives the status from byte 3 (0 for a set reply, 1 for a read reply) and byte 1 (1 for
     * success, anything else for failure). For example, byte 3 = 1 with byte 1 = 0 gives
     * READ_FAIL.
     */
    private static EAllSetStatus getAllSettingStatus(byte[] allSetData) {
        // Frames under 9 bytes give UNKONW and are not inspected further.
        if (allSetData.length < 9) {
            return EAllSetStatus.UNKONW;
        }
        EAllSetStatus status = EAllSetStatus.UNKONW;
        byte resultType = allSetData[1];//结果
        byte commonType = allSetData[3];//响应
        if (commonType == 0) {//设置
            if (resultType == 1) {
                status = EAllSetStatus.SETTING_SUCCESS;
            } else {
                status = EAllSetStatus.SETTING_FAIL;
            }

        } else if (commonType == 1) {//读取
            if (resultType == 1) {
                status = EAllSetStatus.READ_SUCCESS;
            } else {
                status = EAllSetStatus.READ_FAIL;
            }

        }
        // Any value of byte 3 other than 0 or 1 leaves the status as UNKONW.
        return status;
    }


}
