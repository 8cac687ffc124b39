package com.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the image loader the app names by an obfuscated name; it hands the work on to
 * Picasso 2.5.2. with(context).load(url, target) loads an image into an at target. Picasso keeps
 * targets weakly, so each target is held here until its load ends.
 */
public class ae {
    private static final Map<at, Target> loading = new HashMap<>();

    private final Picasso picasso;

    private ae(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ae with(Context context) {
        return new ae(Picasso.with(context));
    }

    public void load(String url, at target) {
        TargetAdapter adapter = new TargetAdapter(target);
        synchronized (loading) {
            loading.put(target, adapter);
        }
        if (url == null || url.isEmpty()) {
            adapter.onBitmapFailed(null);
            return;
        }
        picasso.load(url).into(adapter);
    }

    /**
     * Where a loaded image came from.
     */
    public enum d_2 {
        MEMORY,
        DISK,
        NETWORK
    }

    private static class TargetAdapter implements Target {
        private final at target;

        TargetAdapter(at target) {
            this.target = target;
        }

        private void done() {
            synchronized (loading) {
                loading.remove(target);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            done();
            target.a(bitmap, d_2.valueOf(from.name()));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            done();
            target.a(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            target.b(placeHolderDrawable);
        }
    }
}
