/*
 * Click handler for the camera option of the trail add dialog. It closes that dialog, then opens
 * the camera with argument 1 if camera permission is granted, or requests the permission with
 * request code 5.
 */
package com.eltavel.fitup.sport.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

class ShareTypeCameraClickListener implements View.OnClickListener {
    final SportShareTypeActivity activity;

    ShareTypeCameraClickListener(SportShareTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissTrailAddDialog();
        // Any result other than 0 (PERMISSION_GRANTED) leads to the request; its answer reaches
        // the activity under code 5.
        if (ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), Manifest.permission.CAMERA) != 0) {
            ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.CAMERA}, 5);
        } else {
            this.activity.openCamera(1);
        }
    }
}
