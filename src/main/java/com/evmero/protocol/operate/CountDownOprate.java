/*
 * Builds 20-byte countdown commands headed by 0xB2 for reading or setting a timer, and parses
 * 20-byte replies into CountDownData for the listener supplied with each reply. Outgoing byte 1
 * carries the mode constant, and setting also packs the ID, seconds and display mode. Replies give
 * the operation's success, a status, the ID, the watch and app second counts, and two flags.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class CountDownOprate extends VPOperateAbstarct {
    ICountDownListener countDowmDataListener;


    /**
     * Values written to byte 1 of a command: 0x01 sets, 0x02 reads and 0x00 cancels.
     */
    byte setting = 0x01;
    byte read = 0x02;
    byte cancel = 0x00;

    @Override
    public void readCountDownSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        //send
        super.send(getBytes(null, read), mClient, mac, bleWriteResponse);
    }

    @Override
    public void settingCountDownSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, CountDownSetting countDownSetting) {
        super.send(getBytes(countDownSetting, setting), mClient, mac, bleWriteResponse);
    }


    private byte[] getBytes(CountDownSetting countDownSetting, byte whatModle) {
        byte[] data = new byte[20];
        data[0] = (byte) 0xB2;
        data[1] = whatModle;
        // Read, cancel or a null setting leaves bytes 2 to 19 at zero, so only the header and mode
        // are sent.
        if ((whatModle == read) || ((whatModle == cancel)) || (countDownSetting == null)) {
        } else {
            // Only the low byte of the ID is sent, so IDs above 255 are cut to their low 8 bits.
            data[2] = VpBleByteUtil.loUint16((short) countDownSetting.getCountDownID());
            int secondWacth = countDownSetting.getCountDownSecond();
            // Elements 3, 2 and 1 of the intToBytes result fill bytes 3, 4 and 5, so element 0 is
            // never sent.
            data[3] = VpBleByteUtil.intToBytes(secondWacth)[3];
            data[4] = VpBleByteUtil.intToBytes(secondWacth)[2];
            data[5] = VpBleByteUtil.intToBytes(secondWacth)[1];

            // Byte 6 is 1 for a watch-run countdown with its UI open, 0 for one without the UI,
            // and 2 when the countdown is not run by the watch.
            if (countDownSetting.isTestByWatch()) {
                if (countDownSetting.isOpenWatchUI()) {
                    data[6] = 0x01;
                } else {
                    data[6] = 0x00;
                }
            } else {
                data[6] = 0x02;
            }
        }
        return data;
    }


    @Override
    public void handler(byte[] value, IListener iListener) {
        countDowmDataListener = (ICountDownListener) iListener;
        CountDownData countDownData = getCountDownData(value);
        countDowmDataListener.OnCountDownDataChange(countDownData);
    }


    public CountDownData getCountDownData(byte[] value) {
        CountDownData countDownData = new CountDownData();
        // Shorter replies, or a zero in byte 2, give a CountDownData with no status, ID or times
        // set; the zero case also marks it unsuccessful.
        if (value.length >= 20) {
            if (value[2] == (byte) 0x00) {
                countDownData.setOprateSuccess(false);
            } else {
                countDownData.setOprateSuccess(true);
                if (value[1] == (byte) 0x01) {
                    countDownData.setStatus(ECountDownStatus.COUNT_SETTING);
                } else if (value[1] == (byte) 0x02) {
                    countDownData.setStatus(ECountDownStatus.COUNT_READ);
                } else if (value[1] == (byte) 0x03) {
                    countDownData.setStatus(ECountDownStatus.COUNT_ING);
                } else if (value[1] == (byte) 0x04) {
                    countDownData.setStatus(ECountDownStatus.COUNT_END);
                } else {
                    countDownData.setStatus(ECountDownStatus.COUNT_READ);
                }
                int countDownId = VpBleByteUtil.byte2HexToIntArr(value)[3];
                countDownData.setCountDownID(countDownId);
                String[] valusStrs = VpBleByteUtil.byte2HexToStrArr(value);
                // The hex strings are joined most-significant first, in the order 6, 5, 4. With
                // two-digit entries, bytes 4 to 6 of 3C 00 00 give "00003C", which is 60. App
                // seconds come from bytes 10, 9 and 8 in the same way.
                String secondWatchStr = valusStrs[6] + valusStrs[5] + valusStrs[4];
                String secondAppStr = valusStrs[10] + valusStrs[9] + valusStrs[8];
                int secondWatch = Integer.valueOf(secondWatchStr, 16);
                int secondApp = Integer.valueOf(secondAppStr, 16);
                countDownData.setCountDownSecondWatch(secondWatch);
                countDownData.setCountDownSecondApp(secondApp);

                // Any non-zero byte 7 means the watch UI is open, but only exactly 0x01 in byte 11
                // means the countdown runs on the watch.
                countDownData.setOpenWatchUI(value[7] == (byte) 0x00 ? false : true);
                countDownData.setCountDownByWatch(value[11] == (byte) 0x01 ? true : false);
            }
        }
        return countDownData;
    }

}
