/*
 * Exchanges the watch's per-app notification switches and pushes message content to it.
 * settingSocialMsg writes a 20-byte 0xAD command built from a FunctionSocailMsgData, readSocialMsg
 * asks for the current switches, and handler decodes the 20-byte reply, passes it to the
 * ISocialMsgDataListener and persists it through VpSpSaveUtil. sendSocialMsgContent splits a
 * ContentSetting into packets via VpContentUtil, choosing the builder from the message type and
 * the stored nickname length, and sends as many packets as the stored total length allows.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpContentUtil;

import java.util.List;

public class SocialMsgOperater extends VPOperateAbstarct {


    ISocialMsgDataListener socialMsgDataListener;

    /**
     * Written as byte 1 of the 0xAD command to select the setting operation.
     */
    byte setting = (byte) 0x01;

    /**
     * 设置社交数据信息
     * @param mClient
     * @param mac
     * @param writeRsp
     * @param settingMsg
     */
    @Override
    public void settingSocialMsg(BluetoothClient mClient, String mac, BleWriteResponse writeRsp, FunctionSocailMsgData settingMsg){
        // Byte positions in the command mirror those decoded in handlerSocialMsgSupport, so a
        // read-modify-write keeps each app at the same index.
        byte[] data = getSocialMsgCmd(settingMsg,setting);
        super.send(data, mClient, mac, writeRsp);
    }

    /**
     * 读取社交信息
     * @param client
     * @param mac
     * @param writeRsp
     */
    @Override
    public void readSocialMsg(BluetoothClient client, String mac, BleWriteResponse writeRsp){
        // Sends the fixed read command from VPProfile; the reply arrives later through handler.
        super.send(VPProfile.DEVICE_MSG_FUNCTION_READ, client, mac, writeRsp);
    }


    /**
     * 发送内容类
     * @param setting  //需要分包的数据
     */
    @Override
    public void sendSocialMsgContent(BluetoothClient bluetoothClient, String MAC, BleWriteResponse response, ContentSetting setting) {
        // Any exception while building the packets is printed and leaves list null, so nothing is
        // sent.
        List<byte[]> list = null;
        try {
            list = getListByte(setting);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int length = 1;
        if(list!=null&&!list.isEmpty()){
            length = setting.getAllLength();
            for (int i = 0; i < list.size(); i++) {
                // Only the first getAllLength packets are sent; with a stored total of 3 and 5
                // built packets, packets 3 and 4 are dropped, and a total of 0 sends nothing.
                if(i<length){
                    super.send(list.get(i),bluetoothClient,MAC,response);
                }
            }
        }
    }

    @Override
    public void handler(byte[] value, IListener iListener) {
        // The listener must be an ISocialMsgDataListener, otherwise the cast throws
        // ClassCastException.
        this.socialMsgDataListener = (ISocialMsgDataListener)iListener;
        handler( value);
    }

    @Override
    public void handler(byte[] value) {
        // Relies on socialMsgDataListener having been set by the two-argument handler, and on
        // mContext from the base class for the save.
        FunctionSocailMsgData socialMsgData = handlerSocialMsgSupport(value);
        socialMsgDataListener.onSocialMsgSupportDataChange(socialMsgData);

        //保存社交类的属性到AD里面
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceFuctionAD(socialMsgData);
    }

    /**
     * "0电话、1短信、2微信、3QQ、4新浪微博、5Facebook、6Tweitter（推特）、7Flikr（图片分享）、8Linkin（领英）、9WhatsAPP、10Line、11instragram、12snapchat、13skpe、14gmail ",
     * @param value
     * @return
     */
    private FunctionSocailMsgData handlerSocialMsgSupport(byte[] value) {

        FunctionSocailMsgData data = new FunctionSocailMsgData();
        // A reply shorter than 20 bytes yields a FunctionSocailMsgData with none of its setters
        // called.
        if(value.length>=20){
            byte phone = value[2];
            byte msg =  value[3];
            byte weichat =  value[4];
            byte qq=  value[5];
            byte sina =  value[6];
            byte faceBook =  value[7];
            byte tweitter =  value[8];
            byte flikr =  value[9];
            byte linkin =  value[10];
            byte whatapp =  value[11];
            byte line =  value[12];
            byte ins =  value[13];
            byte snapchat =  value[14];
            byte skpe =  value[15];
            byte gmail =  value[16];
            //不处理17/18
            byte other =  value[19];


            //电话
            if (phone==(byte)0x01) {
                // Phone and SMS never decode to UNSUPPORT: every byte other than 0x01, including
                // 0x00, maps to SUPPORT_CLOSE.
                data.setPhone(EFunctionStatus.SUPPORT_OPEN);
            } else if (phone==(byte)0x02){
                data.setPhone(EFunctionStatus.SUPPORT_CLOSE);
            } else {
                data.setPhone(EFunctionStatus.SUPPORT_CLOSE);
            }

            //消息
            if (msg==(byte)0x01) {
                data.setMsg(EFunctionStatus.SUPPORT_OPEN);
            } else if (msg==(byte)0x02){
                data.setMsg(EFunctionStatus.SUPPORT_CLOSE) ;
            } else {
                data.setMsg(EFunctionStatus.SUPPORT_CLOSE);
            }

            //微信
            data.setWechat(getFunctionStatus(weichat));
            //qq
            data.setQq(getFunctionStatus(qq));
            //新浪
            data.setSina(getFunctionStatus(sina));
            //faceBook
            data.setFacebook(getFunctionStatus(faceBook));
            //twitter
            data.setTwitter(getFunctionStatus(tweitter));
            //flikr
            data.setFlickr(getFunctionStatus(flikr));
            //获取领英
            data.setLinkin(getFunctionStatus(linkin));
            //what's
            data.setWhats(getFunctionStatus(whatapp));
            //line
            data.setLine(getFunctionStatus(line));
            //instagram
            data.setInstagram(getFunctionStatus(ins));
            //snapchat
            data.setSnapchat(getFunctionStatus(snapchat));
            //skpe
            data.setSkype(getFunctionStatus(skpe));
            //Gmail
            data.setGmail(getFunctionStatus(gmail));
            //other
            data.setOther(getFunctionStatus(other));

        }

        return data;
    }

    /**
     * 0x01 means supported and on, 0x02 supported and off; 0x00 and any other byte mean
     * unsupported.
     */
    private EFunctionStatus getFunctionStatus(byte cmdByte){
        EFunctionStatus result ;
        if(cmdByte==(byte)0x00){
            result = EFunctionStatus.UNSUPPORT;
        }else if (cmdByte==(byte)0x01){
            result = EFunctionStatus.SUPPORT_OPEN;
        }else if (cmdByte==(byte)0x02){
            result = EFunctionStatus.SUPPORT_CLOSE;
        }else {
            result = EFunctionStatus.UNSUPPORT;
        }
        return result;
    }

    private byte[] getSocialMsgCmd( FunctionSocailMsgData data,byte setting) {

        // Bytes 17 and 18 are left at 0, matching the reply bytes that handlerSocialMsgSupport
        // ignores.
        byte[] msgBytes = new byte[20];
        msgBytes[0] = (byte) 0xAD;
            msgBytes[1] = setting;
            msgBytes[2] = getcmd(data.getPhone());//0电话
            msgBytes[3] = getcmd(data.getMsg());//1短信
            msgBytes[4] = getcmd(data.getWechat());//2微信
            msgBytes[5] = getcmd(data.getQq());//qq
            msgBytes[6] = getcmd(data.getSina());//sina
            msgBytes[7] = getcmd(data.getFacebook());//facebook
            msgBytes[8] = getcmd(data.getTwitter());//twitter
            msgBytes[9] = getcmd(data.getFlickr());//Flikr
            msgBytes[10] = getcmd(data.getLinkin());//Linkin（领英）
            msgBytes[11] =getcmd( data.getWhats());//WhatsApp
            msgBytes[12] = getcmd(data.getLine());//Line
            msgBytes[13] = getcmd(data.getInstagram());//Instagram
            msgBytes[14] = getcmd(data.getSnapchat());//Snapchat
            msgBytes[15] = getcmd(data.getSkype());//Skpe
            msgBytes[16] = getcmd(data.getGmail());//gmail
            msgBytes[19] = getcmd(data.getOther());//other
        return msgBytes;
    }

    private byte getcmd(EFunctionStatus status) {
        int result = 0;
        // A null status throws NullPointerException from this switch, and an enum constant not
        // listed here encodes as 0.
        switch (status) {
            case UNSUPPORT:
                result = 0;
                break;
            case SUPPORT_OPEN:
                result = 1;
                break;
            case SUPPORT_CLOSE:
                result = 2;
                break;
            // SUPPORT is sent as 1, so reading the settings back returns SUPPORT_OPEN for that
            // app.
            case SUPPORT:
                result = 1;
                break;
        }
        return (byte)result;
    }


    private List<byte[]> getListByte(ContentSetting setting) throws Exception {
        List<byte[]> list ;
        // Both lengths come from shared preferences and are written into the setting, which is how
        // sendSocialMsgContent later learns the packet limit.
        int allLength = VpSpGetUtil.getVpSpVariInstance(mContext).getAllLength();
        int nickNameLength = VpSpGetUtil.getVpSpVariInstance(mContext).getNickNameLength();
        setting.setAllLength(allLength);
        setting.setContactLength(nickNameLength);
        VPLogger.i("**\u8c03\u7528\u5f80\u624b\u8868\u63a8\u9001\u6d88\u606f\uff1a\u603b\u5305="+allLength+",\u6635\u79f0\u5305\u957f="+nickNameLength);
        switch (setting.geteSocailMsg()) {
            case SMS:
                // A stored nickname length of 0 selects the single-packet builder for SMS and
                // phone; any other value selects the multi-packet builder.
                if(nickNameLength==0) {
                    list = VpContentUtil.getSmsOneByte((ContentSmsSetting)setting);
                }else{
                    list = VpContentUtil.getSmsListByte((ContentSmsSetting)setting);
                }

                break;
            case PHONE:
                if(nickNameLength==0) {
                    list = VpContentUtil.getPhoneOneByte((ContentPhoneSetting)setting);
                }else{
                    list = VpContentUtil.getPhoneListByte((ContentPhoneSetting)setting);
                }

                break;
            default:
                // Every other message type is cast to ContentSocailSetting; a setting of another
                // class throws here and is caught in sendSocialMsgContent.
                list =  VpContentUtil.getSocailListByte((ContentSocailSetting)setting);
                break;
        }
        return list;
    }

}
