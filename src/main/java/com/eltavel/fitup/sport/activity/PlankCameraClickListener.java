/*
 * Same flow as the indoor camera button, but for the plank share screen: close the photo dialog,
 * request the camera permission with code 3 when it is missing, otherwise launch the camera with
 * code 1.
 */
package com.eltavel.fitup.sport.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

class PlankCameraClickListener implements View.OnClickListener {

    final PlankShareActivity activity;

    PlankCameraClickListener(PlankShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPhotoDialog();
        //相机权限
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the camera is not launched on this click; the activity's
            // permission result, under code 3, decides what follows.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 3);
        } else {
            activity.launchCamera(1);
        }
    }
}
