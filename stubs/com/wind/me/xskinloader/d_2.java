package com.wind.me.xskinloader;

import android.app.Activity;
import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for XSkinLoader's skin manager (not served; obfuscated name kept). a() is the manager.
 * a(path) loads a skin package: a resource apk built by aapt, opened through AssetManager's hidden
 * addAssetPath, whose colour resources are named by the skin attribute names, e.g. color/color_bg
 * in the package its manifest declares. Each colour whose attribute has a registered deployer
 * (e_2) goes to the views of every open screen, and to screens as they come up. A missing
 * package, or one without such colours, restores the default. b() restores the default: the skin is dropped and the open screens are
 * recreated with the app's own colours. init(application) lets the manager follow the screens.
 */
public class d_2 {
    private static d_2 instance;

    private final List<Activity> activities = new ArrayList<>();
    private final Map<String, Integer> skinColors = new HashMap<>();
    private Application application;

    private d_2() {
    }

    public static synchronized d_2 a() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    public void init(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        activities.clear();
        skinColors.clear();
        app.registerActivityLifecycleCallbacks(new ScreenTracker());
    }

    public void a(String skinPath) {
        Map<String, Integer> colors = new HashMap<>();
        try {
            AssetManager assets = AssetManager.class.getConstructor().newInstance();
            int cookie = (Integer) AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, skinPath);
            XmlResourceParser manifest = assets.openXmlResourceParser(cookie, "AndroidManifest.xml");
            while (manifest.next() != XmlPullParser.START_TAG) {
            }
            String skinPackage = manifest.getAttributeValue(null, "package");
            Resources skin = new Resources(assets, Resources.getSystem().getDisplayMetrics(),
                    Resources.getSystem().getConfiguration());
            for (String name : e_2.registered().keySet()) {
                int id = skin.getIdentifier(name, "color", skinPackage);
                if (id != 0) {
                    colors.put(name, skin.getColor(id, null));
                }
            }
        } catch (ReflectiveOperationException | IOException | XmlPullParserException e) {
            colors.clear();
        }
        if (colors.isEmpty()) {
            b();
            return;
        }
        skinColors.clear();
        skinColors.putAll(colors);
        for (Activity activity : new ArrayList<>(activities)) {
            apply(activity.getWindow().getDecorView(), e_2.registered());
        }
    }

    public void b() {
        if (skinColors.isEmpty()) {
            return;
        }
        skinColors.clear();
        for (Activity activity : new ArrayList<>(activities)) {
            activity.recreate();
        }
    }

    private void apply(View view, Map<String, ColorAttrDeployer> deployers) {
        for (Map.Entry<String, Integer> color : skinColors.entrySet()) {
            ColorAttrDeployer deployer = deployers.get(color.getKey());
            if (deployer != null) {
                deployer.deploy(view, color.getValue());
            }
        }
        view.invalidate();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), deployers);
            }
        }
    }

    private class ScreenTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (!skinColors.isEmpty()) {
                apply(activity.getWindow().getDecorView(), e_2.registered());
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }
}
