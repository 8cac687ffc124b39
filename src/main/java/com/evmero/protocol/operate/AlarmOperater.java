/*
 * Configures and reads a device's three alarms over Bluetooth LE. settingAlarm packs a list of
 * AlarmSetting into an 11-byte command through getAlarmCmd, and readAlarm sends a fixed read
 * command. Device replies come in through handler(data, filter), which stores the listener before
 * decoding. getAlarmData turns a reply into an AlarmData holding a status and three AlarmSetting
 * entries. Alarm times travel as minutes since midnight in the model and as an hour byte plus a
 * minute byte on the wire.
 */
package com.evmero.protocol.operate;

import android.support.annotation.Nullable;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IAlarmDataListener;
import com.evmero.protocol.model.datas.AlarmData;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

public class AlarmOperater extends VPOperateAbstarct {
    /**
     * Set on each call of the two-argument handler; the one-argument handler and getAlarmData call
     * it without a null check, so a listener must have been stored first.
     */
    IAlarmDataListener alarmDataListener;

    @Override
    public void settingAlarm(BluetoothClient bluetoothClient, String address, BleWriteResponse bleWriteResponse, List<AlarmSetting> alarmSettingList) {
        byte[] alarmCmd = getAlarmCmd(alarmSettingList);
        super.send(alarmCmd, bluetoothClient, address, bleWriteResponse);
    }

    @Override
    public void readAlarm(BluetoothClient bluetoothClient, String address, BleWriteResponse bleWriteResponse) {
        VPLogger.i("闹钟操作-读取");
        super.send(VPProfile.ALARM_READ, bluetoothClient, address, bleWriteResponse);
    }

    @Override
    public void handler(byte[] data, IListener filter) {
        this.alarmDataListener = (IAlarmDataListener) filter;
        // Delegates after storing the listener so that decoding and notification share the same
        // path.
        handler(data);
    }

    @Override
    public void handler(byte[] data) {
        // A null result means getAlarmData has already notified the listener with an UNKONW
        // status, so skipping here avoids a second notification.
        AlarmData alarmData = getAlarmData(data);
        if (alarmData != null) {
            alarmDataListener.onAlarmDataChangeListener(alarmData);
        }
    }

    @Nullable
    private AlarmData getAlarmData(byte[] data) {
        AlarmData alarmData = new AlarmData();
        List<AlarmSetting> alarmSettingList = new ArrayList<>();
        alarmData.setAlarmSettingList(alarmSettingList);
        // Replies shorter than 12 bytes are reported as UNKONW with an empty alarm list; they are
        // not parsed.
        if (data.length < 12) {
            alarmData.setStatus(AOStatus.UNKONW);
            alarmDataListener.onAlarmDataChangeListener(alarmData);
            return null;
        }
        // Byte 11 says which request this answers (1 for a set, 6 for a read), and byte 1 holds
        // the outcome (1 for success, 0 for failure).
        byte commonType = data[11];//响应
        byte resultType = data[1];//结果
        // Any other outcome byte ends parsing early, and the listener still receives an UNKONW
        // status.
        if (!(resultType == 1 || resultType == 0)) {
            alarmData.setStatus(AOStatus.UNKONW);
            alarmDataListener.onAlarmDataChangeListener(alarmData);
            return null;
        }

        if (commonType == 1) {//设置
            if (resultType == 1) {
                alarmData.setStatus(AOStatus.SETTING_SUCCESS);
            } else {
                alarmData.setStatus(AOStatus.SETTING_FAIL);
            }

        } else if (commonType == 6) {//读取
            if (resultType == 1) {
                alarmData.setStatus(AOStatus.READ_SUCCESS);

            } else {
                alarmData.setStatus(AOStatus.READ_FAIL);
            }

        } else {
            // An unknown request byte still falls through to alarm parsing below, so the list is
            // filled even when the status is UNKONW.
            alarmData.setStatus(AOStatus.UNKONW);
        }
        // Each alarm in the reply occupies three entries (hour, minute, on flag), at 2 to 4, 5 to
        // 7 and 8 to 10. This is one position later than in the outgoing command, because byte 1
        // carries the outcome.
        int[] alarms2Hex = VpBleByteUtil.byte2HexToIntArr(data);

        boolean firstState = alarms2Hex[4] == 1 ? true : false;
        boolean secondState = alarms2Hex[7] == 1 ? true : false;
        boolean thirdState = alarms2Hex[10] == 1 ? true : false;
        // Converts back to minutes since midnight, for example hour 7 and minute 30 give 7 * 60 +
        // 30 = 450.
        int firstTime = alarms2Hex[2] * 60 + alarms2Hex[3];
        AlarmSetting firtSetting = new AlarmSetting(firstTime, firstState);

        int secondTime = alarms2Hex[5] * 60 + alarms2Hex[6];
        AlarmSetting secondSetting = new AlarmSetting(secondTime, secondState);

        int thirduTime = alarms2Hex[8] * 60 + alarms2Hex[9];
        AlarmSetting thirdSetting = new AlarmSetting(thirduTime, thirdState);
        alarmSettingList.add(firtSetting);
        alarmSettingList.add(secondSetting);
        alarmSettingList.add(thirdSetting);
        alarmData.setAlarmSettingList(alarmSettingList);
        return alarmData;
    }

    /**
     * Builds the 11-byte set command: 0xAB header, three groups of hour, minute and on flag in
     * bytes 1 to 9, and 1 in byte 10.
     */
    public byte[] getAlarmCmd(List<AlarmSetting> alarmSettingList) {
        byte[] alarmCmd = new byte[11];
        alarmCmd[0] = (byte) 0xAB;
        // Any list that does not hold exactly three alarms yields only the header followed by ten
        // zero bytes.
        if (alarmSettingList.size() != 3) return alarmCmd;
        for (int i = 0; i < alarmSettingList.size(); i++) {
            int openState;
            if (alarmSettingList.get(i).isOpen()) {
                openState = 1;
            } else {
                openState = 0;
            }
            // Splits minutes since midnight, for example 450 gives hour 7 and minute 30. Each
            // value is written as element 3 of the array that VpBleByteUtil.intToBytes returns, so
            // it fills one byte.
            int hour = alarmSettingList.get(i).getAlarmTime() / 60;
            int minute = alarmSettingList.get(i).getAlarmTime() % 60;
            if (i == 0) {
                alarmCmd[1] = VpBleByteUtil.intToBytes(hour)[3];
                alarmCmd[2] = VpBleByteUtil.intToBytes(minute)[3];
                alarmCmd[3] = (byte) openState;
            }
            if (i == 1) {
                alarmCmd[4] = VpBleByteUtil.intToBytes(hour)[3];
                alarmCmd[5] = VpBleByteUtil.intToBytes(minute)[3];
                alarmCmd[6] = (byte) openState;
            }
            if (i == 2) {
                alarmCmd[7] = VpBleByteUtil.intToBytes(hour)[3];
                alarmCmd[8] = VpBleByteUtil.intToBytes(minute)[3];
                alarmCmd[9] = (byte) openState;
            }


            // Written on every pass of the loop with the same value, so byte 10 ends as 1 whenever
            // the list has three alarms.
            alarmCmd[10] = (byte) 1;

        }
        return alarmCmd;
    }

    /**
     * Statuses given to the listener. Set and read replies map to their success or failure values,
     * and anything else maps to UNKONW.
     */
    public enum AOStatus {
        SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL, UNKONW
    }

}
