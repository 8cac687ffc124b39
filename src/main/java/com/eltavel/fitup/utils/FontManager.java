/*
 * Lazily loads typefaces from the app's assets and caches them in one process-wide instance. The
 * enabled flag is set at construction from SystemUtils.isSimplifiedChinese and can be changed with
 * setEnabled. It gates every face except the DIN one: while it is false those getters return null.
 * Callers such as the blood-pressure views pass that null to Paint.setTypeface, which then falls
 * back to the default face. Each face is created on its first request and kept for later calls.
 * The role-named getters at the end map on-screen uses onto these faces.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {
    /**
     * Created once by getInstance and never replaced.
     */
    private static FontManager instance;
    private Context context;
    /**
     * Turning this off does not drop faces that are already cached; the getters stop returning
     * them until it is turned on again.
     */
    private boolean enabled;

    private Typeface sourceHanMedium;
    private Typeface sourceHanRegular;
    private Typeface dinMedium;
    //苹果字体 英文字体
    private Typeface sfUiTextLight;
    private Typeface sfUiTextRegular;
    private Typeface sfUiTextMedium;
    private Typeface helveticaNeueMedium;

    /**
     * getInstance passes the application context here, so the cached manager does not hold on to
     * an activity.
     */
    private FontManager(Context context) {
        this.context = context;
        enabled = SystemUtils.isSimplifiedChinese(context);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance. Only the first caller's context is used; contexts passed on
     * later calls are ignored.
     */
    public static FontManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public Typeface getSourceHanMedium() {
        if (!enabled) {
            return null;
        } else if (sourceHanMedium == null) {
            sourceHanMedium = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSansCN-Medium.ttf");
        }
        return sourceHanMedium;
    }

    public Typeface getSourceHanRegular() {
        if (!enabled) {
            return null;
        } else if (sourceHanRegular == null) {
            sourceHanRegular = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSansCN-Regular.ttf");
        }
        return sourceHanRegular;
    }

    public Typeface getDinMedium() {
        // Unlike the other getters, this one ignores enabled, so it never returns null and number
        // text gets this face in every locale.
        if (dinMedium == null) {
            dinMedium = Typeface.createFromAsset(context.getAssets(), "fonts/DINOT-Medium.ttf");
        }
        return dinMedium;
    }

    public Typeface getSfUiTextLight() {
        if (!enabled) {
            return null;
        } else if (sfUiTextLight == null) {
            sfUiTextLight = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Light.ttf");
        }
        return sfUiTextLight;
    }

    public Typeface getSfUiTextRegular() {
        if (!enabled) {
            return null;
        } else if (sfUiTextRegular == null) {
            sfUiTextRegular = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Regular.ttf");
        }
        return sfUiTextRegular;
    }

    public Typeface getSfUiTextMedium() {
        if (!enabled) {
            return null;
        } else if (sfUiTextMedium == null) {
            sfUiTextMedium = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Medium.ttf");
        }
        return sfUiTextMedium;
    }

    public Typeface getHelveticaNeueMedium() {
        if (!enabled) {
            return null;
        } else if (helveticaNeueMedium == null) {
            helveticaNeueMedium = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.ttf");
        }
        return helveticaNeueMedium;
    }

    // Names the screens use for the faces above.
    public Typeface getTitleTypeface() {
        return getSourceHanMedium();
    }

    public Typeface getPrimaryTypeface() {
        return getSourceHanMedium();
    }

    public Typeface getRegularTypeface() {
        return getSourceHanRegular();
    }

    public Typeface getTextTypeface() {
        return getSourceHanRegular();
    }

    public Typeface getContentTypeface() {
        return getSourceHanRegular();
    }

    public Typeface getItemTypeface() {
        return getSourceHanRegular();
    }

    public Typeface getUnitTypeface() {
        return getSourceHanRegular();
    }

    public Typeface getLabelTypeface() {
        return getSourceHanRegular();
    }

    public Typeface getSecondaryTypeface() {
        return getSourceHanRegular();
    }

    /**
     * The number, time and date roles all share the DIN face, so these getters never return null.
     */
    public Typeface getNumberTypeface() {
        return getDinMedium();
    }

    public Typeface getLargeNumberTypeface() {
        return getDinMedium();
    }

    public Typeface getBigNumberTypeface() {
        return getDinMedium();
    }

    public Typeface getTimeTypeface() {
        return getDinMedium();
    }

    public Typeface getDateTypeface() {
        return getDinMedium();
    }

    /**
     * Returns null while the manager is disabled, like the other SF faces.
     */
    public Typeface getInputTypeface() {
        return getSfUiTextRegular();
    }
}
