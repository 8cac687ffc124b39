/*
 * Handles the map screenshot taken when a sport session finishes. The captured bitmap is
 * center-cropped twice to the screen width. A shorter crop is saved under a timestamped PNG name
 * and a taller one as mapShare.png, both in the same external folder, and both paths plus the
 * shorter bitmap are stored on SportFinishActivity. The sport record is uploaded through
 * uploadSport in every case, so a failed shot only costs the images and shows a toast.
 */
package com.eltavel.fitup.sport.activity;

import android.graphics.Bitmap;
import android.os.Environment;

import com.amap.api.maps.AMap;
import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;

class FinishMapShotListener implements AMap.OnMapScreenShotListener {
    final SportFinishActivity activity;

    FinishMapShotListener(SportFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                String mapShotPath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/map/";
                // Both paths are stored on the activity before any file work, so they stay set
                // even if a later step throws.
                this.activity.pictureName = mapShotPath + System.currentTimeMillis() + ".png";
                this.activity.mapShotPath = mapShotPath + "mapShare.png";
                File direction = new File(mapShotPath);
                File pictureNameFile = new File(this.activity.pictureName);
                File mapShotFile = new File(this.activity.mapShotPath);
                if (!direction.exists()) {
                    direction.mkdirs();
                }
                if (pictureNameFile.exists()) {
                    pictureNameFile.delete();
                }
                pictureNameFile.createNewFile();
                if (mapShotFile.exists()) {
                    mapShotFile.delete();
                }
                mapShotFile.createNewFile();
                int width = ScreenUtil.getScreenWidth(this.activity);
                // The short crop keeps the full width and is 0.508 of it high: on a
                // 1080-pixel-wide screen that is 548 pixels (548.64 truncated by the int cast).
                int height = (int) (((float) width) * 0.508f);
                Bitmap pictureBitmap = BitmapUtil.cropCenter(bitmap, width, height);
                if (pictureBitmap != null) {
                    FileOutputStream outputStream = new FileOutputStream(this.activity.pictureName);
                    if (pictureBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                        // shotBitmap is only set when the PNG was written; otherwise it keeps
                        // whatever value it had before.
                        this.activity.shotBitmap = pictureBitmap;
                    }
                }
                // The share image is taller, at 0.695 of the width: 750 pixels on a 1080-pixel
                // screen (750.6 truncated).
                Bitmap mapShotBitmap = BitmapUtil.cropCenter(bitmap, width, (int) (((float) width) * 0.695f));
                if (mapShotBitmap != null) {
                    FileOutputStream fos = new FileOutputStream(this.activity.mapShotPath);
                    mapShotBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
            } catch (Exception e) {
                // Any file or crop failure lands here and shows the same toast as a missing
                // bitmap.
                e.printStackTrace();
                this.activity.showInfoToast(this.activity.getResources().getString(R.string.app_map_screen_shot_fail));
            }
        } else {
            this.activity.showInfoToast(this.activity.getResources().getString(R.string.app_map_screen_shot_fail));
        }
        // This runs after success, failure and a null bitmap alike, so the record upload never
        // depends on the screenshot.
        this.activity.uploadSport();
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
    }
}
