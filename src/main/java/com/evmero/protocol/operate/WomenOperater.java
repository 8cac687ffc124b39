/*
 * Builds the 0x85 packets that write or read a band's women's-health state, and decodes the band's
 * short acknowledgement. A setting packet carries a status code in byte 1 and, depending on that
 * status, a date, cycle lengths, and a baby birth date and sex. The read packet carries 0x05 in
 * byte 1. Replies go through handler, which runs the superclass handler, keeps the listener and
 * passes it a WomenData holding only the operation status taken from bytes 1 and 2.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.WomenSetting;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class WomenOperater extends VPOperateAbstarct {
    /**
     * Reassigned on every reply before use, so it refers to the listener passed with the current
     * reply.
     */
    IWomenDataListener womenDataListener;

    /**
     * Outcomes decoded from a reply; UNKONW covers operation or result bytes outside the
     * recognised ranges.
     */
    public enum OperateStatus {
        SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL, UNKONW
    }

    @Override
    public void settingWomenState(BluetoothClient mClient, String address,
                                  BleWriteResponse mBleWriteResponse, WomenSetting womenSetting) {
        VPLogger.i("女性操作-设置");
        super.send(getSettingWomenByte(womenSetting), mClient, address, mBleWriteResponse);
    }

    @Override
    public void readWomenState(BluetoothClient mClient, String address, BleWriteResponse mBleWriteResponse) {
        VPLogger.i("女性操作-读取");
        super.send(getReadWomenByte(), mClient, address, mBleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener listener) {
        super.handler(value, listener);
        womenDataListener = (IWomenDataListener) listener;
        WomenData data = getWomenData(value);
        womenDataListener.onWomenDataChange(data);
    }

    /**
     * Replies of 19 bytes or more are accepted. Shorter ones throw before the listener is
     * notified, and only bytes 1 and 2 are read.
     */
    private WomenData getWomenData(byte[] value) {
        WomenData womenData = new WomenData(OperateStatus.UNKONW);

        if (value.length < 19) {
            throw new IllegalArgumentException("返回的女性数据有误，不足20个字节 ");
        }else {

          OperateStatus operateStatus= getOperate(value[1],value[2]);
            womenData.setOprateStatus(operateStatus);
        }

        return womenData;
    }

    /**
     * Byte 1 is 1 for success or 0 for failure. Byte 2 matches a command code: 0x05, the read
     * code, means a read, and 0x00 to 0x04, the status codes, mean a setting. Example: 01 05 gives
     * READ_SUCCESS, 00 03 gives SETTING_FAIL and 01 09 gives UNKONW.
     */
    private OperateStatus getOperate(byte operate, byte result) {
        if (operate == (byte) 0x00 || operate == (byte) 0x01) {
            if (isOparteValit(result)) {
                return OperateStatus.UNKONW;
            } else {
                if (operate == (byte) 0x01) {
                    if (result == (byte) 0x05) {
                        return OperateStatus.READ_SUCCESS;
                    } else {
                        return OperateStatus.SETTING_SUCCESS;
                    }
                } else {
                    if (result == (byte) 0x05) {
                        return OperateStatus.READ_FAIL;
                    } else {
                        return OperateStatus.SETTING_FAIL;
                    }
                }
            }
        } else {
            return OperateStatus.UNKONW;
        }
    }

    /**
     * Returns true only for bytes outside 0x00 to 0x05, and a true result sends getOperate to
     * UNKONW.
     */
    private boolean isOparteValit(byte b) {
        if (b == (byte) 0x00) {
            return false;
        } else if (b == (byte) 0x01) {
            return false;
        } else if (b == (byte) 0x03) {
            return false;
        } else if (b == (byte) 0x02) {
            return false;
        } else if (b == (byte) 0x04) {
            return false;
        } else if (b == (byte) 0x05) {
            return false;
        }
        return true;
    }

    /**
     * 读取女性相关功能byte
     */
    private byte[] getReadWomenByte() {
        byte[] byteArr = new byte[20];
        //key
        byteArr[0] = (byte) 0x85;
        byteArr[1] = (byte) 0x05;
        return byteArr;
    }

    /**
     * 设置女性相关功能byte
     */
    private byte[] getSettingWomenByte(WomenSetting womenSetting) {
        // Bytes 2 onward stay zero unless the status needs them, so NONE sends only 0x85 and 0x00.
        byte[] byteArr = new byte[20];
        byteArr[0] = (byte) 0x85;
        int menesInterval = womenSetting.getMenesInterval();
        int menseLength = womenSetting.getMenseLength();
        TimeData menesLasterday = womenSetting.getMenesLasterday();
        TimeData confinementDay = womenSetting.getConfinementDay();
        TimeData babyBirthday = womenSetting.getBabyBirthday();
        EWomenStatus womenStatus = womenSetting.getWomenStatus();
        ESex babySex = womenSetting.getBabySex();
        byteArr[1] = getWomenStatus(womenStatus);
        if (womenStatus != EWomenStatus.NONE) {
            // PREING writes confinementDay into bytes 2 to 5 and every other status writes
            // menesLasterday; a null date throws NullPointerException.
            confinementDay = womenStatus == EWomenStatus.PREING ? confinementDay : menesLasterday;

            if (confinementDay != null) {
                byte[] lastTimeArr = getByteByTimeData(confinementDay);
                byteArr[2] = lastTimeArr[0];
                byteArr[3] = lastTimeArr[1];
                byteArr[4] = lastTimeArr[2];
                byteArr[5] = lastTimeArr[3];
            } else {
                throw new NullPointerException("日期设置为空");
            }

            if (womenStatus != EWomenStatus.PREING) {

                // PREING packets never reach this point, so they leave bytes 6 onward zero.
                byteArr[6] = VpBleByteUtil.loUint16((short) menesInterval);
                byteArr[7] = VpBleByteUtil.loUint16((short) menseLength);

                // This branch is reached only for non-PREING states, so MENES and PREREADY skip
                // the baby fields. MAMAMI needs babyBirthday, or NullPointerException is thrown.
                if (womenStatus == EWomenStatus.MENES || womenStatus == EWomenStatus.PREREADY) {

                } else {
                    if (babyBirthday != null) {
                        byte[] babyTimeArr = getByteByTimeData(babyBirthday);
                        byteArr[8] = babyTimeArr[0];
                        byteArr[9] = babyTimeArr[1];
                        byteArr[10] = babyTimeArr[2];
                        byteArr[11] = babyTimeArr[3];
                        byteArr[12] = getSexByte(babySex);
                    } else {
                        throw new NullPointerException("baby日期设置为空");
                    }
                }
            }

        }

        return byteArr;
    }

    /**
     * WOMEN maps to 2, MAN to 1 and anything else to 0; a null value throws NullPointerException
     * from the switch.
     */
    private byte getSexByte(ESex value) {
        int b = 0x00;
        switch (value) {
            case WOMEN:
                b = 0x02;
                break;

            case MAN:
                b = 0x01;
                break;

            default:
                break;

        }
        return (byte) b;
    }

    /**
     * NONE and any unlisted status encode as 0, within the 0x00 to 0x04 range that getOperate
     * reads as a setting.
     */
    private byte getWomenStatus(EWomenStatus value) {
        int b = 0x00;
        switch (value) {
            case MENES:
                b = 0x01;
                break;
            case PREREADY:
                b = 0x02;
                break;
            case PREING:
                b = 0x03;
                break;
            case MAMAMI:
                b = 0x04;
                break;

            default:
                break;

        }
        return (byte) b;
    }

    /**
     * Inverse of the status encoder; unknown bytes decode to NONE.
     */
    private EWomenStatus getWomenStatus(byte b) {
        EWomenStatus womenStatus = EWomenStatus.NONE;
        switch (b) {
            case 0x00:
                womenStatus = EWomenStatus.NONE;
                break;
            case 0x01:
                womenStatus = EWomenStatus.MENES;
                break;
            case 0x02:
                womenStatus = EWomenStatus.PREREADY;
                break;
            case 0x03:
                womenStatus = EWomenStatus.PREING;
                break;
            case 0x04:
                womenStatus = EWomenStatus.MAMAMI;
                break;
            default:
                break;
        }
        return womenStatus;
    }

    /**
     * Returns the year as two big-endian bytes, followed by month and day. A date rejected by
     * DateUtil.isDateVailt throws IllegalArgumentException.
     */
    private byte[] getByteByTimeData(TimeData timeData) {
        if (!DateUtil.isDateVailt(timeData)) {
            throw new IllegalArgumentException("日期不合法！");
        }

        byte[] byteArr = new byte[4];
        int year = timeData.getYear();
        int month = timeData.getMonth();
        int day = timeData.getDay();
        // Padding with one 0 assumes a three-digit hex year: 2024 is 7e8, padded to 07e8 and split
        // into 07 and e8 for bytes 0 and 1. Years below 256 leave fewer than four characters, so
        // substring(2, 4) throws. Years from 4096 up lose their last hex digit.
        String yearHex = "0" + Integer.toHexString(year);
        byteArr[0] = VpBleByteUtil.HexStringToBinary(yearHex.substring(0, 2))[0];
        byteArr[1] = VpBleByteUtil.HexStringToBinary(yearHex.substring(2, 4))[0];
        byteArr[2] = VpBleByteUtil.loUint16((short) month);
        byteArr[3] = VpBleByteUtil.loUint16((short) day);
        return byteArr;
    }
}
