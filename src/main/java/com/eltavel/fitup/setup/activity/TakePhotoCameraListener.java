/*
 * Handles band camera events while TakePhotoActivity is previewing. The first OPEN_SUCCESS marks
 * the session initialized and shows a hint. After that, each TAKEPHOTO_CAN event triggers the
 * phone camera if it is open and no capture is in progress.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.operate.CameraOperater;

class TakePhotoCameraListener implements ICameraDataListener {
    final TakePhotoActivity activity;

    TakePhotoCameraListener(TakePhotoActivity act) {
        activity = act;
    }

    @Override
    public void OnCameraDataChange(CameraOperater.COStatus coStatus) {
        if (coStatus != null) {
            Logger.log("TakePhotoActivity", "coStatus=" + coStatus);
            // Events that arrive while the activity is not previewing are dropped.
            if (activity.previewing) {
                // Before initialization, TAKEPHOTO_CAN is ignored; after it, further OPEN_SUCCESS
                // events are ignored.
                if (activity.initialized) {
                    if (coStatus == CameraOperater.COStatus.TAKEPHOTO_CAN) {
                        if (activity.camera != null && !activity.taking) {
                            activity.camera.takePicture(null, null, activity.pictureCallback);
                            // Setting taking blocks a second event from starting another capture
                            // until PhotoSaveCallback clears it after saving.
                            activity.taking = true;
                        }
                    }
                } else {
                    if (coStatus == CameraOperater.COStatus.OPEN_SUCCESS) {
                        activity.initialized = true;
                        activity.showInfoToast(activity.getString(R.string.app_hint_take_photo));
                    }
                }
            }
        }
    }
}
