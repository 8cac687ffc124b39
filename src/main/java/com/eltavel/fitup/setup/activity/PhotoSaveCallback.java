/*
 * Receives the JPEG bytes of a capture and decodes them. It rotates the image for the camera in
 * use, writes it under picturePath as a new file named by the current time, and shows it in
 * photoView. On every path it then restarts the preview and clears taking, so the shutter can fire
 * again.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

class PhotoSaveCallback implements Camera.PictureCallback {
    final TakePhotoActivity activity;

    PhotoSaveCallback(TakePhotoActivity act) {
        activity = act;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // If decoding fails, nothing is saved, but the preview still restarts and taking is still
        // reset.
        if (bitmap != null) {
            // Front-camera frames are turned 270 degrees and back-camera frames 90 degrees.
            Bitmap newBitmap = activity.useFrontCamera ?
                    BitmapUtil.rotateBitmap(bitmap, 270) : BitmapUtil.rotateBitmap(bitmap, 90);

            // No separator is added between the parts, so a clock value of 123 gives picturePath +
            // "123.jpeg". The file lands inside the folder only when picturePath ends with a
            // separator.
            activity.pictureName = activity.picturePath + System.currentTimeMillis() + ".jpeg";
            Logger.log("TakePhotoActivity", ("filepath=" + activity.pictureName));
            File file = new File(activity.pictureName);
            if (!activity.pictureDir.exists()) {
                activity.pictureDir.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 is JPEG's highest setting.
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                ImageLoader.loadRounded(activity.getApplicationContext(),
                        "file://" + activity.pictureName, 0.0f, activity.photoView);
            } catch (Exception e) {
                // Any failure while writing also skips the thumbnail update.
                e.printStackTrace();
            }
        }
        // These two steps sit outside both the null check and the try block, so a failed capture
        // cannot leave taking stuck at true.
        activity.startPreview();
        activity.taking = false;
    }
}
