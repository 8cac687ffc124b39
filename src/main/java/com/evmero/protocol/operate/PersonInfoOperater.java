/*
 * Sends the user's height, weight, age, sex and daily step goal to the watch as one 0xa3 command,
 * and turns the watch's reply byte into a success, fail or unknown status for the listener set
 * through the two-argument handler.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class PersonInfoOperater extends VPOperateAbstarct {
    IPersonInfoDataListener settingDataListener;

    @Override
    public void syncPersonInfo(BluetoothClient mClient, String address, BleWriteResponse writeRsp,
                               PersonInfoData personinfodata) {
        VPLogger.i("同步个人信息");
        byte[] personcmd = getPersonCmd(personinfodata);
        super.send(personcmd, mClient, address, writeRsp);
    }

    @Override
    public void handler(byte[] value, IListener listener) {
        // The cast fails if a listener of any other type is passed. The stored listener is then
        // used by the one-argument handler without a null check.
        this.settingDataListener = (IPersonInfoDataListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);

        if (value.length < 2) {
            settingDataListener.OnPersoninfoDataChange(EOprateStauts.UNKNOW);
            return;
        }
        // Byte 1 of the reply carries the result: 1 means success, 0 means failure, and anything
        // else means unknown. A reply shorter than two bytes is also reported as unknown.
        if (value[1] == 1) {
            settingDataListener.OnPersoninfoDataChange(EOprateStauts.OPRATE_SUCCESS);
            return;
        }
        if (value[1] == 0) {
            settingDataListener.OnPersoninfoDataChange(EOprateStauts.OPRATE_FAIL);
            return;
        }
        settingDataListener.OnPersoninfoDataChange(EOprateStauts.UNKNOW);
    }

    /**
     * @Description 获取设置个人信息的command
     */

    private byte[] getPersonCmd(PersonInfoData personinfodata) {

        int height = personinfodata.getHeight();
        int weight = personinfodata.getWeight();
        int age = personinfodata.getAge();
        ESex eSex = personinfodata.getESex();
        int step = personinfodata.getStepAim();

        byte[] heighttmp = VpBleByteUtil.intToBytes(height);
        byte[] weighttmp = VpBleByteUtil.intToBytes(weight);
        byte[] agetmp = VpBleByteUtil.intToBytes(age);

        // Height, weight and age each take one byte, the last of their four-byte forms. The step
        // goal is cast to short and sent high byte then low, giving a seven-byte command.
        byte[] personcmd = new byte[]{(byte) 0xa3, heighttmp[3], weighttmp[3],
                agetmp[3], getSexCmd(eSex), VpBleByteUtil.hiUint16((short) step),
                VpBleByteUtil.loUint16((short) step)};

        return personcmd;
    }

    private byte getSexCmd(ESex eSex) {
        // Any sex other than WOMEN is sent as 1.
        int sex = 1;
        switch (eSex) {
            case WOMEN:
                sex = 0;
                break;
            case MAN:
                sex = 1;
                break;

            default:
                break;
        }
        return (byte) sex;
    }
}
