/*
 * Stacks every child of a HomeScrollView from top to bottom onto one white ARGB_8888 bitmap as
 * wide as the scroll view, and optionally saves it as a PNG. The height comes from the children's
 * laid-out heights, so the view must be measured and laid out before the call.
 */
package com.eltavel.fitup.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.eltavel.fitup.widget.HomeScrollView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Draws the whole content of a scroll view, not only its visible part, into one bitmap.
 */
public class ScreenshotUtils {

    /** Also writes the bitmap as PNG to path (parent folders are made); returns it either way. */
    public static Bitmap captureScrollViewToFile(HomeScrollView scrollView, String path) {
        // A child that has not been laid out yet adds 0 to the height.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // Math.max(1, ...) keeps both sides at least 1, because createBitmap rejects zero sizes;
        // an unmeasured view then yields a 1x1 white bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, scrollView.getWidth()), Math.max(1, height),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first, so transparent parts of the content come out white in the
        // PNG.
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Each child is shifted down by the total height of the children before it; save and
            // restore undo the shift so it does not pile up.
            canvas.save();
            canvas.translate(0, top);
            scrollView.getChildAt(i).draw(canvas);
            canvas.restore();
            top += scrollView.getChildAt(i).getHeight();
        }
        if (path != null) {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // A failed write is only logged, so the caller still gets the bitmap and cannot tell
            // that the file is missing; PNG is lossless, so the quality of 100 has no effect.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                Logger.log("ScreenshotUtils", "save failed: " + e);
            }
        }
        return bitmap;
    }
}
