/*
 * Stateless helpers that turn a bitmap into a new bitmap or into text. blurBitmap reads the pixels
 * into an int array and runs boxBlur back and forth between two buffers, then writes the result
 * into a fresh ARGB_8888 bitmap. The other methods rely on Bitmap.createScaledBitmap, createBitmap
 * with a Matrix, or BitmapFactory. Guards return null or the source itself for a null or no-op
 * input instead of throwing.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Bitmap helpers: encode, blur, crop, decode, rotate, scale.
 */
public class BitmapUtil {

    /** JPEG at quality 100, Base64 without line breaks. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent pixels lose their transparency in the output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * A box blur of the given radius (clamped to 1..25 pixels) run twice over each axis, on a copy;
     * the source is left as it is.
     */
    public static Bitmap blurBitmap(Context context, Bitmap source, float radius) {
        if (source == null) {
            return null;
        }
        // The float is cut to an int before clamping: 0.5 becomes 1 and 30.7 becomes 25.
        int r = Math.max(1, Math.min(25, (int) radius));
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The horizontal pass writes pixels into tmp and the vertical pass writes tmp back, so
        // after each loop the result sits in pixels again, which is what setPixels reads.
        // Repeating a box blur brings it closer to a Gaussian blur.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel with up to r neighbours on each side, channel by channel, along rows
     * when horizontal and along columns otherwise.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        // lines is the number of rows or columns to walk, and len is the length of each one.
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, and n counts only the pixels inside it. With
                // r 2, the first pixel averages k 0 to 2, so n is 3 and nothing is read from
                // outside the bitmap.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    // Row-major index: along a row, line is y and k is x; along a column, line is
                    // x and k is y.
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make an
                    // opaque alpha negative.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each average is at most 255, so shifting it into its byte cannot spill into the
                // next channel.
                int c = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = c;
                } else {
                    out[i * w + line] = c;
                }
            }
        }
    }

    /** The centre part of the bitmap at the given size, scaled down first where it is larger. */
    public static Bitmap cropCenter(Bitmap source, int width, int height) {
        // Zero or negative sizes return the source unchanged.
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        // The larger of the two ratios makes the scaled bitmap cover the target in both
        // directions, and a source smaller than the target is scaled up the same way. Example:
        // 400x300 to 100x100 gives scale 0.333, a 133x100 bitmap, x 16 and y 0.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        // Math.max stops rounding from leaving a side one pixel short of the target, which would
        // push the crop outside the bitmap.
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(width, Math.round(source.getWidth() * scale)),
                Math.max(height, Math.round(source.getHeight() * scale)), true);
        int x = (scaled.getWidth() - width) / 2;
        int y = (scaled.getHeight() - height) / 2;
        return Bitmap.createBitmap(scaled, x, y, width, height);
    }

    public static Bitmap decodeUri(Context context, Uri uri) {
        // try-with-resources closes the stream even when decoding fails. Any exception, such as a
        // missing file or a refused permission, yields null, and so does data that BitmapFactory
        // cannot decode.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap rotateBitmap(Bitmap source, int degrees) {
        // Whole turns, such as 360 or -720, return the same object instead of a copy.
        if (source == null || degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The matrix is applied to the whole bitmap, so a 90 degree turn swaps width and height;
        // the filter flag smooths the result.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap source, float scale) {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Both axes use the same factor: 0.5 turns 200x100 into 100x50.
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
