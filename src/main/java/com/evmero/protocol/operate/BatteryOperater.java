/*
 * Reads battery state and sends the OAD command; each notification is reduced to a battery level
 * from 0 to 4 and passed to the listener supplied with it.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;

/**
 * 电力操作类
 */
public class BatteryOperater extends VPOperateAbstarct {
    /**
     * Stored by handler(value, listener) and used by handler(value), so the one-argument form
     * needs an earlier two-argument call.
     */
    private IBatteryDataListener batteryDataListener;

    @Override
    public void readBattery(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("电池操作-读取");
        super.send(VPProfile.READ_BATTERY, mClient, mac, bleWriteResponse);
    }

    @Override
    public void enterOad(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.OAD_CMD, mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener iListener) {
        batteryDataListener = (IBatteryDataListener) iListener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        BatteryData batteryData = getBatteryData(value);
        batteryDataListener.onDataChange(batteryData);

    }

    /**
     * 获取电池数据
     *
     * @param value
     * @return BatteryData
     */
    private BatteryData getBatteryData(byte[] value) {
        BatteryData batteryData = new BatteryData();
        // Replies shorter than 5 bytes give a default BatteryData. Bytes 1 to 3 are read but only
        // byte 4 sets the level.
        if (value.length >= 5) {
            byte modle = value[1];
            byte state = value[2];
            byte valueBattey = value[3];
            byte battery = value[4];//00-04

            batteryData.setBatteryLevel(getBatteryLevel(battery));
        }
        return batteryData;
    }

    /**
     * Bytes 0x00 to 0x04 map to levels 0 to 4; any other byte, such as 0x07, falls through the
     * switch and gives 0.
     */
    private int getBatteryLevel(byte batteryLevel) {
        int level = 0;
        switch (batteryLevel) {
            case (byte) 0x00:
                level = 0;
                break;
            case (byte) 0x01:
                level = 1;
                break;
            case (byte) 0x02:
                level = 2;
                break;
            case (byte) 0x03:
                level = 3;
                break;
            case (byte) 0x04:
                level = 4;
                break;
        }
        return level;
    }

    private void getBatteryState(byte valueState) {

    }

    private void getBatteryModle(byte valueModle) {
    }
}
