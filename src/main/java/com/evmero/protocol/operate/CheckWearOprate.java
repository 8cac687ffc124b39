/*
 * Turns wear detection on or off with one of two fixed commands, and reports each reply to the
 * listener as a CheckWearData holding the decoded state.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.model.datas.CheckWearData;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.profile.VPProfile;

public class CheckWearOprate extends VPOperateAbstarct {

    @Override
    public void setttingCheckWear(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, CheckWearSetting checkWearSetting) {
        super.send(checkWearSetting.isOpen() ? VPProfile.CHECK_WEAR_OPEN : VPProfile.CHECK_WEAR_CLOSE, mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener iListener) {
        super.handler(value);
        ICheckWearDataListener checkWearDataListener = (ICheckWearDataListener) iListener;
        CheckWearData checkWearData = new CheckWearData();
        checkWearData.setCheckWearState(getECheckWearState(value));
        checkWearDataListener.onCheckWearDataChange(checkWearData);
    }

    private ECheckWear getECheckWearState(byte[] value) {
        ECheckWear eCheckWear;
        // Replies shorter than the full 20 bytes give UNKONW.
        if (value.length < 20) {
            eCheckWear = ECheckWear.UNKONW;
        } else {
            byte model = value[1];
            byte state = value[2];
            byte success = value[3];
            // Byte 2 picks the operation: 1 is open, 0 is close, and any other value is read. Byte
            // 1 equal to 1 means success. For example, state 3 with model 1 gives READ_SUCCESS.
            eCheckWear = (state == 1 ? (model == 1 ? ECheckWear.OPEN_SUCCESS : ECheckWear.OPEN_FAIL)
                    : (state == 0 ? (model == 1 ? ECheckWear.CLOSE_SUCCESS : ECheckWear.CLOSE_FAIL)
                    : (model == 1 ? ECheckWear.READ_SUCCESS : ECheckWear.READ_FAIL))
            );
        }
        return eCheckWear;
    }
}
