/*
 * Dispatches taps on TakePhotoActivity's controls by view id. Back closes the screen, the shutter
 * starts a capture through the shared pictureCallback, the light button inverts flashOn and
 * applies it, the orientation button swaps between the front and back cameras, and the thumbnail
 * opens ShowPictureListActivity. The shutter and band-triggered captures check and set the same
 * taking flag.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.view.View;

import com.eltavel.fitup.R;

class TakePhotoClickListener implements View.OnClickListener {
    final TakePhotoActivity activity;

    TakePhotoClickListener(TakePhotoActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.ib_back:
                activity.finish();
                break;
            case R.id.ib_take_photo:
                // The shutter does nothing until a camera has been opened, or while a capture saves.
                if (activity.camera != null && !activity.taking) {
                    activity.camera.takePicture(null, null, activity.pictureCallback);
                    activity.taking = true;
                }
                break;
            case R.id.ib_light:
                // Each branch inverts flashOn and passes the new value, so every tap toggles the
                // flash.
                if (activity.flashOn) {
                    activity.flashOn = false;
                    activity.setFlashLight(activity.flashOn);
                } else {
                    activity.flashOn = true;
                    activity.setFlashLight(activity.flashOn);
                }
                break;
            case R.id.ib_change_orientation:
                // The current camera is released before startPreview so that the other camera can
                // be opened in its place.
                if (activity.useFrontCamera) {
                    activity.useFrontCamera = false;
                    activity.releaseCamera();
                    activity.startPreview();
                } else {
                    // A frontCameraId of -1 leaves useFrontCamera false and only shows a toast, so
                    // the back camera keeps running.
                    if (activity.frontCameraId == -1) {
                        activity.showInfoToast(activity.getString(R.string.app_no_fornt_camera));
                    } else {
                        activity.useFrontCamera = true;
                        activity.releaseCamera();
                        activity.startPreview();
                    }
                }
                break;
            case R.id.iv_photo:
                Intent intent = new Intent();
                intent.setClass(activity, ShowPictureListActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
