/*
 * Declares string keys for skin colour attributes of the step-sleep ring, home pager indicator,
 * step, sleep, heart-rate and blood-pressure widgets. When the class is initialized, its static
 * block passes each key, together with a new instance of the matching widget's ColorAttr class, to
 * e_2.a. The empty init method exists so that callers can force that initialization.
 */
package com.eltavel.fitup.common;

import com.eltavel.fitup.widget.bloodpressure.BloodPressureEmptyColorAttr;
import com.eltavel.fitup.widget.bloodpressure.BloodPressureHighColorAttr;
import com.eltavel.fitup.widget.bloodpressure.BloodPressureLowColorAttr;
import com.eltavel.fitup.widget.bloodpressure.BloodPressureTextColorAttr;
import com.eltavel.fitup.widget.heartrate.HeartRateBgColorAttr;
import com.eltavel.fitup.widget.heartrate.HeartRateEmptyColorAttr;
import com.eltavel.fitup.widget.heartrate.HeartRateTextColorAttr;
import com.eltavel.fitup.widget.homepagerindicator.HomePagerIndicatorBgColorAttr;
import com.eltavel.fitup.widget.homepagerindicator.HomePagerIndicatorFtColorAttr;
import com.eltavel.fitup.widget.sleep.SleepAwakeColorAttr;
import com.eltavel.fitup.widget.sleep.SleepDeepColorAttr;
import com.eltavel.fitup.widget.sleep.SleepEmptyColorAttr;
import com.eltavel.fitup.widget.sleep.SleepLightColorAttr;
import com.eltavel.fitup.widget.step.StepBeginColorAttr;
import com.eltavel.fitup.widget.step.StepEmptyColorAttr;
import com.eltavel.fitup.widget.step.StepEndColorAttr;
import com.eltavel.fitup.widget.step.StepNormalColorAttr;
import com.eltavel.fitup.widget.step.StepTextColorAttr;
import com.eltavel.fitup.widget.stepsleep.StepSleepCircleBgColorAttr;
import com.eltavel.fitup.widget.stepsleep.StepSleepCircleFtBeginColorAttr;
import com.eltavel.fitup.widget.stepsleep.StepSleepCircleFtEndColorAttr;
import com.eltavel.fitup.widget.stepsleep.StepSleepUnitColorAttr;
import com.eltavel.fitup.widget.stepsleep.StepSleepValueColorAttr;
import com.wind.me.xskinloader.e_2;

public class ExtraAttrRegiester {

    /**
     * These keys are compile-time constant Strings, so other classes that read them get the values
     * inlined, and reading them alone does not run the static block below.
     */
    public final static String STEP_SLEEP_CIRCLE_BG = "color_bg";//步数睡眠圆环背景色 字体色
    public final static String STEP_SLEEP_CIRCLE_BEGIN = "color_ft_begin";//步数睡眠圆环起始色
    public final static String STEP_SLEEP_CIRCLE_END = "color_ft_end";//步数睡眠圆环终点色
    public final static String STEP_SLEEP_VALUE = "color_value";//步数睡眠内容字体色
    public final static String STEP_SLEEP_UNIT = "color_unit";//步数睡眠单位字体色
    public final static String HOME_IND_BG = "color_home_ind_bg";//首页指示器背景色
    public final static String HOME_IND_FT = "color_home_ind_ft";//首页指示器字体色
    //计步
    public final static String STEP_NORMAL = "color_normal";//步数其他区
    public final static String STEP_BEGIN = "color_begin";//步数正常区起始色
    public final static String STEP_END = "color_end";//步数正常区终点色
    public final static String STEP_TEXT = "color_text";//步数文字色
    public final static String STEP_EMPTY = "color_empty";
    //睡眠
    public final static String SLEEP_AWAKE = "color_sleep_awake";
    public final static String SLEEP_LIGHT = "color_sleep_light";
    public final static String SLEEP_DEEP = "color_sleep_deep";
    public final static String SLEEP_EMPTY = "color_sleep_empty";
    //心率
    public final static String HR_BG = "color_hr_bg";
    public final static String HR_TEXT = "color_hr_text";
    public final static String HR_EMPTY = "color_hr_empty";
    //血压
    public final static String BP_HIGH = "color_bp_high";
    public final static String BP_LOW = "color_bp_low";
    public final static String BP_TEXT = "color_bp_text";
    public final static String BP_EMPTY = "color_bp_empty";


    static {
        // Runs once, when the class is first initialized; each of the 23 keys is distinct and is
        // passed exactly once, with a fresh attribute object.
        e_2.a(STEP_SLEEP_CIRCLE_BG, new StepSleepCircleBgColorAttr());
        e_2.a(STEP_SLEEP_CIRCLE_BEGIN, new StepSleepCircleFtBeginColorAttr());
        e_2.a(STEP_SLEEP_CIRCLE_END, new StepSleepCircleFtEndColorAttr());
        e_2.a(STEP_SLEEP_VALUE, new StepSleepValueColorAttr());
        e_2.a(STEP_SLEEP_UNIT, new StepSleepUnitColorAttr());
        e_2.a(HOME_IND_BG, new HomePagerIndicatorBgColorAttr());
        e_2.a(HOME_IND_FT, new HomePagerIndicatorFtColorAttr());
        e_2.a(STEP_NORMAL, new StepNormalColorAttr());
        e_2.a(STEP_BEGIN, new StepBeginColorAttr());
        e_2.a(STEP_END, new StepEndColorAttr());
        e_2.a(STEP_TEXT, new StepTextColorAttr());
        e_2.a(STEP_EMPTY, new StepEmptyColorAttr());
        e_2.a(SLEEP_AWAKE, new SleepAwakeColorAttr());
        e_2.a(SLEEP_LIGHT, new SleepLightColorAttr());
        e_2.a(SLEEP_DEEP, new SleepDeepColorAttr());
        e_2.a(SLEEP_EMPTY, new SleepEmptyColorAttr());
        e_2.a(HR_BG, new HeartRateBgColorAttr());
        e_2.a(HR_TEXT, new HeartRateTextColorAttr());
        e_2.a(HR_EMPTY, new HeartRateEmptyColorAttr());
        e_2.a(BP_HIGH, new BloodPressureHighColorAttr());
        e_2.a(BP_LOW, new BloodPressureLowColorAttr());
        e_2.a(BP_TEXT, new BloodPressureTextColorAttr());
        e_2.a(BP_EMPTY, new BloodPressureEmptyColorAttr());
    }

    /**
     * Calling this static method triggers class initialization, so the static block runs on the
     * first call; later calls do nothing.
     */
    public static void init() {
    }
}
