package com.c.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the image loader's target type (the app names it by an obfuscated name; it has
 * the shape of Picasso's Target): a(bitmap, from) gets the loaded image, a(drawable) hears the
 * load failed, b(drawable) that it is about to start.
 */
public interface at {

    void a(Bitmap bitmap, ae.d_2 from);

    void a(Drawable errorDrawable);

    void b(Drawable placeHolderDrawable);
}
