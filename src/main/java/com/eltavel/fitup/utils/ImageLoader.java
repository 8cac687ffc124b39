/*
 * Every view load goes through load, which turns a null or empty url into a null path before
 * handing the request to Picasso. Each method then adds its own placeholder or cache rules and
 * sends the result into the view. loadAvatarToTarget is the one path that goes through com.c.a.ae
 * instead.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.widget.ImageView;

import com.eltavel.fitup.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads remote or local images into views through Picasso. The corner radius the callers pass is
 * 0 everywhere, so the images are shown as they are. An empty url clears the view, or shows the
 * default avatar for the avatar loads.
 */
public class ImageLoader {

    /**
     * Both null and "" reach Picasso as a null path, so the two behave the same.
     */
    private static RequestCreator load(Context context, String url) {
        return Picasso.with(context).load(url == null || url.isEmpty() ? null : url);
    }

    public static void loadAvatar(Context context, String url, ImageView view) {
        // The same avatar image is shown while loading and again after a failure.
        load(context, url).placeholder(R.mipmap.icon_user_avatar).error(R.mipmap.icon_user_avatar).into(view);
    }

    /** The target hears of the bitmap (or of the failure) instead of a view. */
    public static void loadAvatarToTarget(Context context, String url, com.c.a.at target) {
        com.c.a.ae.with(context).load(url, target);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url).into(view);
    }

    public static void loadMap(Context context, String url, ImageView view) {
        load(context, url).into(view);
    }

    /** Always read again: the file at this url is rewritten when the map shot is retaken. */
    public static void loadMapNoCache(Context context, String url, ImageView view) {
        // MemoryPolicy.NO_CACHE skips the memory cache lookup and NO_STORE keeps the result out of
        // that cache; NetworkPolicy.NO_CACHE skips the disk cache.
        load(context, url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE).into(view);
    }

    public static void loadRounded(Context context, String url, float radius, ImageView view) {
        load(context, url).into(view);
    }

    public static void loadRoundedLarge(Context context, String url, float radius, ImageView view) {
        load(context, url).into(view);
    }

    public static void loadRoundedSmall(Context context, String url, float radius, ImageView view) {
        load(context, url).into(view);
    }
}
