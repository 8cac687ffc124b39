/*
 * Sends sport-mode commands to a band and turns its replies into state objects for a listener. The
 * start, stop and read calls each build a 20-byte packet with 0xd5 in byte 0 and 1, 0 or 2 in byte
 * 1, then hand it to the inherited send. Replies enter through the two-argument handler, which
 * stores the listener before the one-argument handler parses bytes 1 to 3 and notifies it. A reply
 * must therefore arrive through the two-argument form first.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.model.datas.SportModelStateData;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.enums.ESportModelStateStauts;
import com.evmero.protocol.util.VpBleByteUtil;

public class SportModelSportOperater extends VPOperateAbstarct {

    /**
     * Set only by the two-argument handler and reused by later one-argument calls, so it holds the
     * listener that came with the most recent such reply.
     */
    private ISportModelStateListener sportModeStateDataListener;

    @Override
    public void startSportModel(BluetoothClient mClient, String address,
                                BleWriteResponse mBleWriteResponse) {
        super.send(getSportModelCmd(1), mClient, address, mBleWriteResponse);
    }

    @Override
    public void stopSportModel(BluetoothClient mClient, String address, BleWriteResponse mBleWriteResponse) {
        super.send(getSportModelCmd(0), mClient, address, mBleWriteResponse);
    }

    @Override
    public void readSportModelState(BluetoothClient mClient, String address, BleWriteResponse mBleWriteResponse) {
        super.send(getSportModelCmd(2), mClient, address, mBleWriteResponse);
    }

    /**
     * Bytes 2 to 19 stay zero from array initialisation. The reply carries the same code in its
     * byte 1: 1 for open, 0 for close, 2 for read.
     */
    public byte[] getSportModelCmd(int value) {
        byte[] byteArr = new byte[20];
        byteArr[0] = (byte) 0xd5;
        byteArr[1] = VpBleByteUtil.loUint16((short) value);
        return byteArr;
    }


    @Override
    public void handler(byte[] value, IListener listener) {
        sportModeStateDataListener = (ISportModelStateListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        SportModelStateData sportData = getReturnStep(value);
        sportModeStateDataListener.onSportModelStateChange(sportData);
    }

    /**
     * A reply shorter than 20 bytes yields an object with neither status set. Example: a reply
     * starting d5 01 01 00 gives OPEN_SUCCESS and DEVICE_FREE.
     */
    private SportModelStateData getReturnStep(byte[] valueByte) {
        SportModelStateData sportData = new SportModelStateData();
        if (valueByte.length >= 20) {
            byte isStart = valueByte[1];
            byte startStatus = valueByte[2];
            ECheckWear oprateStauts = getOprateStauts(isStart, startStatus);
            byte deviceStauts = valueByte[3];
            ESportModelStateStauts state = getDeviceState(deviceStauts);
            sportData.setOprateStauts(oprateStauts);
            sportData.setDeviceStauts(state);
        }
        return sportData;
    }

    private boolean isStart(byte isStart) {
        return isStart == (byte) 0x01;
    }

    /**
     * Byte 1 picks the operation and byte 2 its outcome, 1 for success and 0 for failure; any
     * other pair, such as 02 with 03, falls through to UNKONW.
     */
    private ECheckWear getOprateStauts(byte isStart, byte startStatus) {
        if (isStart == (byte) 0x01 && startStatus == (byte) 0x01) {
            return ECheckWear.OPEN_SUCCESS;
        } else if (isStart == (byte) 0x01 && startStatus == (byte) 0x00) {
            return ECheckWear.OPEN_FAIL;
        } else if (isStart == (byte) 0x00 && startStatus == (byte) 0x01) {
            return ECheckWear.CLOSE_SUCCESS;
        } else if (isStart == (byte) 0x00 && startStatus == (byte) 0x00) {
            return ECheckWear.CLOSE_FAIL;
        } else if (isStart == (byte) 0x02 && startStatus == (byte) 0x01) {
            return ECheckWear.READ_SUCCESS;
        } else if (isStart == (byte) 0x02 && startStatus == (byte) 0x00) {
            return ECheckWear.READ_FAIL;
        }
        return ECheckWear.UNKONW;
    }

    /**
     * Codes 0 to 2 map to free, started before and busy; any other byte gives UNKNOW.
     */
    private ESportModelStateStauts getDeviceState(byte state) {
        if (state == 0x00) {
            return ESportModelStateStauts.DEVICE_FREE;
        } else if (state == 0x01) {
            return ESportModelStateStauts.DEVICE_HAD_START_BEFORE;
        } else if (state == 0x02) {
            return ESportModelStateStauts.DEVICE_BUSY;
        }
        return ESportModelStateStauts.UNKNOW;
    }


}
