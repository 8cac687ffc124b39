/*
 * Builds the 20-byte 0xC7 frames that set or read the screen style and decodes the reply into a
 * ScreenStyleData for an IScreenStyleListener. The set sender adds a style byte to the frame built
 * by the one-argument getScreenStyleCmd, and the read sender sends that frame as is.
 * getScreenStyleData takes the style from the reply and its result from getScreenStyleStatus. That
 * status method reads the type and result bytes in the opposite order to the screen-light reply.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.model.datas.ScreenStyleData;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 *
 * 亮屏样式
 */
public class ScreenStyleOperate extends VPOperateAbstarct {

    /**
     * 设置亮屏样式
     *
     * @param mClient
     * @param mBleWriteResponse
     * @param screenStyle
     */
    @Override
    public void settingScreenStyle(BluetoothClient mClient, String uuid_service, BleWriteResponse mBleWriteResponse, int screenStyle) {
        send(getScreenStyleCmd((byte)0x01,screenStyle),mClient,uuid_service,mBleWriteResponse);
    }

    /**
     * 读取亮屏样式
     *
     * @param mClient
     * @param mBleWriteResponse
     */
    @Override
    public void readScreenStyle(BluetoothClient mClient, String uuid_service, BleWriteResponse mBleWriteResponse) {
        send(getScreenStyleCmd((byte)0x02),mClient,uuid_service,mBleWriteResponse);
    }

    /**
     * Only bytes 0 and 1 are set and the other 18 stay zero, so a read frame is just C7 02
     * followed by zeros.
     */
    private byte[] getScreenStyleCmd( byte type) {
        byte[] value=new byte[20];
        value[0]=(byte)0xC7;
        value[1]=type;
        return value;
    }

    private byte[] getScreenStyleCmd( byte type,int style) {
        byte[] value= getScreenStyleCmd(type);
        // Byte 2 holds whatever loUint16 returns for the style cast to short; the other bytes
        // remain as the base frame left them.
        value[2]= VpBleByteUtil.loUint16((short)style);
        return value;
    }

    @Override
    public void handler(byte[] value, IListener iListener) {
        VPLogger.i("处理调节屏幕亮度的命令");
        IScreenStyleListener iScreenStyleListener;
        // The cast requires an IScreenStyleListener; a null listener passes the cast and fails
        // with NullPointerException on the call below.
        iScreenStyleListener = (IScreenStyleListener) iListener;
        ScreenStyleData screenStyleData=getScreenStyleData(value);
        iScreenStyleListener.onScreenStyleDataChange(screenStyleData);
    }

    @Override
    public void handler(byte[] value) {
        VPLogger.i("处理调节屏幕样式的命令");
        // Without a listener the status is computed and its result dropped, so nothing is
        // reported.
        getScreenStyleStatus(value);

    }


    private ScreenStyleData getScreenStyleData(byte[] value){
        ScreenStyleData styleData=new ScreenStyleData();
        // A reply under 4 bytes returns a ScreenStyleData with its default fields. The style is
        // read from index 3, but the status needs 9 bytes, so a 4 to 8 byte reply yields a style
        // with status UNKONW.
        if(value.length<4){
            return styleData;
        }else{
            EScreenStyle status=getScreenStyleStatus(value);
            int[] intValue=VpBleByteUtil.byte2HexToIntArr(value);
            int style=intValue[3];
            styleData.setScreenStyle(style);
            styleData.setStatus(status);
            return styleData;
        }
    }

    /**
     * Byte 1 is the operation (1 set, 2 read) and byte 2 is the result, counted as success only
     * when it equals 1. For example, C7 02 01 gives READ_SUCCESS and C7 01 00 gives SETTING_FAIL;
     * any other byte 1 gives UNKONW.
     */
    private EScreenStyle getScreenStyleStatus(byte[] value){
        if(value.length<9){
            return EScreenStyle.UNKONW;
        }else{
            byte backType=value[1];
            byte status=value[2];
            if (backType == 1) {   //设置
                if (status == 1) {
                    return EScreenStyle.SETTING_SUCCESS;
                } else {
                    return EScreenStyle.SETTING_FAIL;
                }
            }else if(backType == 2) {  //读取
                if (status == 1) {
                    return EScreenStyle.READ_SUCCESS;
                } else {
                    return EScreenStyle.READ_FAIL;
                }
            }else{
                return EScreenStyle.UNKONW;
            }
        }
    }




}
