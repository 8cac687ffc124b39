package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Umeng share SDK (not served); there is no platform app to talk to. One per
 * application. A share of a readable image is kept (getShared) and reported as a result, any
 * other share as an error. Sign-in hands back the profile put in for that platform with
 * setPlatformInfo, and reports a cancel when there is none.
 */
public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final Map<Context, UMShareAPI> instances = new WeakHashMap<>();

    private final List<ShareAction> shared = new ArrayList<>();
    private final Map<SHARE_MEDIA, Map<String, String>> profiles = new EnumMap<>(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        Context application = context.getApplicationContext();
        UMShareAPI api = instances.get(application);
        if (api == null) {
            api = new UMShareAPI();
            instances.put(application, api);
        }
        return api;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results come back at once, so no platform screen is waiting for this.
    }

    /**
     * No platform is asked here: the listener hears at once the profile put in with
     * setPlatformInfo, or a cancel without one, while Umeng signs in through the platform app and
     * reports later.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> profile = profiles.get(platform);
        if (profile == null) {
            listener.onCancel(platform, ACTION_GET_PROFILE);
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(profile));
        }
    }

    public void setPlatformInfo(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            profiles.remove(platform);
        } else {
            profiles.put(platform, new HashMap<>(profile));
        }
    }

    public List<ShareAction> getShared() {
        return Collections.unmodifiableList(shared);
    }

    void share(ShareAction action) {
        UMShareListener callback = action.getCallback();
        SHARE_MEDIA platform = action.getPlatform();
        if (callback != null) {
            callback.onStart(platform);
        }
        File file = action.getMedia() == null ? null : action.getMedia().getFile();
        if (platform == null || file == null || !file.canRead()) {
            if (callback != null) {
                callback.onError(platform, new FileNotFoundException(String.valueOf(file)));
            }
            return;
        }
        shared.add(action);
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
