/*
 * Writes device, phone, app and SDK details, plus device feature flags, into key-value storage
 * through SpUtil, using one fixed key per value. A single instance is created lazily with
 * double-checked locking. The application context captured at that moment is used by every later
 * write. The public save methods unpack the given model objects and route each field through
 * saveFunctionState, saveSpBoolean, saveSpInt or saveSpStr. The last three skip any empty key,
 * which is how the one-key form of saveFunctionState avoids writing an open flag. clearSomeSp
 * resets only the five measuring flags.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.text.TextUtils;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSettingData;

public class VpSpSaveUtil {
    /**
     * Volatile so that a thread reading outside the lock sees a fully built instance once the
     * reference is non-null.
     */
    private static volatile VpSpSaveUtil mVpSpSaveUtil;
    /**
     * Set once, inside the first successful creation, and shared by every write the instance
     * makes.
     */
    private static Context mContext;

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance and ignore it, so the stored context comes from whichever caller arrived first.
     */
    public static VpSpSaveUtil getVpSpVariInstance(Context context) {
        if (mVpSpSaveUtil == null) {
            synchronized (VpSpSaveUtil.class) {
                if (mVpSpSaveUtil == null) {
                    // Taking the application context keeps this static field from holding a
                    // shorter-lived context such as an activity.
                    mContext = context.getApplicationContext();
                    mVpSpSaveUtil = new VpSpSaveUtil();
                }
            }
        }
        return mVpSpSaveUtil;
    }

    public void saveSdkUpateInfo(String sdkInfo) {
        saveSpStr(sdkInfo, "info_updateuse_sdkinfo");
    }

    public void saveSdkVersionInfo(String sdkVersion) {
        saveInfoString(sdkVersion, "info_sdk_protocol_version");
    }

    public void saveAppInfo(String packageName, String appName, String appVersion) {
        saveInfoString(packageName, "info_app_package_name");
        saveInfoString(appName, "info_app_name");
        saveInfoString(appVersion, "info_app_version");
    }

    public void savePhoneInfo(String model, String androidVersion, String gglevel) {
        saveInfoString(model, "info_phone_model");
        saveInfoString(androidVersion, "info_phone_version");
        saveInfoString(gglevel, "info_phone_google_api_level");
    }

    public void saveDeviceBaseInfo(String deviceMac, String deviceName, boolean isOad) {
        saveSpBoolean(isOad, "is_oad_model");
        saveSpStr(deviceMac, "info_device_mac");
        saveSpStr(deviceName, "info_device_name");

    }

    public void saveDevicePwd(String devicePwd) {
        saveSpStr(devicePwd, "info_device_pwd");
    }

    /**
     * A null argument writes nothing and leaves earlier values in place. Each feature flag here
     * goes through the one-key saveFunctionState, so it stores true for SUPPORT, SUPPORT_OPEN and
     * SUPPORT_CLOSE, and false for UNSUPPORT, null or any other status.
     */
    public void saveDeviceFuctionA7(FunctionDeviceSupportData supportData) {
        if (supportData != null) {

            saveFunctionState(supportData.getBp(), "is_have_fuction_bp");
            saveFunctionState(supportData.getDrink(), "is_have_fuction_drink");
            saveFunctionState(supportData.getLongseat(), "is_have_fuction_longseat");
            saveFunctionState(supportData.getWeChatSport(), "is_have_fuction_wechat_sport");
            saveFunctionState(supportData.getCamera(), "is_have_fuction_camera");
            saveFunctionState(supportData.getFatigue(), "is_have_fuction_ftg");
            saveFunctionState(supportData.getSpo2H(), "is_have_fuction_spo2h");
            saveFunctionState(supportData.getSpo2HAdjuster(), "is_have_fuction_spo2h_adjuster");

            // Counts are stored exactly as given, with no range check; zero is stored like any
            // other value.
            saveSpInt(supportData.getAllMsgLength(), "count_message_post_number");
            saveFunctionState(supportData.getHeartWaring(), "is_have_fuction_heartwaring");
            saveFunctionState(supportData.getNightTurnSetting(), "is_have_fuction_nightturn_setting");
            saveFunctionState(supportData.getWomen(), "is_have_fuction_women_setting");
            saveFunctionState(supportData.getScreenLight(), "is_have_fuction_screenlight");
            saveFunctionState(supportData.getNewCalcSport(), "is_have_fuction_calc_step_new");
            saveFunctionState(supportData.getAngioAdjuster(), "is_have_fuction_angio_adjuster");
            saveFunctionState(supportData.getAlarm2(), "is_have_fuction_multi_alarm");
            saveFunctionState(supportData.getHeartDetect(), "is_have_fuction_rate");
            saveFunctionState(supportData.getCountDown(), "is_have_fuction_countdown");
            saveSpInt(supportData.getWathcDay(), "count_data_day");
            saveSpInt(supportData.getContactMsgLength(), "count_nickname_post_number");
            saveFunctionState(supportData.getHidFuction(), "is_have_fuction_hid");
            saveFunctionState(supportData.getSportModel(), "is_have_fuction_sport_model");
            saveSpInt(supportData.getSportmodelday(), "count_sport_model_day");
            saveFunctionState(supportData.getScreenStyleFunction(), "is_have_fuction_screen_style");
            saveSpInt(supportData.getScreenstyle(), "count_screen_style_type");
            saveFunctionState(supportData.getBeathFunction(), "is_have_fuction_breath");
            saveFunctionState(supportData.getHrvFunction(), "is_have_fuction_hrv");
        }

    }

    /**
     * Unlike the A7 method, three of these calls also pass an open key, so they record both
     * whether the feature exists and whether it is switched on; null input writes nothing.
     */
    public void saveDeviceFuctionA1(PwdData pwdData) {
        if (pwdData != null) {
            saveInfoString(pwdData.getDeviceTestVersion(), "info_device_version_test");
            saveInfoString(pwdData.getDeviceVersion(), "info_device_version_release");
            // Appending an empty string converts the number to its text form so it can go through
            // the string writer, e.g. 42 is stored as "42".
            saveInfoString(pwdData.getDeviceNumber() + "", "info_device_number");
            saveSpBoolean(pwdData.isHaveDrinkData(), "is_have_drink_data");
            saveFunctionState(pwdData.isOpenNightTurnWriste(), "is_night_trun_wrist", "is_open_nightturn_setting");
            saveFunctionState(pwdData.getFindPhoneFunction(), "is_have_fuction_find_device", "is_open_find_device");
            saveFunctionState(pwdData.getWearDetectFunction(), "is_have_fuction_check_wear", "is_open_check_wear");
        }
    }

    /**
     * Null input writes nothing. Most settings record a support flag and an on/off flag; skin has
     * only a support key, while the 24-hour format and the skin level are stored directly.
     */
    public void saveDeviceFuctionB8(CustomSettingData customData) {
        if (customData != null) {
            saveFunctionState(customData.getMetricSystem(), "is_have_fuction_metricsystem", "is_metricsystem");
            saveFunctionState(customData.getAutoHeartDetect(), "is_have_fuction_fivemiute_heart", "is_open_fivemiute_heart");
            saveFunctionState(customData.getAutoBpDetect(), "is_have_fuction_fivemiute_bp", "is_open_fiveminute_bp");
            saveFunctionState(customData.getSportOverRemain(), "is_have_fuction_sport_over_remain", "is_open_sport_over_remain");
            saveFunctionState(customData.getVoiceBpHeart(), "is_have_fuction_voice_bp_heart", "is_open_voice_bp_heart");
            saveFunctionState(customData.getFindPhoneUi(), "is_have_fuction_find_phone_ui", "is_open_find_phone_ui");
            saveFunctionState(customData.getSecondsWatch(), "is_have_fuction_seconds_watch", "is_open_seconds_watch");
            saveFunctionState(customData.getLowSpo2hRemain(), "is_have_fuction_spoh2_low_remain", "is_open_spoh2_low_remain");
            saveFunctionState(customData.getSkin(), "is_have_fuction_skin");
            saveFunctionState(customData.getAutoHrv(), "is_have_fuction_auto_hrv", "is_open_auto_hrv");
            saveFunctionState(customData.getAutoIncall(), "is_have_fuction_autoincall", "is_open_autoincall");
            saveFunctionState(customData.getDisconnectRemind(), "is_have_fuction_disconnect_remind", "is_open_disconnect_remind");
            saveSpBoolean(customData.is24Hour(), "is_state_hour_format_24");
            // saveFunctionInt only forwards to saveSpInt, so the level is stored unchecked under
            // its key.
            saveFunctionInt(customData.getSkinLevel(), "count_skin_level");
        }
    }

    public void saveDeviceFuctionAD(FunctionSocailMsgData socailMsgData) {
        // Null input leaves every stored message flag unchanged.
        if (socailMsgData != null) {
            // These have no support key, so only the open key is written. SUPPORT_OPEN stores
            // true and SUPPORT_CLOSE stores false.
            saveFunctionState(socailMsgData.getPhone(), "", "is_msg_open_phonecall");
            saveFunctionState(socailMsgData.getMsg(), "", "is_msg_open_phonenote");
            saveFunctionState(socailMsgData.getWechat(), "is_msg_support_wechat", "is_msg_open_wechat");
            saveFunctionState(socailMsgData.getQq(), "is_msg_support_qq", "is_msg_open_qq");

            saveFunctionState(socailMsgData.getSina(), "is_msg_support_sina", "is_msg_open_sina");
            saveFunctionState(socailMsgData.getFacebook(), "is_msg_support_facebook", "is_msg_open_facebook");
            saveFunctionState(socailMsgData.getTwitter(), "is_msg_support_twitter", "is_msg_open_twitter");
            saveFunctionState(socailMsgData.getFlickr(), "is_msg_support_flickr", "is_msg_open_flickr");
            saveFunctionState(socailMsgData.getLinkin(), "is_msg_support_linkedin", "is_msg_open_linkedin");
            saveFunctionState(socailMsgData.getWhats(), "is_msg_support_whatsapp", "is_msg_open_whatsapp");

            saveFunctionState(socailMsgData.getLine(), "is_msg_support_line", "is_msg_open_line");
            saveFunctionState(socailMsgData.getInstagram(), "is_msg_support_instagram", "is_msg_open_instagram");
            saveFunctionState(socailMsgData.getSnapchat(), "is_msg_support_snapchat", "is_msg_open_snapchat");
            saveFunctionState(socailMsgData.getSkype(), "is_msg_support_skype", "is_msg_open_skype");
            saveFunctionState(socailMsgData.getGmail(), "is_msg_support_gmail", "is_msg_open_gmail");
            saveFunctionState(socailMsgData.getOther(), "is_msg_support_other", "is_msg_open_other");
        }
    }

    /**
     * These five setters store whether each measurement is currently running; clearSomeSp sets all
     * five back to false together.
     */
    public void saveDetectHeart(boolean state) {
        saveSpBoolean(state, "is_detecting_rate");
    }

    public void saveDetectBp(boolean state) {
        saveSpBoolean(state, "is_detecting_bp");
    }

    public void saveDetectSpo2h(boolean state) {
        saveSpBoolean(state, "is_detecting_spo2h");
    }

    public void saveDetectFtg(boolean state) {
        saveSpBoolean(state, "is_detecting_ftg");
    }

    public void saveDetectBeath(boolean state) {
        saveSpBoolean(state, "is_detecting_beath");
    }

    /**
     * Non-positive heights fall back to 175 before storing: 0 or -5 becomes 175, while 182 is
     * stored as 182. No upper bound is applied.
     */
    public void savePersonInfo(int height) {
        height = height <= 0 ? 175 : height;
        saveSpInt(height, "count_person_height");
    }

    /**
     * Only the measuring flags are reset; device info, feature flags and the stored height stay as
     * they were.
     */
    public void clearSomeSp() {
        clearDetectState();
    }

    private void clearDetectState() {
        saveSpBoolean(false, "is_detecting_rate");
        saveSpBoolean(false, "is_detecting_bp");
        saveSpBoolean(false, "is_detecting_spo2h");
        saveSpBoolean(false, "is_detecting_ftg");
        saveSpBoolean(false, "is_detecting_beath");
    }

    /**
     * Thin wrapper over saveSpStr, so an empty key is skipped the same way.
     */
    private void saveInfoString(String value, String variable) {
        saveSpStr(value, variable);
    }

    private void saveFunctionInt(int value, String variable) {
        saveSpInt(value, variable);
    }

    /**
     * Passes an empty open key, which saveSpBoolean ignores, so only the support flag can change.
     */
    private void saveFunctionState(EFunctionStatus efunctionStatus, String supportState) {
        saveFunctionState(efunctionStatus, supportState, "");
    }

    /**
     * Maps a status to up to two flags. A null status or an unlisted enum value clears both.
     * UNSUPPORT and SUPPORT write only the support flag and leave any previously stored open flag
     * as it was. SUPPORT_OPEN and SUPPORT_CLOSE set support to true and the open flag to true or
     * false. Either key may be empty, and that write is then skipped.
     */
    private void saveFunctionState(EFunctionStatus efunctionStatus, String supportState, String openState) {
        if (efunctionStatus == null) {
            saveSpBoolean(false, supportState);
            saveSpBoolean(false, openState);
            return;
        }
        switch (efunctionStatus) {
            case UNSUPPORT: {
                saveSpBoolean(false, supportState);
            }
            break;
            case SUPPORT: {
                saveSpBoolean(true, supportState);
            }
            break;
            case SUPPORT_OPEN: {
                saveSpBoolean(true, supportState);
                saveSpBoolean(true, openState);
            }
            break;
            case SUPPORT_CLOSE: {
                saveSpBoolean(true, supportState);
                saveSpBoolean(false, openState);
            }
            break;
            default: {
                saveSpBoolean(false, supportState);
                saveSpBoolean(false, openState);
            }
            break;
        }
    }

    /**
     * An empty or null key makes this a no-op; saveFunctionState relies on that for its one-key
     * callers and for the empty support keys.
     */
    private void saveSpBoolean(boolean isOpen, String supportState) {
        if (!TextUtils.isEmpty(supportState))
            SpUtil.saveBoolean(mContext, supportState, isOpen);
    }

    /**
     * Same empty-key guard as saveSpBoolean; the value itself is not checked.
     */
    private void saveSpInt(int value, String variable) {
        if (!TextUtils.isEmpty(variable))
            SpUtil.saveInt(mContext, variable, value);
    }

    /**
     * Only the key is checked before the value goes to SpUtil; the value may be empty.
     */
    private void saveSpStr(String value, String variable) {
        if (!TextUtils.isEmpty(variable))
            SpUtil.saveString(mContext, variable, value);
    }
}
