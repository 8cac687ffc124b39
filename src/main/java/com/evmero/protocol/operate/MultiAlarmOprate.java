/*
 * Builds 20-byte alarm commands headed by 0xB9 to read, set and clear a device's alarm list, and
 * turns the device's replies into EMultiAlarmOprate outcomes. Along the way it keeps the
 * per-address alarm store in MultiAlarmSp in step. A read command carries a CRC16 over the app's
 * alarms, which is kept in CRC so the reply can be compared. A matching CRC leaves the stored list
 * as it is. A different one makes the replies arrive in packets, which are buffered in
 * readAlarmList and saved when the final packet arrives. handler wraps handlerMultiAlarm and
 * passes the stored list for the address to the caller's listener for most outcomes.
 */
package com.evmero.protocol.operate;

import android.content.Context;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.util.Alarm2Util;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.MultiAlarmSp;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiAlarmOprate extends VPOperateAbstarct {
    /**
     * These operation codes go into command byte 1. Replies carry them at byte 4, where
     * handlerMultiAlarm treats 2 as read, 1 as setting and 0 as clear.
     */
    public byte oprate_setting = 0x01;
    public static final byte oprate_read = 0x02;
    public byte oprate_clear = 0x00;
    /**
     * Holds the two CRC bytes from the last getMultiReadCmd. handlerMultiAlarm compares read
     * replies against them at bytes 18 and 19, so a read command must be built before any read
     * reply is handled.
     */
    private byte[] CRC;
    private String mac;
    /**
     * Set by readMultiAlarm and called from getCrcByte for each one-time alarm that has passed, so
     * it must be set before getMultiReadCmd meets such an alarm.
     */
    IAlarm2DataReadListener multiAlarmDataListener;
    /**
     * Buffers the packets of a read whose CRC differed. They stay here after being saved, until
     * clearMultAlarm empties the list.
     */
    private List<byte[]> readAlarmList=new ArrayList<>();

    @Override
    public void readMultiAlarm(BluetoothClient bluetoothClient, String address, BleWriteResponse orderResponse,
                               List<Alarm2Setting> multiAlarmSetting, IAlarm2DataReadListener multiAlarmDataListener) {
        this.multiAlarmDataListener = multiAlarmDataListener;
        // Building the read command also switches off passed one-time alarms in the given list and
        // reports them, so the CRC covers their closed state.
        byte[] multiReadCmd = getMultiReadCmd(multiAlarmSetting);
        sendMultAlarmCmd(multiReadCmd, bluetoothClient, address, orderResponse);
    }

    @Override
    public void settingMultiAlarm(BluetoothClient bluetoothClient, String address, BleWriteResponse orderResponse,
                                  Alarm2Setting alarm2Setting) {
        byte[] cmd = getAlarmCmd(alarm2Setting, oprate_setting);
        sendMultAlarmCmd(cmd, bluetoothClient, address, orderResponse);
    }

    @Override
    public void clearMultiAlarm(BluetoothClient bluetoothClient, String address, BleWriteResponse orderResponse, Alarm2Setting alarm2Setting) {
        byte[] cmd = getAlarmCmd(alarm2Setting, oprate_clear);
        sendMultAlarmCmd(cmd, bluetoothClient, address, orderResponse);
    }

    public void sendMultAlarmCmd(byte[] cmd, BluetoothClient bluetoothClient, String address, BleWriteResponse orderResponse) {
        this.mac = address;
        super.send(cmd, bluetoothClient, address, orderResponse);
    }

    public void clearMultAlarm() {
        if (!readAlarmList.isEmpty()) {
            readAlarmList.clear();
        }
    }

    /**
     * Byte 1 is 2, bytes 2 to 17 stay zero and the CRC fills bytes 18 and 19. A null or empty list
     * puts zeros there.
     */
    public byte[] getMultiReadCmd(List<Alarm2Setting> multiAlarmSetting) {
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xB9;
        cmd[1] = oprate_read;
        this.CRC = getCrcByte(multiAlarmSetting);
        System.arraycopy(CRC,0,cmd,18,2);
        return cmd;
    }

    public byte[] getAlarmCmd(Alarm2Setting alarm2Setting,byte oprateCode) {
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xB9;

        // With no setting, only the header and 0xFF at byte 1 are sent, and every other byte stays
        // zero.
        if (alarm2Setting == null) {
            cmd[1] = (byte) 0xff;
            return cmd;
        }

        int id = alarm2Setting.getAlarmId();
        boolean isOpen = alarm2Setting.isOpen();
        int alarmHour = alarm2Setting.getAlarmHour();
        int alarmMinute = alarm2Setting.getAlarmMinute();
        int repeatStatus = alarm2Setting.getRepeatIntStatus();
        int use = alarm2Setting.getScene();
        String date = alarm2Setting.getUnRepeatDate();
        int open = isOpen ? 1 : 0;
        // Bytes 2 to 7 hold id, hour, minute, open flag, repeat value and scene, one byte each.
        cmd[1] = oprateCode;
        cmd[2] = VpBleByteUtil.loUint16((short) id);
        cmd[3] = VpBleByteUtil.loUint16((short) alarmHour);
        cmd[4] = VpBleByteUtil.loUint16((short) alarmMinute);
        cmd[5] = (byte) open;
        cmd[6] = VpBleByteUtil.loUint16((short) repeatStatus);
        cmd[7] = VpBleByteUtil.loUint16((short) use);

        int repeatInt = alarm2Setting.getRepeatIntStatus();
        // Only a one-time alarm (repeat value 0) with a real date fills bytes 8 to 11; the
        // placeholder date 0000-00-00 leaves them zero.
        if (repeatInt == 0) {
            if (!TextUtils.equals("0000-00-00", date)) {
                System.arraycopy(getDateByte(date),0,cmd,8,4);
            }
        }
        VPLogger.i("getAlarmCmd="+ Arrays.toString(VpBleByteUtil.byte2HexToStrArr(cmd)));
        return cmd;
    }


    private byte[] getCrcByte(List<Alarm2Setting> multiAlarmSetting) {
        byte[] crc=new byte[2];
        byte[] alarmMultiDataBytes;
        // A null or empty list gives a zero CRC without calling the CRC routine.
        if (multiAlarmSetting == null || multiAlarmSetting.isEmpty()) {
            return crc;
        }
        // Each alarm takes 10 bytes in list order, so three alarms give a 30-byte buffer, and the
        // CRC depends on that order as well as on the content.
        alarmMultiDataBytes = new byte[multiAlarmSetting.size() * 10];
        for (int i = 0; i < multiAlarmSetting.size(); i++) {
            Alarm2Setting alarmSettting = multiAlarmSetting.get(i);
            if(alarmSettting.getRepeatIntStatus()==0){
                if(isOverToday(alarmSettting)){
                    VPLogger.i("getCrcByte="+alarmSettting.toString()+", 这天的闹钟已经过期，更换标志位");
                    // This changes the caller's own object before it is reported and encoded.
                    alarmSettting.setOpen(false);
                    multiAlarmDataListener.onAlarmDataChangeListener(alarmSettting);
                }
            }
            byte[] AlarmByteShort = getAlarmBytesByBean(alarmSettting);
            System.arraycopy(AlarmByteShort, 0, alarmMultiDataBytes, i * 10, 10);
            VPLogger.i("alarmMultiDataBytes-->" + Arrays.toString(VpBleByteUtil.byte2HexToStrArr(alarmMultiDataBytes)));

        }
        int crcValue = Alarm2Util.getAlarmCrc16(alarmMultiDataBytes);

        VPLogger.i("alarmMultiDataBytes crcValue-->" + crcValue+",16进制："+ Arrays.toString(VpBleByteUtil.byte2HexToStrArr(VpBleByteUtil.intToBytes(crcValue))));
        // The CRC value is split by loUint16 into byte 0 and by hiUint16 into byte 1, and a read
        // reply is compared against that pair at bytes 18 and 19.
        crc[0] = VpBleByteUtil.loUint16((short) crcValue);
        crc[1] = VpBleByteUtil.hiUint16((short) crcValue);
        return crc;
    }

    /***
     * 构建每个闹钟的10个字节
     */
    private byte[] getAlarmBytesByBean(Alarm2Setting alarm2Setting) {
        // The field order matches getAlarmCmd bytes 2 to 11, without the header and operation
        // code. It runs id, hour, minute, open, repeat and scene, then the year as two bytes from
        // loUint16 and hiUint16, then month and day.
        byte[] bytesShort = new byte[10];

        int id = alarm2Setting.getAlarmId();
        int alarmHour = alarm2Setting.getAlarmHour();
        int alarmMinute = alarm2Setting.getAlarmMinute();
        boolean isOpen = alarm2Setting.isOpen;
        int repeatStatus = alarm2Setting.getRepeatIntStatus();
        int use = alarm2Setting.getScene();

        String date = alarm2Setting.getUnRepeatDate();
        int open = !isOpen ? 0 : 0x01;

        bytesShort[0] = VpBleByteUtil.loUint16((short) id);
        bytesShort[1] = VpBleByteUtil.loUint16((short) alarmHour);
        bytesShort[2] = VpBleByteUtil.loUint16((short) alarmMinute);
        bytesShort[3] = (byte) open;
        bytesShort[4] = VpBleByteUtil.loUint16((short) repeatStatus);
        bytesShort[5] = VpBleByteUtil.loUint16((short) use);

        // The date bytes stay zero for repeating alarms and for the placeholder date.
        if (alarm2Setting.getRepeatIntStatus() == 0 && !date.equals("0000-00-00")) {
            TimeData dataBean = DateUtil.getDateBean(date);
            int year = dataBean.getYear();
            int month = dataBean.getMonth();
            int day = dataBean.getDay();
            bytesShort[6] = VpBleByteUtil.loUint16((short) year);
            bytesShort[7] = VpBleByteUtil.hiUint16((short) year);
            bytesShort[8] = VpBleByteUtil.loUint16((short) month);
            bytesShort[9] = VpBleByteUtil.loUint16((short) day);
        }
        VPLogger.i("getAlarmBytesByBean="+alarm2Setting.toString() +",byte->"+Arrays.toString(VpBleByteUtil.byte2HexToStrArr(bytesShort)));

        return bytesShort;
    }


    /**
     * 闹钟过期，这天的
     */
    public static boolean isOverToday(Alarm2Setting alarm2Setting) {
        // Returns true when the alarm date is before today, or is today at a minute at or before
        // the current one. The placeholder date returns false.
        boolean overToday=false;
        String date = alarm2Setting.getUnRepeatDate();
        int hour = alarm2Setting.getAlarmHour();
        int minute = alarm2Setting.getAlarmMinute();

        if(date.equals("0000-00-00")){
            VPLogger.i("getCrcByte="+alarm2Setting.toString() +", 这天的日期有误，repeart=0,date=0000-00-00");
        }else{
            String nowDate = DateUtil.getToday();
            int diffDaybetweenDate = DateUtil.getDiffDaybetweenDate(date, nowDate);

            // Going by the branch logs, a negative difference means the alarm date is after today,
            // zero means today and a positive value means it has passed.
            if(diffDaybetweenDate<0){
                VPLogger.i("getCrcByte="+alarm2Setting.toString()+"闹钟日期>当前日期");
            }else if(diffDaybetweenDate==0){
                VPLogger.i("getCrcByte="+alarm2Setting.toString()+"闹钟日期=当前日期");

                // Times are compared as minutes since midnight. An alarm at 07:30 is 450 and a
                // current time of 08:00 is 480, so it counts as passed; an equal minute also
                // counts as passed.
                int alarm=hour*60+minute;
                int nowTime=TimeData.getSysHour()*60+TimeData.getSysMiute();

                if(alarm>nowTime){
                    VPLogger.i("闹钟时间>当前时间");
                }else if(alarm==nowTime){
                    overToday=true;
                    VPLogger.i("闹钟时间=当前时间");
                }else{
                    overToday=true;
                    VPLogger.i("闹钟时间<当前时间");
                }
            }else {
                VPLogger.i("getCrcByte="+alarm2Setting.toString()+"闹钟日期<当前日期");
                overToday=true;
            }
        }
        return overToday;
    }

    /**
     * 设置非重复闹钟
     *
     * @param date="0000-00-00"
     */
    private byte[] getDateByte(String date) {
        byte[] bytes = new byte[4];

        TimeData dataBean = DateUtil.getDateBean(date);
        int year = dataBean.getYear();
        int month = dataBean.getMonth();
        int day = dataBean.getDay();

        // The year is split through its hex text. For 2024 the text is 7e8, padded to 07e8, so 07
        // feeds byte 1 and e8 feeds byte 0. The slicing expects three hex digits, which means
        // years 256 to 4095.
        String hexString = "0" + Integer.toHexString(year);
        bytes[1] = VpBleByteUtil.HexStringToBinary(hexString.substring(0, 2))[0];
        bytes[0] = VpBleByteUtil.HexStringToBinary(hexString.substring(2, 4))[0];
        bytes[2] = VpBleByteUtil.loUint16((short) month);
        bytes[3] = VpBleByteUtil.loUint16((short) day);
        VPLogger.i("getDateByte="+date +",byte-->"+Arrays.toString(VpBleByteUtil.byte2HexToStrArr(bytes)));
        return bytes;
    }

    public void handler(String mac, Context context, IAlarm2DataListListener listener, byte[] data) {
        EMultiAlarmOprate emultiAlarmOprate = handlerMultiAlarm(mac, data, context);
        // READ_SUCCESS covers both a packet that is not the last and an invalid packet, so neither
        // it nor UNKONW sends a list.
        if (emultiAlarmOprate == EMultiAlarmOprate.UNKONW || emultiAlarmOprate == EMultiAlarmOprate.READ_SUCCESS) {
            //read success 不需要数据,app需要调用getMultiAlarm方法自行获取数据
        } else {
            if(listener!=null){
                // The listener gets the whole stored list for the address, read after
                // handlerMultiAlarm updated the store.
                List<Alarm2Setting> multiAlarmSettings = getMultiAlarmSettings(context, mac);
                AlarmData2 multiAlarmData = new AlarmData2(emultiAlarmOprate, multiAlarmSettings);
                listener.onAlarmDataChangeListListener(multiAlarmData);
            }
        }

    }

    /**
     * 获取当前手机存在的手表mac的闹钟数据
     */
    private List<Alarm2Setting> getMultiAlarmSettings(Context context, String mac) {
        return MultiAlarmSp.getInstance(context).getMultiAlarmSetting(mac);
    }


    public EMultiAlarmOprate handlerMultiAlarm(String mac, byte[] data, Context context) {
        VPLogger.i("handlerMultiAlarm->"+Arrays.toString(VpBleByteUtil.byte2HexToStrArr(data)));
        EMultiAlarmOprate multiAlarmOprate;
        // Replies must be at least 20 bytes, because the CRC sits at bytes 18 and 19.
        if(data.length<20) {
            return EMultiAlarmOprate.UNKONW;
        }
        // Byte 1 is the result, where 1 means success. Byte 2 is compared with byte 3 to detect
        // the final packet, and byte 4 is the operation code.
        byte telday = data[2];
        byte totalday = data[3];
        byte oprate = data[4];
        if (oprate == (byte) 2) {//read
            if (data[1] == 1) {//read success
                // On a matching CRC, the stored list is kept unless bytes 2, 3 and 5 are all zero.
                // In that case the device has no alarms and the store for the address is cleared.
                if (CRC[0] == data[18] && CRC[1] == data[19]) {//app和硬件的crc一致
                    if (isAlarmNull(context, data, mac)) {
                        multiAlarmOprate = EMultiAlarmOprate.READ_SUCCESS_NULL;//闹钟为空
                    } else {
                        multiAlarmOprate = EMultiAlarmOprate.READ_SUCCESS_SAME_CRC;//crc一致
                    }
                } else {//crc不一样了
                    // On a different CRC, each valid packet is buffered. When byte 2 equals byte
                    // 3, the store for the address is cleared and every buffered packet is saved;
                    // for example, a packet with 3 in both bytes triggers the save.
                    if (isAlarmValit(context, data, mac)) {
                        readAlarmList.add(data);//分包
                        if (telday == totalday) {//存储数据到本地
                            MultiAlarmSp.getInstance(context).deleteAllAlarmMac(mac);//先清空本地数据
                            for (byte[] datas : readAlarmList) {
                                Alarm2Setting multiAlarm = getMultiAlarm(mac, datas);//保存
                                MultiAlarmSp.getInstance(context).saveMultiAlarmOne(multiAlarm);
                            }
                            multiAlarmOprate = EMultiAlarmOprate.READ_SUCCESS_SAVE;//读取完成，保存本地
                        } else {
                            multiAlarmOprate = EMultiAlarmOprate.READ_SUCCESS;
                        }
                    } else {
                        multiAlarmOprate = EMultiAlarmOprate.READ_SUCCESS;
                    }
                }
            } else {//read fail
                // A failed read clears the store for the address.
                MultiAlarmSp.getInstance(context).deleteAllAlarmMac(mac);//clear all data
                multiAlarmOprate = EMultiAlarmOprate.READ_FAIL;//read fial
            }
        } else if (oprate == (byte) 1) {//setting
            if (data[1] == 1) {//setting success
                // A successful setting reply is parsed with the same offsets as read packets and
                // stored as a single alarm.
                Alarm2Setting alarm2Setting = getMultiAlarm(mac, data);//organize data and save locally
                MultiAlarmSp.getInstance(context).saveMultiAlarmOne(alarm2Setting);
                multiAlarmOprate = EMultiAlarmOprate.SETTING_SUCCESS;//setting success
            } else {//setting fail
                multiAlarmOprate = EMultiAlarmOprate.SETTING_FAIL;//setting fail
            }
        } else if (oprate == (byte) 0) {//clear
            if (data[1] == 1) {//clear success
                // Clear success removes only the alarm whose id is at byte 5.
                int[] ints = VpBleByteUtil.byte2HexToIntArr(data);
                int id = ints[5];
                MultiAlarmSp.getInstance(context).deleteAlarmId(mac, id);//delete by id
                multiAlarmOprate = EMultiAlarmOprate.CLEAR_SUCCESS;//clear success
            } else {//clear fail
                multiAlarmOprate = EMultiAlarmOprate.CLEAR_FAIL;//clear fail
            }
        } else {
            multiAlarmOprate = EMultiAlarmOprate.UNKONW;//unkonw
        }

        return multiAlarmOprate;
    }

    /**
     * 获取分包的闹钟数据的有效性
     */
    private boolean isAlarmValit(Context context, byte[] data, String mac) {
        // A packet is valid only when bytes 2 and 3 are both nonzero and the id at byte 5 is
        // nonzero. If both counters are zero, the store for the address is also cleared.
        boolean isValid=false;
        byte telday = data[2];
        byte totalday = data[3];
        byte id = data[5];

        if(telday==0 || totalday==0 ){
            if(telday==totalday){
                MultiAlarmSp.getInstance(context).deleteAllAlarmMac(mac);//none alarm,clear data
            }
        }else if(id==0){
            isValid=false;
        }else {
            isValid=true;
        }
        return isValid;
    }

    /***
     * 闹钟是否为空
     */
    private boolean isAlarmNull(Context context, byte[] data, String mac) {
        boolean nullAlarm=false;
        byte telday = data[2];
        byte totalday = data[3];
        byte id = data[5];
        if(telday==0 &&
                totalday==0 &&
                id==0){
            MultiAlarmSp.getInstance(context).deleteAllAlarmMac(mac);//none alarm,clear data
            nullAlarm=true;
        }
        return nullAlarm;
    }

    private Alarm2Setting getMultiAlarm(String mac, byte[] datas) {
        // Id is at byte 5, hour at 6, minute at 7, open flag at 8 (1 is open), repeat bitmask at
        // 9, scene at 10, year at 11 and 12, month at 13 and day at 14.
        int[] hexInt = VpBleByteUtil.byte2HexToIntArr(datas);
        int id = hexInt[5];
        int alarmHour = hexInt[6];
        int alarmMinute = hexInt[7];
        boolean on_off = hexInt[8] == 1;
        int repeatStatusInt = hexInt[9];
        String repeatStatus = getRepeartStatusStr(repeatStatusInt);
        int useStatusInt = hexInt[10];
        String[] strValues = VpBleByteUtil.byte2HexToStrArr(datas);
        // Byte 12's text comes before byte 11's, so strings 07 at byte 12 and e8 at byte 11 give
        // 0x07E8, which is 2024.
        int yearInt = Integer.valueOf(strValues[12]+strValues[11],16);
        String year = yearInt + "";
        int monthInt = hexInt[13];
        String month = monthInt + "";
        int dayInt = hexInt[14];
        String day = dayInt + "";

        // Years above 9999 fall back to the system year. Shorter ones are left-padded to four
        // digits, so an all-zero date becomes 0000-00-00, the placeholder the encoders skip.
        if (yearInt > 9999) {
            year = TimeData.getSysYear() + "";
        }

        if (yearInt < 1000) {
            year = ("0000" + year).substring(year.length());
        }

        if (monthInt < 10) {
            month = "0" + month;
        }

        if (dayInt < 10) {
            day = "0" + day;
        }
        String date = year + "-" + month + "-" + day;

        Alarm2Setting alarm2Setting = new Alarm2Setting(alarmHour, alarmMinute, repeatStatus, useStatusInt, date, on_off);
        alarm2Setting.setBluetoothAddress(mac);
        alarm2Setting.setAlarmId(id);
        // The flag joins the address and the id, so id 3 gives the address followed by -3.
        alarm2Setting.setMAFlag(mac + "-" + id);
        VPLogger.i("getMultiAlarm save alarm=" + alarm2Setting.toString());
        return alarm2Setting;
    }

    private String getRepeartStatusStr(int repeatStatus) {
        //repeatStatus= 01111110
        String repeatStatusStr = "0000000";
        // Values up to 127 become seven left-padded binary digits: 126 gives 1111110 and 5 gives
        // 0000101. Larger values give 0000000.
        if (repeatStatus <= 127) {
            String repeatStr = Integer.toBinaryString(repeatStatus);
            repeatStatusStr = "0000000" + repeatStr;
            repeatStatusStr = repeatStatusStr.substring(repeatStr.length());
        }
        return repeatStatusStr;
    }


}
