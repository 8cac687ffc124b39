/*
 * Encodes a long-seat setting into a seven-byte command, sends a fixed read command, and decodes
 * the device's replies. Both commands go out through the shared send of VPOperateAbstarct. Replies
 * reach handler, which turns them into a LongSeatData carrying an LSStatus and, for recognised
 * replies, the time window and threshold, and then passes it to the listener it was given.
 */
package com.evmero.protocol.operate;

import android.support.annotation.Nullable;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class LongSeatOperater extends VPOperateAbstarct {
    /**
     * Replaced by the listener of each handler call, so it only ever refers to the most recent
     * one.
     */
    ILongSeatDataListener longSeatDataListener;

    @Override
    public void settingLongSeat(BluetoothClient bluetoothClient, String address, BleWriteResponse orderResponse, LongSeatSetting longSeatSetting) {
        byte[] longseatTimeByte = getLongSeatTime(longSeatSetting);
        super.send(longseatTimeByte, bluetoothClient, address, orderResponse);
    }

    @Override
    public void readLongSeat(BluetoothClient bluetoothClient, String address, BleWriteResponse orderResponse) {
        VPLogger.i("闹钟操作-读取");
        super.send(VPProfile.LONG_SEAT_READ, bluetoothClient, address, orderResponse);
    }

    @Override
    public void handler(byte[] data, IListener iListener) {
        // The cast throws ClassCastException for any other IListener kind.
        longSeatDataListener =(ILongSeatDataListener)iListener;
        LongSeatData longSeatData = getLongSeatData(data);
        longSeatDataListener.onLongSeatDataChange(longSeatData);
    }

    @Nullable
    private LongSeatData getLongSeatData(byte[] data) {
        LongSeatData longSeatData=new LongSeatData();
        byte sts;
        // Replies shorter than eight bytes have no status byte, so they give UNKONW with every
        // other field left at its default.
        if(data.length<8){
            longSeatData.setStatus(LSStatus.UNKONW);
            return longSeatData;
        }
        // An eight-byte reply has the status code at index 7 and no open flag. Nine bytes or more
        // move the status to index 8 and put the open flag at index 7, where 1 means open.
        if(data.length<9){
            sts = data[7];
        }else {
            sts=data[8];
            boolean isOpen = data[7] == 1;
            longSeatData.setOpen(isOpen);
        }

        byte result = data[1];
        // A 0x10 at index 1 or 3 means unsupported. It takes priority over the status code and
        // leaves the time fields unfilled.
        if (data[1]==(byte)0x10 || data[3]== (byte) 0x10) {
            longSeatData.setStatus(LSStatus.UNSUPPORT);
        } else if (sts == 1 || sts == 0|| sts ==2) {
            // Index 1 is the result, 1 for success and 0 for failure, and it pairs with the status
            // code. For example, result 1 with status 2 gives READ_SUCCESS and result 0 with
            // status 1 gives OPEN_FAIL. Any other result gives UNKONW without time fields.
            if (result == 1 || result == 0) {
                if (sts == 1) {
                    if (result == 1) {
                        longSeatData.setStatus(LSStatus.OPEN_SUCCESS);
                    } else {
                        longSeatData.setStatus(LSStatus.OPEN_FAIL);
                    }
                }else if (sts == 0){
                    if (result == 1) {
                        longSeatData.setStatus(LSStatus.CLOSE_SUCCESS);
                    } else {
                        longSeatData.setStatus(LSStatus.CLOSE_FAIL);
                    }
                }else if (sts == 2){
                    if (result == 1) {
                        longSeatData.setStatus(LSStatus.READ_SUCCESS);
                    } else {
                        longSeatData.setStatus(LSStatus.READ_FAIL);
                    }
                }else{
                    longSeatData.setStatus(LSStatus.UNKONW);
                }
                // Indices 2 to 6 hold start hour, start minute, end hour, end minute and
                // threshold, the same order getLongSeatTime writes them at indices 1 to 5.
                int[] intArr = VpBleByteUtil.byte2HexToIntArr(data);
                longSeatData.setStartHour(intArr[2]);
                longSeatData.setStartMinute(intArr[3]);
                longSeatData.setEndHour(intArr[4]);
                longSeatData.setEndMinute(intArr[5]);
                longSeatData.setThreshold(intArr[6]);
            } else {
                longSeatData.setStatus(LSStatus.UNKONW);
            }
        } else {
            longSeatData.setStatus(LSStatus.UNKONW);
        }

        return longSeatData;
    }

    public enum LSStatus {
        OPEN_SUCCESS,OPEN_FAIL,CLOSE_SUCCESS,CLOSE_FAIL,READ_SUCCESS,READ_FAIL,UNSUPPORT,UNKONW
    }

    /**
     * The layout is a 0xE1 header, then start hour, start minute, end hour, end minute, threshold
     * and the open flag (1 or 0), one byte each.
     */
    public byte[] getLongSeatTime(LongSeatSetting longSeatSetting){
        byte[] bytes=new byte[7];
        bytes[0]=(byte)0xE1;

        int startH=longSeatSetting.getStartHour();
        int startM=longSeatSetting.getStartMiute();
        int endH=longSeatSetting.getEndHour();
        int endM=longSeatSetting.getEndMinute();
        int al=longSeatSetting.getThreshold();
        int open=longSeatSetting.isOpen()?1:0;

        bytes[1]= VpBleByteUtil.intToBytes(startH)[3];
        bytes[2]= VpBleByteUtil.intToBytes(startM)[3];
        bytes[3]= VpBleByteUtil.intToBytes(endH)[3];
        bytes[4]= VpBleByteUtil.intToBytes(endM)[3];
        bytes[5]= VpBleByteUtil.intToBytes(al)[3];
        bytes[6]= VpBleByteUtil.intToBytes(open)[3];
        return bytes;
    }
}
