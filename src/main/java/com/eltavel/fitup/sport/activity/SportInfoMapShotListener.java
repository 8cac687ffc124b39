/*
 * Saves a map screenshot for SportInfoActivity. The captured bitmap is center-cropped to the
 * screen width at 0.695 of that width and written as mapShare.png in the external map folder, and
 * that path is stored on the activity. A null bitmap or any failure shows the screenshot-fail
 * toast, and unlike the finish screen's listener, nothing else follows.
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

class SportInfoMapShotListener implements AMap.OnMapScreenShotListener {
    final SportInfoActivity activity;

    SportInfoMapShotListener(SportInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                int width = ScreenUtil.getScreenWidth(this.activity);
                float f = (float) width;
                // On a 1080-pixel-wide screen the crop is 1080 by 750 (750.6 truncated by the int
                // cast).
                Bitmap mapShotBitmap = BitmapUtil.cropCenter(bitmap, width, (int) (0.695f * f));
                // If cropping yields null, neither the path nor the file is touched, so
                // mapShotPath keeps its previous value.
                if (mapShotBitmap != null) {
                    String mapShotPath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/map/";
                    this.activity.mapShotPath = mapShotPath + "mapShare.png";
                    File direction = new File(mapShotPath);
                    File mapShotFile = new File(this.activity.mapShotPath);
                    if (!direction.exists()) {
                        direction.mkdirs();
                    }
                    // Any existing mapShare.png is replaced on each shot.
                    if (mapShotFile.exists()) {
                        mapShotFile.delete();
                    }
                    mapShotFile.createNewFile();
                    FileOutputStream outputStream = new FileOutputStream(this.activity.mapShotPath);
                    mapShotBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.showInfoToast(this.activity.getResources().getString(R.string.app_map_screen_shot_fail));
            }
        } else {
            this.activity.showInfoToast(this.activity.getResources().getString(R.string.app_map_screen_shot_fail));
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
    }
}
