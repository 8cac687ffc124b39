/*
 * Lazily creates one shared reader that keeps the application Context in a static field and
 * answers each getter by reading one key through SpUtil, returning a fixed default when the key is
 * absent.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;

/**
 * Reads back the keys VpSpSaveUtil writes.
 */
public class VpSpGetUtil {
    /**
     * volatile lets the double-checked locking publish the instance; mContext is written before
     * it, so a thread that sees a non-null instance also sees the context.
     */
    private static volatile VpSpGetUtil mVpSpGetUtil;
    private static Context mContext;

    public static VpSpGetUtil getVpSpVariInstance(Context context) {
        if (mVpSpGetUtil == null) {
            synchronized (VpSpGetUtil.class) {
                if (mVpSpGetUtil == null) {
                    // Only the first caller's context is kept; later calls ignore their argument
                    // until both static fields are cleared, as JobTestSupport.freshApp does.
                    mContext = context.getApplicationContext();
                    mVpSpGetUtil = new VpSpGetUtil();
                }
            }
        }
        return mVpSpGetUtil;
    }

    public boolean isDetectingHeart() {
        return SpUtil.getBoolean(mContext, "is_detecting_rate", false);
    }

    public boolean isDetectingBp() {
        return SpUtil.getBoolean(mContext, "is_detecting_bp", false);
    }

    public boolean isDetectingSpo2h() {
        return SpUtil.getBoolean(mContext, "is_detecting_spo2h", false);
    }

    public int getPersonHeight() {
        // Falls back to 175 when no height was stored.
        return SpUtil.getInt(mContext, "count_person_height", 175);
    }

    public boolean isSupportCalcStepNew() {
        return SpUtil.getBoolean(mContext, "is_have_fuction_calc_step_new", false);
    }

    public boolean isSupportSportModel() {
        return SpUtil.getBoolean(mContext, "is_have_fuction_sport_model", false);
    }

    public int getSportModelDay() {
        return SpUtil.getInt(mContext, "count_sport_model_day", 0);
    }

    public int getAllLength() {
        return SpUtil.getInt(mContext, "count_message_post_number", 0);
    }

    public int getNickNameLength() {
        return SpUtil.getInt(mContext, "count_nickname_post_number", 0);
    }
}
