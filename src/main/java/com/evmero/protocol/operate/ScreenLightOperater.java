/*
 * Builds the 20-byte 0xB1 frames that set or read the screen-on schedule and brightness, and turns
 * the device's reply into a ScreenLightData for an IScreenLightListener. Both public senders go
 * through getScreenLightCmd, differing only in the type byte, and write with the base class send.
 * The listener-taking handler decodes the status and the settings independently from the same
 * reply, using getScreenLightStatus and getScreenSetting.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.model.datas.ScreenLightData;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 亮屏设置指令: B1 类型(01设置/02读取) 开始时 开始分 结束时 结束分 亮度等级 其他亮度等级
 */
public class ScreenLightOperater extends VPOperateAbstarct {

    /**
     * 设置亮屏设置
     *
     * @param mClient
     * @param mBleWriteResponse
     * @param screenSetting
     */
    @Override
    public void settingScreenLight(BluetoothClient mClient, String uuid_service, BleWriteResponse mBleWriteResponse, ScreenSetting screenSetting) {
        // Passing a null ScreenSetting still sends a set frame (type 0x01) whose time and
        // brightness bytes are all zero.
        send(getScreenLightCmd(screenSetting,(byte)0x01),mClient,uuid_service,mBleWriteResponse);
    }

    /**
     * 读取亮屏设置
     *
     * @param mClient
     * @param mBleWriteResponse
     */
    @Override
    public void readScreenLight(BluetoothClient mClient, String uuid_service, BleWriteResponse mBleWriteResponse) {
        send(getScreenLightCmd(null,(byte)0x02),mClient,uuid_service,mBleWriteResponse);
    }

    /**
     * Read frames, and set frames with a null setting, carry only bytes 0 and 1, and all other
     * bytes remain zero. A set frame puts start hour, start minute, end hour, end minute, level
     * and other level into bytes 2 to 7, each cut to the single byte at index 3 of its converted
     * int.
     */
    private byte[] getScreenLightCmd(ScreenSetting screenSetting, byte type) {
        byte[] value=new byte[20];
         value[0]=(byte)0xB1;
         value[1]=type;
        if(type==0x02||screenSetting==null){
            return value;
        }else {
            value[2] = VpBleByteUtil.intToBytes(screenSetting.getStartHour())[3];
            value[3] = VpBleByteUtil.intToBytes(screenSetting.getStartMinute())[3];
            value[4] = VpBleByteUtil.intToBytes(screenSetting.getEndHour())[3];
            value[5] = VpBleByteUtil.intToBytes(screenSetting.getEndMinute())[3];
            value[6] = VpBleByteUtil.intToBytes(screenSetting.getLevel())[3];
            value[7] = VpBleByteUtil.intToBytes(screenSetting.getOtherLeverl())[3];
            return value;
        }
    }


    @Override
    public void handler(byte[] value, IListener iListener) {
        VPLogger.i("处理调节屏幕亮度的命令");
        IScreenLightListener screenLightListener;
        // The listener must be a non-null IScreenLightListener: the cast throws ClassCastException
        // otherwise, and a null passes the cast but throws NullPointerException at the call below.
        screenLightListener = (IScreenLightListener) iListener;
        EScreenLight status=getScreenLightStatus(value);
        ScreenSetting screenSetting=getScreenSetting(value);
        screenLightListener.onScreenLightDataChange(new ScreenLightData(status, screenSetting));
    }

    private ScreenSetting getScreenSetting(byte[] value){
        // Replies under 9 bytes give a null setting inside ScreenLightData. In the reply the
        // fields sit one byte later than in the command, at indices 3 to 8, because byte 2 holds
        // the operation code.
        if(value.length<9){
            return null;
        }else{
            int[] intValue=VpBleByteUtil.byte2HexToIntArr(value);
            int startHour=intValue[3];
            int startMin=intValue[4];
            int endHour=intValue[5];
            int endMin=intValue[6];
            int lever=intValue[7];
            int otherLever=intValue[8];
            return new ScreenSetting(startHour,startMin,endHour,endMin,lever,otherLever);
        }
    }

    /**
     * Byte 2 names the operation (1 set, 2 read) and byte 1 is the result, counted as success only
     * when it equals 1. For example, a reply B1 01 02 gives READ_SUCCESS and B1 00 01 gives
     * SETTING_FAIL; any other byte 2 value, or a reply under 9 bytes, gives UNKONW.
     */
    public static EScreenLight getScreenLightStatus(byte[] value){
        if(value.length<9){
            return EScreenLight.UNKONW;
        }else{
            byte backType=value[1];
            byte resp=value[2];
            if (resp == 1) {   //设置
                if (backType == 1) {
                    return EScreenLight.SETTING_SUCCESS;
                } else {
                    return EScreenLight.SETTING_FAIL;
                }
            }else if(resp == 2) {  //读取
                if (backType == 1) {
                    return EScreenLight.READ_SUCCESS;
                } else {
                    return EScreenLight.READ_FAIL;
                }
            }else{
                return EScreenLight.UNKONW;
            }

        }
    }


}
