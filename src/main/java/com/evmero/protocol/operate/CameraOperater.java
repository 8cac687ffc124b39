/*
 * Enters and leaves the watch's camera mode by writing fixed commands, then turns each reply's
 * mode and state bytes into a COStatus for the listener supplied with the reply.
 */
package com.evmero.protocol.operate;

import android.support.annotation.Nullable;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;

public class CameraOperater extends VPOperateAbstarct {
    /**
     * Stored by handler(value, listener) and used by handler(value), so the one-argument form
     * needs an earlier two-argument call.
     */
    private ICameraDataListener cameraDataListener;


    @Override
    public void startCamera(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("拍照模式-进入");
        super.send(VPProfile.CAMERA_OPEN, mClient, mac, bleWriteResponse);
    }

    @Override
    public void stopCamera(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("拍照模式-退出");
        super.send(VPProfile.CAMERA_CLOSE, mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener iListener) {
        cameraDataListener = (ICameraDataListener) iListener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        COStatus coStatus = getCoStatus(value);
        cameraDataListener.OnCameraDataChange(coStatus);

    }


    @Nullable
    private COStatus getCoStatus(byte[] value) {
        COStatus coStatus;
        // Replies shorter than 3 bytes cannot hold both bytes, so they map to UNKONW.
        if (value.length < 3) {
            coStatus = COStatus.UNKONW;
        } else {
            byte modle = value[1];
            byte state = value[2];
            // Byte 2 chooses the operation: 1 is open, 2 is take photo and 0 is close. Byte 1
            // chooses the outcome: 1 is success or can, 0 is fail or can't. For example, bytes 1
            // and 2 equal to 1 and 2 give TAKEPHOTO_CAN; any other pair gives UNKONW.
            if ((state == 1 && modle == 0)) {
                coStatus = COStatus.OPEN_FALI;
            } else if ((state == 1 && modle == 1)) {
                coStatus = COStatus.OPEN_SUCCESS;
            } else if ((state == 2 && modle == 0)) {
                coStatus = COStatus.TAKEPHOTO_CAN_NOT;
            } else if ((state == 2 && modle == 1)) {
                coStatus = COStatus.TAKEPHOTO_CAN;
            } else if ((state == 0 && modle == 0)) {
                coStatus = COStatus.CLOSE_FAIL;
            } else if ((state == 0 && modle == 1)) {
                coStatus = COStatus.CLOSE_SUCCESS;
            } else {
                coStatus = COStatus.UNKONW;
            }
        }
        return coStatus;
    }

    public enum COStatus {
        OPEN_SUCCESS, OPEN_FALI, TAKEPHOTO_CAN, TAKEPHOTO_CAN_NOT, CLOSE_SUCCESS, CLOSE_FAIL, UNKONW
    }


}
