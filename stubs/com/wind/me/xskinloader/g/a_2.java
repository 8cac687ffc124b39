package com.wind.me.xskinloader.g;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for XSkinLoader's asset helper (not served; obfuscated name kept): a(..) copies an
 * asset into destDir/destFileName and tells whether it worked.
 */
public class a_2 {

    public static boolean a(Context context, String assetName, String destDir, String destFileName) {
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(dir, destFileName))) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
