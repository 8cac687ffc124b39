/*
 * Rebuilds TakePhotoActivity.photoPaths from the files directly inside picturePath, keeping only
 * paths ending in ".jpeg". It then sends message 1 to the activity's handler.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;

import java.io.File;
import java.util.ArrayList;

class PhotoListLoader implements Runnable {
    final TakePhotoActivity activity;

    PhotoListLoader(TakePhotoActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        // The list is created on the first run and cleared on later runs, so the activity keeps
        // the same list object.
        if (activity.photoPaths == null) {
            activity.photoPaths = new ArrayList<String>();
        } else {
            activity.photoPaths.clear();
        }
        File parent = new File(activity.picturePath);
        // If the directory does not exist, the list stays empty and no message is sent.
        if (parent.exists()) {
            File[] childs = parent.listFiles();
            for (File child : childs) {
                Logger.log("TakePhotoActivity", "filename" + child.getAbsolutePath());
                String filePath = child.getAbsolutePath();
                // The check is case-sensitive, so ".jpg" and ".JPEG" files are skipped.
                if (filePath.endsWith(".jpeg")) {
                    activity.photoPaths.add(filePath);
                    Logger.log("TakePhotoActivity", "added");
                }
            }
            activity.handler.sendEmptyMessage(1);
        }
    }
}
