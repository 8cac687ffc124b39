/*
 * Runnable that rebuilds ShowPictureListActivity's pictures list from the files directly inside
 * picturePath, keeping only absolute paths that end in ".jpeg", then sends message 1 to the
 * activity's handler.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;

import java.io.File;
import java.util.ArrayList;

class PictureListLoader implements Runnable {
    final ShowPictureListActivity activity;

    PictureListLoader(ShowPictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The existing list object is emptied and reused rather than replaced, so anything already
        // holding it sees the new contents.
        if (activity.pictures == null) {
            activity.pictures = new ArrayList<String>();
        } else {
            activity.pictures.clear();
        }
        File file = new File(activity.picturePath);
        // If the directory does not exist, no message is sent and the list stays empty.
        if (file.exists()) {
            for (File file1 : file.listFiles()) {
                Logger.debug("ShowPictureListActivity", "filename" + file1.getAbsolutePath());
                String name = file1.getAbsolutePath();
                // The match is case-sensitive, so names ending in ".jpg" or ".JPEG" are skipped.
                if (name.endsWith(".jpeg")) {
                    activity.pictures.add(name);
                    Logger.debug("ShowPictureListActivity", "added");
                }
            }
            activity.handler.sendEmptyMessage(1);
        }
    }
}
