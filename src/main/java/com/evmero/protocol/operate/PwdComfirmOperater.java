/*
 * Builds the 0xa1 password command, which also carries the phone's clock, and decodes the watch's
 * reply. confirmDevicePwd uses the given time, or the current local time when none is given, and
 * sends the 13-byte command. getPwdData turns the reply's status byte, device number, version text
 * and feature flags into a PwdData. handler passes it to the listener when one is set and saves it
 * to shared preferences every time.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Calendar;

public class PwdComfirmOperater extends VPOperateAbstarct {
    /**
     * These are the option bytes sent at position 3. Any option other than modify makes pwdTrans
     * add the time and switch fields.
     */
    byte option_comfirm = 0;
    byte option_modify = 1;
    IPwdDataListener pwdConfirmOnDataChangeListener;

    @Override
    public void confirmDevicePwd(BluetoothClient mClient, String address,BleWriteResponse writeRsp, String pwd,
            boolean switchflag, DeviceTimeSetting t) {//cmd a1
        VPLogger.i("密码操作-验证");
        DeviceTimeSetting timeBeanCurrent = t;
        if (timeBeanCurrent == null) {
            timeBeanCurrent = getSysBytetime();
        }

        super.send(pwdTrans(pwd, option_comfirm, switchflag, timeBeanCurrent), mClient, address, writeRsp);
    }

    public byte[] pwdTrans(String pwd, byte option, boolean switchflag, DeviceTimeSetting timeBean) {
        // The password is read as a decimal number, so non-digit text throws
        // NumberFormatException. Only the two trailing bytes of its four-byte form are sent, last
        // one first.
        byte[] pwdtmp = VpBleByteUtil.intToBytes(Integer.parseInt(pwd, 10));
        int switchval = 0;
        if (switchflag) {
            switchval = 1;
        } else {
            switchval = 0;
        }
        byte[] cmd = new byte[13];
        cmd[0] = (byte) 0xa1;
        cmd[1] = pwdtmp[3];
        cmd[2] = pwdtmp[2];
        cmd[3] = option;
        // For the modify option, bytes 4-12 stay zero. Otherwise they hold the seven time bytes,
        // the switch flag as 0 or 1, and a constant 1.
        if (option !=  option_modify) {
            byte[] timebyte = getBytetime(timeBean);
            cmd[4] = timebyte[0];
            cmd[5] = timebyte[1];
            cmd[6] = timebyte[2];
            cmd[7] = timebyte[3];
            cmd[8] = timebyte[4];
            cmd[9] = timebyte[5];
            cmd[10] = timebyte[6];
            cmd[11] = (byte) switchval;
            cmd[12] = (byte) 1;
        }
        return cmd;
    }

    public DeviceTimeSetting getSysBytetime() {
       
        Calendar localTime = Calendar.getInstance();

        int mYear = localTime.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to send January as 1.
        int mMonth = localTime.get(Calendar.MONTH) + 1;
        int mDay = localTime.get(Calendar.DAY_OF_MONTH);
        int mHour = localTime.get(Calendar.HOUR_OF_DAY);
        int mMinute = localTime.get(Calendar.MINUTE);
        int mSecond = localTime.get(Calendar.SECOND);
        DeviceTimeSetting timeBean = new DeviceTimeSetting(mYear, mMonth, mDay,
                mHour, mMinute, mSecond);
        return timeBean;
    }

    public byte[] getBytetime(DeviceTimeSetting timeBean) {
        byte[] zhengtimebyte = new byte[7];
        int year = timeBean.getYear();
        int month = timeBean.getMonth();
        int day = timeBean.getDay();
        int hour = timeBean.getHour();
        int min = timeBean.getMinute();
        int sec = timeBean.getSecond();

        // The year becomes a hex string with a leading zero, which is then split into two bytes:
        // 2024 is 0x7e8, so "07e8" gives 0x07 and 0xe8. Only years from 256 to 4095 produce
        // exactly four characters; any other year changes the split.
        String yearstr = "0" + Integer.toHexString(year);

        byte[] year1 = VpBleByteUtil.HexStringToBinary(yearstr.substring(0, 2));
        byte[] year2 = VpBleByteUtil.HexStringToBinary(yearstr.substring(2, 4));
        zhengtimebyte[0] = year1[0];
        zhengtimebyte[1] = year2[0];
        // Month, day, hour, minute and second each take one byte.
        zhengtimebyte[2] = VpBleByteUtil.loUint16((short) month);
        zhengtimebyte[3] = VpBleByteUtil.loUint16((short) day);
        zhengtimebyte[4] = VpBleByteUtil.loUint16((short) hour);
        zhengtimebyte[5] = VpBleByteUtil.loUint16((short) min);
        zhengtimebyte[6] = VpBleByteUtil.loUint16((short) sec);
        VPLogger.i("设置时间=" + year + "," + month + "," + day + "," + hour + "," + min + "," + sec);
        return zhengtimebyte;
    }

    @Override
    public void handler(byte[] value, IListener listener) {
        // The cast fails for a listener of any other type.
        pwdConfirmOnDataChangeListener = (IPwdDataListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        PwdData pwdData = getPwdData(value);
        if (pwdConfirmOnDataChangeListener != null)
            pwdConfirmOnDataChangeListener.onPwdDataChange(pwdData);
        // Saved even when no listener is set or the status is unknown.
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceFuctionA1(pwdData);
    }

    public PwdData getPwdData(byte[] value) {

        String[] valuestr = VpBleByteUtil.byte2HexToStrArr(value);
        PwdData pwdData = new PwdData();
        // A reply shorter than 20 bytes yields only an UNKNOW status, leaving every other field at
        // its default.
        if (value.length < 20) {
            VPLogger.i("睡眠数据长度有误");
            pwdData.setmStatus(EPwdStatus.UNKNOW);
            return pwdData;
        }

        // The password comes from bytes 1-2, high byte first. The device number uses bytes 4-5 the
        // same way.
        String pwdHex = valuestr[1] + valuestr[2];
        String pwdInt = VpBleByteUtil.hexStrToInt(pwdHex) + "";
        int deviceNumber = Integer.valueOf(valuestr[4] + valuestr[5], 16);
        // The version strings are built from the hex text of bytes 6-8 (plus byte 9 for the test
        // version), not from their decimal values.
        String deviceVersion = valuestr[6] + "." + valuestr[7] + "."
                + valuestr[8];
        String deviceTestVersion = valuestr[6] + "." + valuestr[7] + "."
                + valuestr[8] + "." + valuestr[9];
        // 喝水
        byte haveDrink = value[10];
        // 夜转腕
        byte nightTurnFlag = value[11];
        // 找手机、防丢
        byte findPhoneFlag  = value[18];
        // 穿戴
        byte isWearDetect = value[19];

        byte status = value[3];
        pwdData.setDeviceNumber(deviceNumber);
        pwdData.setDeviceVersion(deviceVersion);
        pwdData.setDeviceTestVersion(deviceTestVersion);
        // Drink values other than 0 or 1 leave the field unset.
        if (haveDrink == 0) {
            pwdData.setHaveDrinkData(false);
        } else if (haveDrink == 1) {
            pwdData.setHaveDrinkData(true);
        }

        // Night turn uses 0 for closed, 1 for open and 2 for unsupported; any other value leaves
        // it unset. The find-phone and wear flags below use a different order (0 unsupported, 1
        // open, 2 closed) and fall back to unsupported.
        if (nightTurnFlag == 0) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_CLOSE);
        } else if (nightTurnFlag == 1) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_OPEN);
        } else if (nightTurnFlag == 2) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.UNSUPPORT);
        }

        if (findPhoneFlag == 0) {
            pwdData.setFindPhoneFunction(EFunctionStatus.UNSUPPORT);
        } else if (findPhoneFlag == 1) {
            pwdData.setFindPhoneFunction(EFunctionStatus.SUPPORT_OPEN);
        } else if (findPhoneFlag == 2) {
            pwdData.setFindPhoneFunction(EFunctionStatus.SUPPORT_CLOSE);
        } else{
            pwdData.setFindPhoneFunction(EFunctionStatus.UNSUPPORT);
        }

        if (isWearDetect == 0) {
            pwdData.setWearDetectFunction(EFunctionStatus.UNSUPPORT);
        } else if (isWearDetect == 1) {
            pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_OPEN);
        } else if (isWearDetect == 2) {
            pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_CLOSE);
        } else{
            pwdData.setWearDetectFunction(EFunctionStatus.UNSUPPORT);
        }


        // For status byte 3, the odd values 1, 3 and 5 mean check, setting and read success, and
        // the even values 0, 2 and 4 mean the matching failures. A value of 6 means check and time
        // success, and anything else is UNKNOW.
        if (status == 1) {
            pwdData.setmStatus(EPwdStatus.CHECK_SUCCESS);
        } else if (status == 0) {
            pwdData.setmStatus(EPwdStatus.CHECK_FAIL);
        } else if (status == 3) {
            pwdData.setmStatus(EPwdStatus.SETTING_SUCCESS);
        } else if (status == 2) {
            pwdData.setmStatus(EPwdStatus.SETTING_FAIL);
        } else if (status == 5) {
            pwdData.setmStatus(EPwdStatus.READ_SUCCESS);
        } else if (status == 4) {
            pwdData.setmStatus(EPwdStatus.READ_FAIL);
        } else if(status == 6){
            pwdData.setmStatus(EPwdStatus.CHECK_AND_TIME_SUCCESS);
        }else {
            pwdData.setmStatus(EPwdStatus.UNKNOW);
        }
        return pwdData;
    }

}
