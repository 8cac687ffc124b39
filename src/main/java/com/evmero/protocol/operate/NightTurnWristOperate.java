/*
 * Builds the byte commands that switch night-time wrist turning on or off, with or without a time
 * window and sensitivity, and turns the watch's reply into a NightTurnWristeData for a listener.
 * The three settingNightTurnWrist variants and readNightTurnWrist each pass one packet to the
 * inherited send. The reply comes back through handler(byte[], IListener), which stores the
 * listener in a field and then calls handler(byte[]) to parse and deliver the data. A reply of
 * three bytes or less is read as the old format: it has no time fields and gets a fixed 8:00 to
 * 22:00 window.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.model.datas.NightTurnWristeData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class NightTurnWristOperate extends VPOperateAbstarct {

    /**
     * Sends one of two fixed VPProfile commands, chosen by open, with no time window. The watch's
     * answer arrives later through handler, not through this call.
     */
    @Override
    public void settingNightTurnWrist(BluetoothClient mClient, String address, BleWriteResponse response, boolean open) {
        if (open) {
            super.send(VPProfile.NIGHT_TURN_OPEN, mClient, address, response);
        } else {
            super.send(VPProfile.NIGHT_TURN_CLOSE, mClient, address, response);
        }

    }

    /**
     * Sends the six-byte packet from getNighTurnVlaue(open, startTime, endTime). Neither time may
     * be null, because both are read while the packet is built.
     */
    @Override
    public void settingNightTurnWrist(BluetoothClient mClient, String address, BleWriteResponse response, boolean open, TimeData startTime, TimeData endTime) {
        super.send(getNighTurnVlaue(open, startTime, endTime), mClient, address, response);
    }

    /**
     * Same as the time-window variant, but the packet carries the setting's sensitivity level as a
     * seventh byte.
     */
    @Override
    public void settingNightTurnWrist(BluetoothClient mClient, String address, BleWriteResponse response, NightTurnWristSetting setting) {
        super.send(getNighTurnVlaue(setting), mClient, address, response);
    }

    @Override
    public void readNightTurnWrist(BluetoothClient mClient, String address, BleWriteResponse response) {
        VPLogger.e("readNightTurnWrist=" + VpBleByteUtil.byte2HexForShow(VPProfile.NIGHT_TURN_READ));
        super.send(VPProfile.NIGHT_TURN_READ, mClient, address, response);
    }

    /**
     * Written by handler(byte[], IListener) and read by handler(byte[]). If handler(byte[]) runs
     * before any two-argument call, this field is still null and the delivery fails.
     */
    INightTurnWristeDataListener nightTurnWristeDataListener;

    /**
     * The cast throws ClassCastException if the listener does not implement
     * INightTurnWristeDataListener. The field is set before parsing, so later one-argument calls
     * reuse this listener.
     */
    @Override
    public void handler(byte[] data, IListener listener) {
        nightTurnWristeDataListener = (INightTurnWristeDataListener) listener;
        handler(data);
    }

    /**
     * Packet layout: 0xAA, then the open flag (0x01 or 0x00), start hour, start minute, end hour,
     * end minute. Each time field is the element at index 3 of VpBleByteUtil.intToBytes for that
     * value.
     */
    private byte[] getNighTurnVlaue(boolean open, TimeData startTime, TimeData endTime) {
        byte[] NIGHT_TURN_VILUE = new byte[6];
        NIGHT_TURN_VILUE[0] = (byte) 0xaa;
        if (open) {
            NIGHT_TURN_VILUE[1] = 0x01;
        } else {
            NIGHT_TURN_VILUE[1] = 0x00;
        }
        NIGHT_TURN_VILUE[2] = VpBleByteUtil.intToBytes(startTime.getHour())[3];
        NIGHT_TURN_VILUE[3] = VpBleByteUtil.intToBytes(startTime.getMinute())[3];

        NIGHT_TURN_VILUE[4] = VpBleByteUtil.intToBytes(endTime.getHour())[3];
        NIGHT_TURN_VILUE[5] = VpBleByteUtil.intToBytes(endTime.getMinute())[3];
        return NIGHT_TURN_VILUE;
    }

    private byte[] getNighTurnVlaue(NightTurnWristSetting setting) {
        byte[] NIGHT_TURN_VILUE = new byte[7];
        NIGHT_TURN_VILUE[0] = (byte) 0xaa;
        if (setting.isOpen()) {
            NIGHT_TURN_VILUE[1] = 0x01;
        } else {
            NIGHT_TURN_VILUE[1] = 0x00;
        }
        NIGHT_TURN_VILUE[2] = VpBleByteUtil.intToBytes(setting.getStartTime().getHour())[3];
        NIGHT_TURN_VILUE[3] = VpBleByteUtil.intToBytes(setting.getStartTime().getMinute())[3];

        NIGHT_TURN_VILUE[4] = VpBleByteUtil.intToBytes(setting.getEndTime().getHour())[3];
        NIGHT_TURN_VILUE[5] = VpBleByteUtil.intToBytes(setting.getEndTime().getMinute())[3];
        // The level byte is filled in the same way as the time bytes.
        NIGHT_TURN_VILUE[6] = VpBleByteUtil.intToBytes(setting.getLevel())[3];//灵敏度
        return NIGHT_TURN_VILUE;
    }

    @Override
    public void handler(byte[] data) {
        NightTurnWristeData nightTurnWristeData = getNightTurnWristeData(data);
        nightTurnWristeDataListener.onNightTurnWristeDataChange(nightTurnWristeData);

    }

    /**
     * The old-format check runs on every read. It controls support for custom times, where the
     * status byte is found, whether times are read or defaulted, and whether a level is read.
     */
    private NightTurnWristeData getNightTurnWristeData(byte[] data) {
        NightTurnWristeData nightTurnWristeData = new NightTurnWristeData();
        nightTurnWristeData.setSupportCustomSettingTime(!isOldVersion(data));

        NTStatus operateStatus = getOperateReturnStatus(data);
        nightTurnWristeData.setOprateStauts(operateStatus);

        boolean nightStatus = getNightStatus(data);
        nightTurnWristeData.setNightTureWirsteStatusOpen(nightStatus);

        int[] time = getTime(data);
        TimeData startTimeData = new TimeData(time[0], time[1]);
        TimeData endTimeData = new TimeData(time[2], time[3]);

        nightTurnWristeData.setStartTime(startTimeData);
        nightTurnWristeData.setEndTime(endTimeData);
        int[] intArr = VpBleByteUtil.byte2HexToIntArr(data);

        // Level and default level are set only for a new-format reply whose int array has more
        // than 10 entries, so at least 11. In every other case they are left untouched.
        if (!isOldVersion(data) && intArr.length >10){
            nightTurnWristeData.setLevel(intArr[8]);
            nightTurnWristeData.setDefaultLevel(intArr[9]);
        }

        return nightTurnWristeData;
    }

    /**
     * Reads data[1]: 0x01 gives SUCCESS and 0x00 gives FAIL. Any other byte, or a reply shorter
     * than two bytes, gives UNKONW.
     */
    public NTStatus getOperateReturnStatus(byte[] data) {
        if (data.length < 2) {
            return NTStatus.UNKONW;
        }
        byte value = data[1];
        if (value != (byte) 0x01 && value != (byte) 0x00) {
            return NTStatus.UNKONW;
        }

        return value == (byte) 0x01 ? NTStatus.SUCCESS : NTStatus.FAIL;

    }

    private boolean getNightStatus(byte[] data) {

        // The old path reads data[2], so it needs at least 3 bytes. The new path reads data[7], so
        // it needs at least 8.
        return isOldVersion(data) ? getOldNightStatus(data[2]) : getUpdateNightStatus(data[7]);
    }

    private boolean isOldVersion(byte[] data) {
        // The length alone decides the format. For example, a 3-byte reply is old and a 4-byte
        // reply is new.
        if (data.length <= 3) {
            return true;
        } else {
            return false;
        }
    }


    private int[] getTime(byte[] data) {
        int[] WRIST_ARMSCREEN_SET_INFO = VpBleByteUtil.byte2HexToIntArr(data);
        int[] time = new int[4];
        // Old-format replies carry no window, so a fixed 8:00 to 22:00 is reported instead.
        if (isOldVersion(data)) {//旧的手环
            time[0] = 8;
            time[1] = 0;
            time[2] = 22;
            time[3] = 0;
        } else {
            // Entries 3 to 6 hold start hour, start minute, end hour and end minute, in that
            // order.
            time[0] = WRIST_ARMSCREEN_SET_INFO[3];
            time[1] = WRIST_ARMSCREEN_SET_INFO[4];
            time[2] = WRIST_ARMSCREEN_SET_INFO[5];
            time[3] = WRIST_ARMSCREEN_SET_INFO[6];
        }
        return time;

    }


    /**
     * 适用老版本的情况
     */
    private boolean getOldNightStatus(byte data) {
        // Only 0x01 means open. Both 0x00 and any unexpected byte give false.
        boolean isOpen = false;
        if (data == (byte) 0x01 || data == (byte) 0x00) {
            isOpen = data == (byte) 0x01 ? true : false;
        }
        return isOpen;
    }

    /**
     * 适用新版本的情况
     */
    private boolean getUpdateNightStatus(byte value) {
        // In the new format 0x01 is open and 0x02 is closed. Any other byte also gives false.
        boolean isOpen = false;
        if (value == (byte) 0x01 || value == (byte) 0x02) {
            isOpen = value == (byte) 0x01 ? true : false;
        }
        return isOpen;
    }

    public enum NTStatus {
        SUCCESS, FAIL, UNKONW
    }
}
