/*
 * Controls blood-pressure detection settings on the device over Bluetooth LE. settingDetectBP and
 * cancelAngioAdjust build 20-byte commands with header 0x91 from a BpSetting, and readDetectBp
 * sends a fixed read command. Each command carries the high and low pressures and the
 * calibration-protection flag; byte 1 selects public (0), private (1) or cancel-calibration (3).
 * Replies arrive through handler(data, filter), which stores the listener. getBpSettingData then
 * decodes pressures, model, calibration progress and a status that combines two reply bytes.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class BPModelOprate extends VPOperateAbstarct {
    /**
     * Stored by the two-argument handler and read without a null check by the one-argument
     * handler, so a listener must be supplied first.
     */
    IBPSettingDataListener bpSettingOnDataChangeListener;

    @Override
    public void settingDetectBP(BluetoothClient bluetoothClient, String address, BleWriteResponse bleWriteResponse, BpSetting bpSetting) {

        VPLogger.i("血压操作-设置");
        byte[] settingCmd = getSettingDetectCmd(bpSetting);
        super.send(settingCmd, bluetoothClient, address, bleWriteResponse);

    }

    @Override
    public void readDetectBp(BluetoothClient bluetoothClient, String address, BleWriteResponse bleWriteResponse) {
        VPLogger.i("血压操作-读取");
        super.send(VPProfile.BP_MODEL_READ, bluetoothClient, address, bleWriteResponse);
    }

    @Override
    public void cancelAngioAdjust(BluetoothClient bluetoothClient, String address, BleWriteResponse bleWriteResponse, BpSetting bpSetting) {
        VPLogger.i("血压操作-取消动态校准");
        super.send(getCancelAngioAdujuster(bpSetting), bluetoothClient, address, bleWriteResponse);
    }

    @Override
    public void handler(byte[] data, IListener filter) {
        this.bpSettingOnDataChangeListener = (IBPSettingDataListener) filter;
        handler(data);
    }

    /**
     * Same layout as the set command except that byte 1 is fixed at 3, which marks the cancel
     * request. Pressures are narrowed to short and reduced to the single byte that
     * VpBleByteUtil.loUint16 returns.
     */
    private byte[] getCancelAngioAdujuster(BpSetting bpSetting) {
        int high = bpSetting.getHigh();
        byte highc = VpBleByteUtil.loUint16((short) high);
        int low = bpSetting.getLow();
        byte lowc = VpBleByteUtil.loUint16((short) low);
        int openProtectState = 0;
        if (bpSetting.isangiocheck()) {
            openProtectState = 1;
        }
        byte[] setting = new byte[20];
        setting[0] = (byte) 0x91;
        setting[1] = (byte) 3;
        setting[2] = highc;
        setting[3] = lowc;
        setting[4] = (byte) openProtectState;
        return setting;
    }

    /**
     * Byte 1 is 1 for the private model and 0 for the public model, bytes 2 and 3 hold the high
     * and low pressures, and byte 4 holds the calibration-protection flag. The remaining bytes
     * stay zero.
     */
    private byte[] getSettingDetectCmd(BpSetting bpSetting) {
        int high = bpSetting.getHigh();
        byte highc = VpBleByteUtil.loUint16((short) high);
        int low = bpSetting.getLow();
        byte lowc = VpBleByteUtil.loUint16((short) low);
        byte modelCmd = getModelCmd(bpSetting.isOpenPrivateModel());
        int openProtectState = 0;
        if (bpSetting.isangiocheck()) {//血压动态校准保护
            openProtectState = 1;
        }
        byte[] setting = new byte[20];
        setting[0] = (byte) 0x91;
        setting[1] = (byte) modelCmd;
        setting[2] = highc;
        setting[3] = lowc;
        setting[4] = (byte) openProtectState;
        return setting;
    }

    private byte getModelCmd(boolean isOpenPrivateModel) {
        return isOpenPrivateModel ? (byte) 1 : (byte) 0;
    }

    /**
     * Maps the private model to 1 and the public model or any other value to 0; the initial 1 is
     * always overwritten by the switch.
     */
    private byte getCmd(EBPDetectModel model) {
        int cmd = 1;
        switch (model) {
            case DETECT_MODEL_PRIVATE:
                cmd = 1;
                break;
            case DETECT_MODEL_PUBLIC:
                cmd = 0;
                break;
            default:
                cmd = 0;
                break;

        }
        return (byte) cmd;
    }

    @Override
    public void handler(byte[] data) {
        // Runs the base class handling first, then always notifies the listener, because
        // getBpSettingData never returns null.
        super.handler(data);
        BpSettingData bpSettingData = getBpSettingData(data);

        bpSettingOnDataChangeListener.onDataChange(bpSettingData);
    }

    /**
     * A frame under 6 bytes gives the default record: public model, both pressures 0, status
     * UNKONW.
     */
    public BpSettingData getBpSettingData(byte[] data) {
        BPStatus status = BPStatus.UNKONW;
        BpSettingData eegSettingData = new BpSettingData(status, EBPDetectModel.DETECT_MODEL_PUBLIC, 0, 0);
        if (data.length < 6) {
            eegSettingData.setStatus(BPStatus.UNKONW);
            return eegSettingData;
        }


        // Reply layout: byte 1 is a response code, bytes 2 and 3 are the high and low pressures,
        // byte 4 is the model, and byte 5 says which request kind is answered (0 public set, 1
        // private set, 2 read, 3 cancel).
        int[] tempData = VpBleByteUtil.byte2HexToIntArr(data);
        int high = tempData[2];
        int low = tempData[3];
        byte commonType = data[1];
        byte model = data[4];//模式
        byte resultType = data[5];

        // Only full 20-byte frames carry calibration progress (entry 6) and an in-calibration flag
        // (byte 7, set when non-zero).
        if (data.length >= 20) {
            int progress = VpBleByteUtil.byte2HexToIntArr(data)[6];
            boolean isAngio = data[7] != 0;
            eegSettingData.setAngioAdjusterProgress(progress);
            eegSettingData.setAngioAdjuster(isAngio);

        }
        // Pressures and the model are stored before the codes are validated, so a result marked
        // UNKONW still carries them.
        eegSettingData.setHighPressure(high);
        eegSettingData.setLowPressure(low);

        EBPDetectModel eegUtilSettingModel = getModel(model);
        eegSettingData.setModel(eegUtilSettingModel);
        // A request-kind byte outside 0 to 3, or a response code outside 0, 1 and 6 to 9, stops
        // decoding with UNKONW.
        if (!(resultType == 1 || resultType == 0 || resultType == 3 || resultType == 2)) {
            eegSettingData.setStatus(BPStatus.UNKONW);
            return eegSettingData;
        }
        if (!(commonType == 1 || commonType == 0 || commonType == 6 || commonType == 7 || commonType == 8 || commonType == 9)) {
            eegSettingData.setStatus(BPStatus.UNKONW);
            return eegSettingData;
        }

        // Response codes 6 to 9 give the same calibration statuses for every request kind, while
        // code 1 means success and code 0 means failure for that kind. For example, byte 1 = 8
        // with byte 5 = 2 gives ANGIO_ADJUSTER_SUCCESS, and byte 1 = 0 with byte 5 = 1 gives
        // SETTING_PRIVATE_FAIL.
        if (resultType == 0) {//公开模式
            if (commonType == 1) {
                status = BPStatus.SETTING_NORMAL_SUCCESS;

            } else if (commonType == 6) {//动态校准
                status = BPStatus.ANGIO_ADJUSTER_ING;
            } else if (commonType == 7) {
                status = BPStatus.ANGIO_ADJUSTER_FAIL;
            } else if (commonType == 8) {
                status = BPStatus.ANGIO_ADJUSTER_SUCCESS;
            } else if (commonType == 9) {
                status = BPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
            } else {
                status = BPStatus.SETTING_NORMAL_FAIL;
            }
        } else if (resultType == 1) {//隐私模式
            if (commonType == 1) {
                status = BPStatus.SETTING_PRIVATE_SUCCESS;

            } else if (commonType == 6) {//动态校准
                status = BPStatus.ANGIO_ADJUSTER_ING;
            } else if (commonType == 7) {
                status = BPStatus.ANGIO_ADJUSTER_FAIL;
            } else if (commonType == 8) {
                status = BPStatus.ANGIO_ADJUSTER_SUCCESS;
            } else if (commonType == 9) {
                status = BPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
            } else {
                status = BPStatus.SETTING_PRIVATE_FAIL;
            }

        } else if (resultType == 2) {//读取
            if (commonType == 1) {
                status = BPStatus.READ_SUCCESS;

            } else if (commonType == 6) {//动态校准
                status = BPStatus.ANGIO_ADJUSTER_ING;
            } else if (commonType == 7) {
                status = BPStatus.ANGIO_ADJUSTER_FAIL;
            } else if (commonType == 8) {
                status = BPStatus.ANGIO_ADJUSTER_SUCCESS;
            } else if (commonType == 9) {
                status = BPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
            } else {
                status = BPStatus.READ_FAIL;
            }

        } else if (resultType == 3) {//取消动态校准
            if (commonType == 1) {
                status = BPStatus.CANCLE_ANGIO_ADJUSTER_SUCCESS;

            } else if (commonType == 6) {//动态校准
                status = BPStatus.ANGIO_ADJUSTER_ING;
            } else if (commonType == 7) {
                status = BPStatus.ANGIO_ADJUSTER_FAIL;
            } else if (commonType == 8) {
                status = BPStatus.ANGIO_ADJUSTER_SUCCESS;
            } else if (commonType == 9) {
                status = BPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
            } else {
                status = BPStatus.CANCLE_ANGIO_ADJUSTER_FAIL;
            }

        } else {
            status = BPStatus.UNKONW;
        }

        eegSettingData.setStatus(status);

        return eegSettingData;
    }

    /**
     * Only 1 maps to the private model; 0 and every other byte map to public.
     */
    private EBPDetectModel getModel(byte toCheck) {
        EBPDetectModel eegUtilSettingModel = EBPDetectModel.DETECT_MODEL_PUBLIC;
        switch (toCheck) {
            case 0:
                eegUtilSettingModel = EBPDetectModel.DETECT_MODEL_PUBLIC;
                break;
            case 1:
                eegUtilSettingModel = EBPDetectModel.DETECT_MODEL_PRIVATE;
                break;
            default:
                eegUtilSettingModel = EBPDetectModel.DETECT_MODEL_PUBLIC;
        }
        return eegUtilSettingModel;
    }

    /**
     * Statuses given to the listener. They cover set, read and cancel outcomes for each model, the
     * four calibration states (in progress, failed, succeeded, device busy) and UNKONW for frames
     * that fail validation.
     */
    public enum BPStatus {
        SETTING_NORMAL_SUCCESS, SETTING_NORMAL_FAIL, SETTING_PRIVATE_SUCCESS, SETTING_PRIVATE_FAIL,
        READ_SUCCESS, READ_FAIL, CANCLE_ANGIO_ADJUSTER_SUCCESS, CANCLE_ANGIO_ADJUSTER_FAIL,
        ANGIO_ADJUSTER_ING, ANGIO_ADJUSTER_FAIL, ANGIO_ADJUSTER_SUCCESS, ANGIO_ADJUSTER_DEVICE_BUSY,
        UNKONW
    }

}
