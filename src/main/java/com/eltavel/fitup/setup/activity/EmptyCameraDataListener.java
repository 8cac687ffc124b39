/*
 * Camera-status listener for TakePhotoActivity that ignores every status it receives. It stores
 * the activity reference but never reads it.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.operate.CameraOperater;

class EmptyCameraDataListener implements ICameraDataListener {
    final TakePhotoActivity activity;

    EmptyCameraDataListener(TakePhotoActivity act) {
        activity = act;
    }

    @Override
    public void OnCameraDataChange(CameraOperater.COStatus coStatus) {

    }
}
