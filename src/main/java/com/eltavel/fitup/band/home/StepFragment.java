/*
 * Shows step statistics for a selected day, for that day's week and month, and for the user's
 * whole history. It also lets the user move between dates and share a screenshot of the page.
 * Nothing loads until both onActivityCreated and a true visible hint have arrived. Then
 * tryLoadData binds the views and reads the user's height and step goal. refreshDate starts
 * background tasks for the day, week and month, and startLoadThread starts the history task. The
 * refresh methods read shared fields such as sportSteps, stepCount, weekStepCounts,
 * monthStepCounts, totalStep and stepTotal. They are reached only through StepHandler by message
 * code, so view updates run on the main thread that created the handler.
 */
package com.eltavel.fitup.band.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.band.bean.SportStepBean;
import com.eltavel.fitup.band.bean.StepCountBean;
import com.eltavel.fitup.band.bean.StepTotal;
import com.eltavel.fitup.band.bean.StepTotalInfo;
import com.eltavel.fitup.band.database.SportStepDao;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.ScreenshotUtils;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.CustomCalendarView;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.HomeScrollView;
import com.eltavel.fitup.widget.HorizontalProgressBar;
import com.eltavel.fitup.widget.ShareDialog;
import com.eltavel.fitup.widget.StepMonthView;
import com.eltavel.fitup.widget.StepTouchView;
import com.eltavel.fitup.widget.StepWeekView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.evmero.protocol.util.SportUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

/**
 * Listens to clicks on the date header and the today button, and receives share outcomes from the
 * social share library as a UMShareListener. Each outcome is forwarded to StepHandler as a
 * message, so the toast is shown from handleMessage.
 */
public class StepFragment extends Fragment implements View.OnClickListener, UMShareListener
{
    private final String TAG = "StepFragment";
    
    /**
     * The scroll view that holds the whole step page. share3 captures it as the screenshot, and
     * onDestroy releases it.
     */
    private HomeScrollView hsvStepInfo;
    private LinearLayout llStepInfo;
    
    // date
    DateMoveView dmvStep;
    TextView tvTurnLeft;
    private TextView tvDate;
    TextView tvTurnRight;
    private TextView tvToday;
    
    // buoys
    RelativeLayout rlStepBuoys;
    RelativeLayout rlStepBuoysInfo;
    TextView tvSleepBeginTime;
    TextView tvSleepEndTime;
    TextView tvBuoysStep;
    private TextView tvBuoysStepUnit;
    
    // percent
    private StepTouchView stvStep;
    private TextView tvTargetPercent;
    private TextView tvTodayPercent;
    private TextView tvPercent;
    private TextView tvSerialNum;
    private TextView tvSpace;
    private TextView tvMaxNum;
    private TextView tvContinuousCompliance;
    private TextView tvIntro;
    
    // step day progress
    private HorizontalProgressBar hpbPercent;
    private TextView tvFinishStep;
    private TextView tvFinishStepNum;
    private TextView tvTargetStep;
    private TextView tvTargetStepNum;
    private TextView tvStepNum;
    private TextView tvStep;
    private TextView tvStepUnit;
    private TextView tvSportDistance;
    private TextView tvDistance;
    private TextView tvDistanceUnit;
    private TextView tvCalorieNum;
    private TextView tvCalorie;
    private TextView tvCalorieUnit;
    
    private TextView tvThisWeek;
    private TextView tvDi;
    private TextView tvWeekNum;
    private TextView tvWeek;
    
    //week step
    private StepWeekView scvWeek;
    private TextView tvWeekMaxStepNum;
    private TextView tvWeekStepUnit;
    private TextView tvWeekMaxStep;
    private TextView tvWeekReachDayNum;
    private TextView tvReachDayUnit;
    private TextView tvReachDay;
    private TextView tvWeekSum;
    private TextView tvDayAvg;
    private TextView tvStepDayAvg;
    private TextView tvStepWeekSum;
    private TextView tvWeekStep;
    private TextView tvWeekStepUnit2;
    private TextView tvDistanceWeekAvg;
    private TextView tvDistanceWeekSum;
    private TextView tvWeekDistance;
    private TextView tvWeekDistanceUnit2;
    private TextView tvCalorieWeekAvg;
    private TextView tvCalorieWeekSum;
    private TextView tvWeekCalorie;
    private TextView tvWeekCalorieUnit2;
    
    private TextView tvThisMonth;
    private TextView tvMonthNum;
    
    // month
    private StepMonthView scvMonth;
    
    
    private TextView tvMonthMaxStepNum;
    private TextView tvMonthStepUnit;
    private TextView tvMonthMaxStep;
    private TextView tvMonthReachDayNum;
    private TextView tvMonthReachDayUnit;
    private TextView tvMonthReachDay;
    private TextView tvMonthDaySum;
    
    private TextView tvMonthStep;
    private TextView tvMonthStepUnit2;
    private TextView tvDistanceMonthSum;
    private TextView tvMonthDistance;
    private TextView tvMonthDistanceUnit2;
    private TextView tvCalorieMonthSum;
    private TextView tvMonthCalorie;
    private TextView tvMonthCalorieUnit2;
    
    // total
    private TextView tvTotalFrom;
    private TextView tvTotalYear;
    private TextView tvTotalYearUnit;
    private TextView tvTotalMonth;
    private TextView tvTotalMonthUnit;
    private TextView tvToNow;
    private TextView tvUserStep;
    private TextView tvUserStepTotal;
    private TextView tvUserStepTotalUnit;
    
    private TextView tvDayMaxStep;
    private TextView tvDayMaxStepUnit;
    private TextView tvDayMaxStepNum;
    private TextView tvTotalDistanceNum;
    private TextView tvDayTotalDistanceUnit;
    private TextView tvSumDistanceNum;
    private TextView tvTotalCalorie;
    private TextView tvTotalCalorieUnit;
    private TextView tvTotalCalorieNum;
    
    private TextView tvTotalMaxReach;
    private TextView tvTotalMaxReachUnit;
    private TextView tvTotalSumReachNum;
    private TextView tvTotalSumReach;  // 总达标
    private TextView tvTotalSumReachUnit;
    private TextView tvTotalMaxReachNum;
    
    
    
    /**
     * Argument keys read in initData. A non-empty DATE replaces today as the first selected date.
     * TODAY_STEP carries a live step count for today and is read as -1 when absent.
     */
    public static final String DATE = "date";
    public static final String TODAY_STEP = "todayStep";
    
    
    /**
     * Scroll listener held for outside callers through getListener and setListener.
     */
    HomeScrollView.ScrollListener scrollListener;
    
    /**
     * Loaded results that the refresh methods read. weekStepCounts feeds the week chart and its
     * averages. sportSteps feeds the day touch chart and supplies the day goal. stepCount is the
     * day's stored summary, and when it is null the zero or live-count branches run.
     */
    List<StepCountBean> weekStepCounts;
    List<SportStepBean> sportSteps;
    StepCountBean stepCount;
    SportStepDao sportStepDao;
    /**
     * today is fixed once, when initData runs. selectDate is the date on screen. Both are compared
     * as plain strings, so they must share the format DateUtil2 produces.
     */
    String today;
    String selectDate;
    int weekReachDays;
    /**
     * Goal used by refreshDayData when no day entry carries a target. initData overwrites it with
     * the stored goal and resets it to 10000 if the stored goal is 0.
     */
    int targetStep = 10000;
    /**
     * Live count for today from the arguments. The value -1 means none was given, and then stored
     * data or zero is shown.
     */
    private int todayStep;
    
    /**
     * Message codes for StepHandler, where each code selects one refresh method. The codes 1 to 4
     * are used only inside this class. The share codes 5 to 7 are public.
     */
    private static final int RELOAD_DATE_DATA = 1;
    private static final int RELOAD_WEEK_DATA = 2;
    
    /**
     * weekMaxStep is shown as is, then rounded up in place by refreshWeekData. It therefore has to
     * be set again before each week refresh, or the value is rounded twice.
     */
    int weekMaxStep;
    int weekStepSum;
    /**
     * First day of the cached week, formatted by DateUtil2 and passed to the week chart together
     * with the counts.
     */
    private String weekStartDate = "";
    
    
    private static final int RELOAD_MONTH_DATA = 3;
    /**
     * Month counterparts of the week fields. monthMaxStep is also rounded up in place, by
     * refreshMonthData.
     */
    int monthMaxStep;
    int monthStepSum;
    int monthReachDays;
    List<StepCountBean> monthStepCounts;
    private String monthStartDate = "";
    
    /**
     * Lifetime step count. refreshTotalData turns it into the total distance and total calories.
     */
    int totalStep;
    
    
    private static final int RELOAD_USER_DATA = 4;
    /**
     * Epoch millis at which the history starts. A value of zero or less makes refreshTotalData
     * show the current year and month instead.
     */
    long totalFromTime;
    
    /**
     * History summary. It supplies the record numbers and the per-day entries for the
     * consecutive-goal count, which is recomputed in both refreshTotalData and refreshDayData.
     */
    StepTotal stepTotal;
    
    /**
     * These three flags gate tryLoadData. The first two record that each lifecycle event has
     * happened, and loaded makes the setup run at most once per fragment instance.
     */
    private boolean activityCreated;
    private boolean visibleToUser;
    private boolean loaded;
    
    /**
     * Created in initData on the main thread. Every refresh method and share toast is reached
     * through it.
     */
    StepHandler handler;
    private Dialog shareDialog;
    
    private UserInfoResultDao userInfoResultDao;
    
    private VisitDao visitDao;
    
    /**
     * Body height passed to SportUtil for distance and calories. It stays 170 when neither the
     * user info nor the visit record provides one.
     */
    private int height = 170;
    
    /**
     * Epoch millis of each day in the cached week and month. refreshDate checks the chosen date's
     * millis against these lists to decide whether a reload is needed.
     */
    private List<Long> weekDays;
    private List<Long> monthDays;
    
    /**
     * Dates with stored step data, read once in initData and passed to the calendar so it can mark
     * those days.
     */
    private List<String> hasDataDates;
    
    /**
     * Share outcome codes, posted by the UMShareListener callbacks and turned into toasts by
     * StepHandler.
     */
    public static final int SHARE_SUCCESS = 5;
    
    /**
     * Path of the last screenshot written by share3. The same file is reused for every share.
     */
    private String sharePath;
    
    public static final int SHARE_FAIL = 6;
    
    public static final int SHARE_CANCEL = 7;
    
    
    

    /**
     * Only inflates the layout. Views are looked up later through the activity, in findViews, once
     * tryLoadData decides to load.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.view_step, container, false);
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // Marks the first of the two conditions for loading. If the fragment was already visible,
        // tryLoadData starts the setup from here.
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        tryLoadData();
    }
    
    /**
     * A pager can deliver the visible hint before or after onActivityCreated, so both paths call
     * tryLoadData. A later false hint does not clear visibleToUser, so once the fragment has been
     * seen it stays eligible to load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            visibleToUser = true;
            tryLoadData();
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // Pending messages are dropped first, so no refresh or toast runs against views of a
        // destroyed fragment. The null checks cover a fragment destroyed before tryLoadData ever
        // found its views.
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        
        if (hsvStepInfo != null)
        {
            hsvStepInfo.release();
        }
        if (stvStep != null)
        {
            stvStep.release();
        }
        if (scvWeek != null)
        {
            scvWeek.release();
        }
        if (scvMonth != null)
        {
            scvMonth.release();
        }
    }
    
    /**
     * The order matters here. findViews must run before initData and setListeners, which both use
     * the views. initData creates the handler and calls refreshDate before startLoadThread starts
     * the history task.
     */
    private void tryLoadData()
    {
        if (activityCreated && visibleToUser && !loaded)
        {
            loaded = true;
            
            findViews();
            initData();
            setListeners();
            
            startLoadThread();
        }
    }
    
    public HomeScrollView.ScrollListener getListener()
    {
        return scrollListener;
    }
    
    public void setListener(HomeScrollView.ScrollListener listener)
    {
        scrollListener = listener;
    }
    
    /**
     * Looks up every view through the host activity rather than the fragment's own root. This
     * works because the fragment's inflated layout is in the activity's hierarchy by
     * onActivityCreated. It also means the ids must be unique in that hierarchy.
     */
    private void findViews()
    {
        hsvStepInfo = getActivity().findViewById(R.id.hsv_step_info);
        llStepInfo = getActivity().findViewById(R.id.ll_step_info);
        dmvStep = getActivity().findViewById(R.id.dmv_step);
        tvTurnLeft = getActivity().findViewById(R.id.tv_turn_left);
        tvDate = getActivity().findViewById(R.id.tv_date);
        tvTurnRight = getActivity().findViewById(R.id.tv_turn_right);
        tvToday = getActivity().findViewById(R.id.tv_today);
        rlStepBuoys = getActivity().findViewById(R.id.rl_step_buoys);
        rlStepBuoysInfo = getActivity().findViewById(R.id.rl_step_buoys_info);
        tvSleepBeginTime = getActivity().findViewById(R.id.tv_sleep_begin_time);
        tvSleepEndTime = getActivity().findViewById(R.id.tv_sleep_end_time);
        tvBuoysStep = getActivity().findViewById(R.id.tv_buoys_step);
        tvBuoysStepUnit = getActivity().findViewById(R.id.tv_buoys_step_unit);
        stvStep = getActivity().findViewById(R.id.stv_step);
        tvTargetPercent = getActivity().findViewById(R.id.tv_target_percent);
        tvTodayPercent = getActivity().findViewById(R.id.tv_today_percent);
        tvPercent = getActivity().findViewById(R.id.tv_percent);
        tvSerialNum = getActivity().findViewById(R.id.tv_serial_num);
        tvSpace = getActivity().findViewById(R.id.tv_sapce);
        tvMaxNum = getActivity().findViewById(R.id.tv_max_num);
        tvContinuousCompliance = getActivity().findViewById(R.id.tv_continuous_compliance);
        tvIntro = getActivity().findViewById(R.id.tv_intro);
        hpbPercent = getActivity().findViewById(R.id.hpb_percent);
        tvFinishStep = getActivity().findViewById(R.id.tv_finish_step);
        tvFinishStepNum = getActivity().findViewById(R.id.tv_finish_step_num);
        tvTargetStep = getActivity().findViewById(R.id.tv_target_step);
        tvTargetStepNum = getActivity().findViewById(R.id.tv_target_step_num);
        tvStepNum = getActivity().findViewById(R.id.tv_step_num);
        tvStep = getActivity().findViewById(R.id.tv_step);
        tvStepUnit = getActivity().findViewById(R.id.tv_step_unit);
        tvSportDistance = getActivity().findViewById(R.id.tv_sport_distance);
        tvDistance = getActivity().findViewById(R.id.tv_distance);
        tvDistanceUnit = getActivity().findViewById(R.id.tv_distance_unit);
        tvCalorieNum = getActivity().findViewById(R.id.tv_calorie_num);
        tvCalorie = getActivity().findViewById(R.id.tv_calorie);
        tvCalorieUnit = getActivity().findViewById(R.id.tv_calorie_unit);
        tvThisWeek = getActivity().findViewById(R.id.tv_this_week);
        tvDi = getActivity().findViewById(R.id.tv_di);
        tvWeekNum = getActivity().findViewById(R.id.tv_week_num);
        tvWeek = getActivity().findViewById(R.id.tv_week);
        scvWeek = getActivity().findViewById(R.id.scv_week);
        tvWeekMaxStepNum = getActivity().findViewById(R.id.tv_week_max_step_num);
        tvWeekStepUnit = getActivity().findViewById(R.id.tv_week_step_unit);
        tvWeekMaxStep = getActivity().findViewById(R.id.tv_week_max_step);
        tvWeekReachDayNum = getActivity().findViewById(R.id.tv_week_reach_day_num);
        tvReachDayUnit = getActivity().findViewById(R.id.tv_reach_day_unit);
        tvReachDay = getActivity().findViewById(R.id.tv_reach_day);
        tvWeekSum = getActivity().findViewById(R.id.tv_week_sum);
        tvDayAvg = getActivity().findViewById(R.id.tv_day_avg);
        tvStepDayAvg = getActivity().findViewById(R.id.tv_step_day_avg);
        tvStepWeekSum = getActivity().findViewById(R.id.tv_step_week_sum);
        tvWeekStep = getActivity().findViewById(R.id.tv_week_step);
        tvWeekStepUnit2 = getActivity().findViewById(R.id.tv_week_step_unit2);
        tvDistanceWeekAvg = getActivity().findViewById(R.id.tv_distance_week_avg);
        tvDistanceWeekSum = getActivity().findViewById(R.id.tv_distance_week_sum);
        tvWeekDistance = getActivity().findViewById(R.id.tv_week_distance);
        tvWeekDistanceUnit2 = getActivity().findViewById(R.id.tv_week_distance_unit2);
        tvCalorieWeekAvg = getActivity().findViewById(R.id.tv_calorie_week_avg);
        tvCalorieWeekSum = getActivity().findViewById(R.id.tv_calorie_week_sum);
        tvWeekCalorie = getActivity().findViewById(R.id.tv_week_calorie);
        tvWeekCalorieUnit2 = getActivity().findViewById(R.id.tv_week_calorie_unit2);
        tvThisMonth = getActivity().findViewById(R.id.tv_this_month);
        tvMonthNum = getActivity().findViewById(R.id.tv_month_num);
        scvMonth = getActivity().findViewById(R.id.scv_month);
        tvMonthMaxStepNum = getActivity().findViewById(R.id.tv_month_max_step_num);
        tvMonthStepUnit = getActivity().findViewById(R.id.tv_month_step_unit);
        tvMonthMaxStep = getActivity().findViewById(R.id.tv_month_max_step);
        tvMonthDaySum = getActivity().findViewById(R.id.tv_month_day_sum);
        tvMonthReachDayUnit = getActivity().findViewById(R.id.tv_month_reach_day_unit);
        tvMonthReachDay = getActivity().findViewById(R.id.tv_month_reach_day);
        tvMonthReachDayNum = getActivity().findViewById(R.id.tv_month_reach_day_num);
        tvMonthStep = getActivity().findViewById(R.id.tv_month_step);
        tvMonthStepUnit2 = getActivity().findViewById(R.id.tv_month_step_unit2);
        tvDistanceMonthSum = getActivity().findViewById(R.id.tv_distance_month_sum);
        tvMonthDistance = getActivity().findViewById(R.id.tv_month_distance);
        tvMonthDistanceUnit2 = getActivity().findViewById(R.id.tv_month_distance_unit2);
        tvCalorieMonthSum = getActivity().findViewById(R.id.tv_calorie_month_sum);
        tvMonthCalorie = getActivity().findViewById(R.id.tv_month_calorie);
        tvMonthCalorieUnit2 = getActivity().findViewById(R.id.tv_month_calorie_unit2);
        tvTotalFrom = getActivity().findViewById(R.id.tv_total_from);
        tvTotalYear = getActivity().findViewById(R.id.tv_total_year);
        tvTotalYearUnit = getActivity().findViewById(R.id.tv_total_year_unit);
        tvTotalMonth = getActivity().findViewById(R.id.tv_total_month);
        tvTotalMonthUnit = getActivity().findViewById(R.id.tv_total_month_unit);
        tvToNow = getActivity().findViewById(R.id.tv_to_now);
        tvUserStep = getActivity().findViewById(R.id.tv_user_step);
        tvUserStepTotal = getActivity().findViewById(R.id.tv_user_step_total);
        tvUserStepTotalUnit = getActivity().findViewById(R.id.tv_user_step_total_unit);
        tvDayMaxStepNum = getActivity().findViewById(R.id.tv_day_max_step_num);
        tvDayMaxStep = getActivity().findViewById(R.id.tv_day_max_step);
        tvDayMaxStepUnit = getActivity().findViewById(R.id.tv_day_max_step_unit);
        tvSumDistanceNum = getActivity().findViewById(R.id.tv_sum_distance_num);
        tvTotalDistanceNum = getActivity().findViewById(R.id.tv_total_distance_num);
        tvDayTotalDistanceUnit = getActivity().findViewById(R.id.tv_day_total_distance_unit);
        tvTotalCalorieNum = getActivity().findViewById(R.id.tv_total_calorie_num);
        tvTotalCalorie = getActivity().findViewById(R.id.tv_total_calorie);
        tvTotalCalorieUnit = getActivity().findViewById(R.id.tv_total_calorie_unit);
        tvTotalSumReachNum = getActivity().findViewById(R.id.tv_total_sum_reach_num);
        tvTotalMaxReach = getActivity().findViewById(R.id.tv_total_max_reach);
        tvTotalMaxReachUnit = getActivity().findViewById(R.id.tv_total_max_reach_unit);
        tvTotalMaxReachNum = getActivity().findViewById(R.id.tv_total_max_reach_num);
        tvTotalSumReach = getActivity().findViewById(R.id.tv_total_sum_reach);
        tvTotalSumReachUnit = getActivity().findViewById(R.id.tv_total_sum_reach_unit);
    }
    
    /**
     * Gives each label one of the FontManager typefaces. Numbers mostly use getDinMedium, while
     * text and unit labels use getSourceHanMedium or getSourceHanRegular. The views must already
     * be bound by findViews.
     */
    private void applyTypefaces()
    {
        tvTurnLeft.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        tvDate.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        tvTurnRight.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        tvToday.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvSleepBeginTime.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        tvSleepEndTime.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        tvBuoysStep.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvBuoysStepUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvTargetPercent.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvTodayPercent.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvPercent.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvSerialNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvSpace.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvMaxNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvContinuousCompliance.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvIntro.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvFinishStepNum.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvFinishStep.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvTargetStepNum.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvTargetStep.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvStepNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvStep.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvStepUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvSportDistance.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvDistance.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvDistanceUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvCalorieNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvCalorie.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvCalorieUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvThisWeek.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        tvDi.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvWeekNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvWeek.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvWeekMaxStepNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvWeekStepUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvWeekMaxStep.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvWeekReachDayNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvReachDayUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvReachDay.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvWeekSum.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvDayAvg.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvStepDayAvg.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvStepWeekSum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvWeekStep.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvWeekStepUnit2.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvDistanceWeekAvg.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvDistanceWeekSum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvWeekDistance.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvWeekDistanceUnit2.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvCalorieWeekAvg.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvCalorieWeekSum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvWeekCalorie.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvWeekCalorieUnit2.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvThisMonth.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        tvMonthNum.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        tvMonthMaxStepNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvMonthStepUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvMonthMaxStep.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvMonthReachDayNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvMonthReachDayUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvMonthReachDay.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvMonthDaySum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvMonthStep.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvMonthStepUnit2.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvDistanceMonthSum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvMonthDistance.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvMonthDistanceUnit2.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvCalorieMonthSum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvMonthCalorie.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvMonthCalorieUnit2.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvTotalFrom.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        tvTotalYear.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        tvTotalYearUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        tvTotalMonth.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        tvTotalMonthUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        tvToNow.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        tvUserStep.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvUserStepTotal.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvUserStepTotalUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvDayMaxStep.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvDayMaxStepUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvDayMaxStepNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvTotalDistanceNum.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvDayTotalDistanceUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvSumDistanceNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvTotalCalorie.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvTotalCalorieUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvTotalCalorieNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvTotalMaxReach.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvTotalMaxReachUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvTotalSumReachNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        tvTotalSumReach.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvTotalSumReachUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        tvTotalMaxReachNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
    }
    
    /**
     * Sets fonts, creates the handler, loads height and goal, chooses unit labels, resolves the
     * first date and finally calls refreshDate, which starts the day, week and month tasks.
     */
    private void initData()
    {
        applyTypefaces();
        handler = new StepHandler(this);
        
        // Height and goal come first from the server result's user info. They come from the local
        // visit record when either the result or its user info is missing. If both are missing,
        // the defaults of 170 and 10000 stay.
        if (userInfoResultDao == null)
        {
            userInfoResultDao = new UserInfoResultDao(getActivity());
        }
        UserInfoResultBean load = userInfoResultDao.get();
        if (load != null)
        {
            UserInfo userinfo = load.getUserinfo();
            if (userinfo != null)
            {
                height = (int) userinfo.getHeight();
                targetStep = userinfo.getTargetStep();
            } else  // 备用 本地用户信息
            {
                if (visitDao == null)
                {
                    visitDao = new VisitDao(getActivity());
                }
                VisitInfo visitInfo = visitDao.loadVisit(); // 从本地用户信息
                if (visitInfo != null)
                {
                    height = (int) visitInfo.getHeight();
                    targetStep = visitInfo.getTargetStep();
                }
            }
        } else  // 备用 本地用户信息
        {
            if (visitDao == null)
            {
                visitDao = new VisitDao(getActivity());
            }
            VisitInfo visitInfo = visitDao.loadVisit(); // 从本地用户信息
            if (visitInfo != null)
            {
                height = (int) visitInfo.getHeight();
                targetStep = visitInfo.getTargetStep();
            }
        }
        // A stored goal of 0 falls back to 10000. This keeps the goal, which refreshDayData
        // divides by when no entry has a target, above zero.
        if (targetStep == 0)
        {
            targetStep = 10000; // 默认目标
        }
        
        dmvStep.setVisibility(View.VISIBLE);
        rlStepBuoys.setVisibility(View.INVISIBLE);
        
        // Unit labels are chosen only here. The numbers themselves are converted in each refresh
        // method by reading the same preference again.
        FragmentActivity activity = getActivity();
        if (activity != null)
        {
            boolean metricSystem = PrefsUtils.isMetricSystem(activity.getApplicationContext());
            if (metricSystem)   // km m
            {
                tvDistanceUnit.setText(R.string.app_distance_unit);
                tvWeekDistanceUnit2.setText(R.string.app_distance_unit);
                tvMonthDistanceUnit2.setText(R.string.app_distance_unit);
                tvDayTotalDistanceUnit.setText(R.string.app_distance_unit);
            } else
            {
                tvDistanceUnit.setText(R.string.app_distance_unit2);
                tvWeekDistanceUnit2.setText(R.string.app_distance_unit2);
                tvMonthDistanceUnit2.setText(R.string.app_distance_unit2);
                tvDayTotalDistanceUnit.setText(R.string.app_distance_unit2);
            }
        }
        
        // date
        today = DateUtil2.getCurrentDate();
        selectDate = today;       // 当前日期
        
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle. A missing or empty DATE keeps today as the selection.
        Bundle arguments = getArguments();
        String date = arguments.getString(DATE);
        todayStep = arguments.getInt(TODAY_STEP, -1);
        
        if (date != null && !date.isEmpty())
        {
            selectDate = date;
        }
        if (sportStepDao == null)
        {
            sportStepDao = new SportStepDao(getActivity());
        }
        
        // Read on the calling thread, before the first refreshDate, so the picker can mark days
        // with data from its first opening.
        hasDataDates = sportStepDao.queryHasDataDates(); // 收集有数据的日期
        
        refreshDate(selectDate);
        
        
    }
    
    /**
     * Runs the history task on a new thread. The history values appear only when StepHandler
     * receives RELOAD_USER_DATA and calls refreshTotalData.
     */
    private void startLoadThread()
    {
        new Thread(new HealthDataLoadTask(this)).start();
    }
    
    /**
     * Updates the header for the given date and always starts a day load. The week and month are
     * reloaded only when the date falls outside the cached lists, or on the first call when those
     * lists are still null.
     */
    void refreshDate(String date)
    {
        // The right arrow is enabled only for dates strictly before today. Today and any later
        // date disable it, and the today label is hidden only when the date equals today.
        if (date.equals(today))  // 当天
        {
            tvToday.setVisibility(View.INVISIBLE);
            tvTurnRight.setEnabled(false);  // 当天不可点击右边
        } else  // 不是当天
        {
            tvToday.setVisibility(View.VISIBLE);
            long longSelect = DateUtil2.parseDateToMillis(date);
            long longCurrent = DateUtil2.parseDateToMillis(today);
            if (longSelect < longCurrent)   // 选中日期早于当前日期
            {
                tvTurnRight.setEnabled(true);
            } else
            {
                tvTurnRight.setEnabled(false);
            }
        }
        tvDate.setText(date);
        
        loadDayDataAsync(date);  // 加载日数据
        
        // On the first call the week has no cache yet. The week number label is set and the week's
        // days are fetched. A null or empty list clears the chart and sets every week number to 0
        // instead of starting a task.
        if (weekDays == null)  // 加载周数据
        {
            // 计算周
            int week = DateUtil2.getWeekOfYear(date);
            tvWeekNum.setText(week + "");
            
            weekDays = DateUtil2.getWeekDaysMillis(date);
            if (weekDays != null && weekDays.size() != 0)
            {
                weekStartDate = DateUtil2.formatDate(weekDays.get(0));  // 周日期
                loadWeekDataAsync(weekDays);
                
            } else
            {
                scvWeek.setData(null, "", 1000);
                tvWeekReachDayNum.setText("0");
                tvWeekMaxStepNum.setText("0");
                tvStepWeekSum.setText("0");
                tvStepDayAvg.setText("0");
                tvDistanceWeekSum.setText("0");
                tvDistanceWeekAvg.setText("0");
                tvCalorieWeekSum.setText("0");
                tvCalorieWeekAvg.setText("0");
                
            }
            
        } else
        {
            // contains compares boxed Long values. The cache is reused only if the millis from
            // parseDateToMillis equal one of the values from getWeekDaysMillis exactly. Otherwise
            // the week label, days and data are recomputed.
            Long time = DateUtil2.parseDateToMillis(date);
            if (!weekDays.contains(time)) // 所选日期不在本周
            {
                // 计算周
                int week = DateUtil2.getWeekOfYear(date);
                tvWeekNum.setText(week + "");
                
                weekDays = DateUtil2.getWeekDaysMillis(date);
                if (weekDays != null && weekDays.size() != 0)
                {
                    weekStartDate = DateUtil2.formatDate(weekDays.get(0));  // 周日期
                    loadWeekDataAsync(weekDays);
                } else
                {
                    scvWeek.setData(null, "", 1000);
                    tvWeekReachDayNum.setText("0");
                    tvWeekMaxStepNum.setText("0");
                    tvStepWeekSum.setText("0");
                    tvStepDayAvg.setText("0");
                    tvDistanceWeekSum.setText("0");
                    tvDistanceWeekAvg.setText("0");
                    tvCalorieWeekSum.setText("0");
                    tvCalorieWeekAvg.setText("0");
                }
                
            }
        }
        // The month label is the first two '-'-separated parts of the date joined with '.'. The
        // date string must therefore contain at least one '-'.
        if (monthDays == null)  // 加载月数据
        {
            String[] dates = date.split("-");
            String test = dates[0] + "." + dates[1];
            tvMonthNum.setText(test);
            
            monthDays = DateUtil2.getMonthDaysMillis(date);  // 获取日期在本月的所有时间戳
            // With no days, the month chart is given a zero maximum and the month totals read 0.
            // No month task starts in that case.
            if (monthDays == null || monthDays.size() == 0)
            {
                Logger.info(TAG, "size=0");
                tvMonthMaxStepNum.setText("0");
                scvMonth.setData(null, "", 0);
                tvMonthDaySum.setText("0");
                tvDistanceMonthSum.setText("0");
                tvCalorieMonthSum.setText("0");
            } else
            {
                monthStartDate = DateUtil2.formatDate(monthDays.get(0));
                loadMonthDataAsync(monthDays);
                
            }
        } else
        {
            Long time = DateUtil2.parseDateToMillis(date);
            // Same reuse rule as the week: the month is reloaded only when the chosen date's
            // millis are not among the cached month days.
            if (!monthDays.contains(time)) // 所选日期不在本月
            {
                String[] dates = date.split("-");
                String test = dates[0] + "." + dates[1];
                tvMonthNum.setText(test);
                monthDays = DateUtil2.getMonthDaysMillis(date);
                if (monthDays == null || monthDays.size() == 0)
                {
                    Logger.info(TAG, "size=0");
                    tvMonthMaxStepNum.setText("0");
                    scvMonth.setData(null, "", 0);
                    tvMonthDaySum.setText("0");
                    tvDistanceMonthSum.setText("0");
                    tvCalorieMonthSum.setText("0");
                } else
                {
                    monthStartDate = DateUtil2.formatDate(monthDays.get(0));
                    loadMonthDataAsync(monthDays);
                }
            }
        }
        
        
    }
    
    /**
     * synchronized covers only starting the thread. Each call starts its own new thread running
     * the task, so every date change starts a separate day task.
     */
    synchronized void loadDayDataAsync(final String date) // 同一时间只有一个线程在操作synchronized
    {
        new Thread(new StepDataLoadTask(this, date)).start();
    }
    
    /**
     * Starts the week task on a new thread. Its results are shown by refreshWeekData when
     * RELOAD_WEEK_DATA arrives.
     */
    private synchronized void loadWeekDataAsync(final List<Long> days)
    {
        new Thread(new StepSumTask(this, days)).start();
    }
    
    /**
     * Starts the month task on a new thread. Its results are shown by refreshMonthData when
     * RELOAD_MONTH_DATA arrives.
     */
    private synchronized void loadMonthDataAsync(final List<Long> days)
    {
        new Thread(new StepStatsTask(this, days)).start();
    }
    
    /**
     * Wires the date strip, the scroll view and the touch chart to listener objects bound to this
     * fragment. The date text, the arrows and the today label use this class's onClick.
     */
    private void setListeners()
    {
        dmvStep.setListener(new DateShiftListener(this));
        hsvStepInfo.setListener(new StepScrollListener(this));
        tvDate.setOnClickListener(this);
        tvTurnLeft.setOnClickListener(this);
        tvTurnRight.setOnClickListener(this);
        tvToday.setOnClickListener(this);
        stvStep.setListener(new StepTouchListener(this));
    }
    
    
    /**
     * Picker state. selectYear, selectMonth and selectDay come from the date the picker opens on,
     * and selectMonth is zero-based as Calendar returns it. The dialog and its views are built
     * once and then reused.
     */
    int selectYear, selectMonth, selectDay;
    Dialog dateDialog;
    private View dateDialogView;
    private View dateDialogMask;
    private DateMoveView dmvDate;
    Button btnToToday;
    TextView tvDialogDate;
    private TextView tvDialogTurnLeft;
    private TextView tvDialogTurnRight;
    CustomCalendarView ccvDate;
    private Button btnCancel;
    private Button btnSure;
    
    /**
     * Turns begin into a year, a zero-based month and a day. On first use it builds the dialog and
     * wires its listeners. On every call it refreshes the header, the calendar selection, the data
     * marks and the today button, then shows the dialog.
     */
    private void showDatePicker(String begin, List<String> hasDatas)  // 打开对话
    {
        final Long time = DateUtil2.parseDateToMillis(begin);
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.clear(); // 清空日历
        selectCalendar.setTimeInMillis(time);
        selectYear = selectCalendar.get(Calendar.YEAR);
        selectMonth = selectCalendar.get(Calendar.MONTH);
        selectDay = selectCalendar.get(Calendar.DAY_OF_MONTH);
        if (dateDialog == null)
        {
            dateDialog = new CustomDialog(getActivity());
            dateDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_date_dialog, null);
            dateDialogMask = dateDialogView.findViewById(R.id.view);
            dmvDate = dateDialogView.findViewById(R.id.dmv_date);
            btnToToday = dateDialogView.findViewById(R.id.btn_to_today);
            btnToToday.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
            tvDialogDate = dateDialogView.findViewById(R.id.tv_date);
            tvDialogDate.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
            tvDialogTurnLeft = dateDialogView.findViewById(R.id.tv_turn_left);
            tvDialogTurnLeft.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
            tvDialogTurnRight = dateDialogView.findViewById(R.id.tv_turn_right);
            tvDialogTurnRight.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
            ccvDate = dateDialogView.findViewById(R.id.ccv_date);
            btnCancel = dateDialogView.findViewById(R.id.btn_cancel);
            btnCancel.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
            btnSure = dateDialogView.findViewById(R.id.btn_sure);
            btnSure.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
            
            dmvDate.setListener(new MonthPickerListener(this));
            ccvDate.setListener(new CalendarDayListener(this));
            
            dateDialogMask.setOnClickListener(new HealthDismissClickListener(this));
            btnToToday.setOnClickListener(new HealthTodayClickListener(this));
            tvDialogTurnLeft.setOnClickListener(new HealthPrevMonthClickListener(this));
            tvDialogTurnRight.setOnClickListener(new HealthNextMonthClickListener(this));
            btnCancel.setOnClickListener(new HealthPickerCancelListener(this));
            btnSure.setOnClickListener(new HealthPickerConfirmListener(this));
            
            String date;
            // The header is the year and a two-digit month. A selectMonth above 8 means month 10
            // to 12 once one is added, so no padding is needed. For example, a selectMonth of 2
            // gets '0' in front of 3, giving month 03.
            if (selectMonth > 8)
            {
                date = selectYear + "-" + (selectMonth + 1);  // 月份从0开始
            } else
            {
                date = selectYear + "-" + "0" + (selectMonth + 1);
            }
            tvDialogDate.setText(date);
            ccvDate.setDate(selectYear, selectMonth, selectDay);
            ccvDate.setHasData(hasDatas);
            
            dateDialog.setContentView(dateDialogView);
            // A touch outside the content cancels the dialog, in addition to the mask click
            // listener set above.
            dateDialog.setCanceledOnTouchOutside(true);
            
            // 不显示
            if(begin.equals(DateUtil2.getCurrentDate()))  // 当前日期不显示今天按钮
            {
                btnToToday.setVisibility(View.INVISIBLE);
            }else
            {
                btnToToday.setVisibility(View.VISIBLE);
            }
            
            dateDialog.show();
        } else
        {
            
            String date;
            if (selectMonth > 8)
            {
                date = selectYear + "-" + (selectMonth + 1);  // 月份从0开始
            } else
            {
                date = selectYear + "-" + "0" + (selectMonth + 1);
            }
            tvDialogDate.setText(date);
            ccvDate.setDate(selectYear, selectMonth, selectDay);
            ccvDate.setHasData(hasDatas);
            
            if(begin.equals(DateUtil2.getCurrentDate()))  // 当前日期不显示今天按钮
            {
                btnToToday.setVisibility(View.INVISIBLE);
            }else
            {
                btnToToday.setVisibility(View.VISIBLE);
            }
            
            dateDialog.show();
        }
    }
    
    /**
     * Writes a screenshot of the scroll view to a fixed PNG on external storage, replacing the
     * previous one. It then shares the image either through the system chooser or through the
     * social share library, depending on isSystemPop. A null bitmap or any exception shows the
     * screenshot-failed toast instead.
     */
    void share3(SHARE_MEDIA share_media, boolean isSystemPop)
    {
        String path = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        sharePath = path + "stepShare" + ".png";
        
        File file = new File(path);
        // Creates the share folder, and any missing parent folders, on first use.
        if (!file.exists())
        {
            file.mkdirs();
        }
        
        File f = new File(sharePath);
        // The old file is deleted and an empty one created, so the capture always writes to a
        // fresh file at the same path.
        if (f.exists())
        {
            f.delete();
        }
        try
        {
            f.createNewFile();
            
            Bitmap bitmap = ScreenshotUtils.captureScrollViewToFile(hsvStepInfo, sharePath);
            
            if (bitmap != null)
            {
                if (isSystemPop)
                {
                    Intent intent = new Intent();
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        uri = FileProvider.getUriForFile(getActivity(), "com.eltavel.fitup.fileprovider", f);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else
                    {
                        uri = Uri.fromFile(f);
                    }
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));
                } else
                {
                    // The share library reads the file at sharePath. This fragment is its
                    // callback, so the outcome arrives in onResult, onError or onCancel.
                    UMImage image = new UMImage(getActivity(), new File(sharePath));
                    new ShareAction(getActivity()).setPlatform(share_media)
                            .withMedia(image)
                            .setCallback(this)
                            .share();
                }
                
            } else
            {
                ((HealthDataInfoActivity) getActivity()).showInfoToast(getString(R.string.app_screen_fail));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            ((HealthDataInfoActivity) getActivity()).showInfoToast(getString(R.string.app_screen_fail));
        }
    }
    
    /**
     * Builds the share dialog once, with a listener bound to this fragment, and shows the same
     * instance on later calls.
     */
    public void showShareDialog()
    {
        if (shareDialog == null)
        {
            shareDialog = new ShareDialog(getActivity(), new ShareDialogListener(this));
            shareDialog.setCanceledOnTouchOutside(true);
            
        }
        shareDialog.show();
    }
    
    /**
     * Safe to call before the dialog exists. It does nothing in that case.
     */
    final void dismissShareDialog()
    {
        if (shareDialog != null)
        {
            shareDialog.dismiss();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Opens the picker on the date shown in the header. If the header text is still empty,
            // it opens on today.
            case R.id.tv_date:  // 点击时间
                String date = tvDate.getText().toString();
                if (date.isEmpty())
                {
                    date = today;
                }
                showDatePicker(date, hasDataDates);
                break;
            case R.id.tv_turn_left:
                // An empty result from addDaysToString is treated as a failure, and the selection
                // stays unchanged.
                String addDaysToString = DateUtil2.addDaysToString(selectDate, -1);
                if (!addDaysToString.isEmpty())
                {
                    selectDate = addDaysToString;
                    refreshDate(selectDate);
                }
                break;
            
            case R.id.tv_turn_right:
                String addDaysToString2 = DateUtil2.addDaysToString(selectDate, 1);
                if (!addDaysToString2.isEmpty())
                {
                    
                    selectDate = addDaysToString2;
                    refreshDate(selectDate);
                }
                
                break;
            // Reloads only when a different date is selected. Tapping it while already on today
            // does nothing.
            case R.id.tv_today:
                if (!selectDate.equals(today))
                {
                    selectDate = today;
                    refreshDate(selectDate);
                }
                
                break;
        }
    }
    
    /**
     * Nothing is shown when sharing starts. Only the result, error or cancel callbacks produce
     * toasts.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media)
    {
    
    }
    
    /**
     * Share outcomes are posted as messages rather than shown directly, so the toasts are shown
     * from StepHandler on the main thread.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media)
    {
        handler.sendEmptyMessage(SHARE_SUCCESS);
    }
    
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable)
    {
        handler.sendEmptyMessage(SHARE_FAIL);
    }
    
    @Override
    public void onCancel(SHARE_MEDIA share_media)
    {
        handler.sendEmptyMessage(SHARE_CANCEL);
    }
    
    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep a discarded
     * fragment reachable. A message that arrives after the reference is cleared is ignored.
     */
    static class StepHandler extends Handler
    {
        private WeakReference<StepFragment> a;
        
        StepHandler(StepFragment fragment)
        {
            a = new WeakReference<>(fragment);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            StepFragment homeFragment = a.get();
            if (homeFragment != null)
            {
                switch (msg.what)
                {
                    case RELOAD_USER_DATA:
                        homeFragment.refreshTotalData();   // 加载历史总初始化
                        break;
                    case RELOAD_MONTH_DATA:
                        homeFragment.refreshMonthData();   // 加载月数据
                        break;
                    case RELOAD_WEEK_DATA:
                        homeFragment.refreshWeekData();   // 加载周数据
                        break;
                    case RELOAD_DATE_DATA:
                        homeFragment.refreshDayData(); // 加载日数据
                        break;
                    case SHARE_SUCCESS:
                        homeFragment.showShareSuccessToast();
                        break;
                    case SHARE_FAIL:
                        homeFragment.showShareFailToast();
                        break;
                    case SHARE_CANCEL:
                        homeFragment.showShareCancelToast();
                        break;
                }
            }
        }
    }
    
    /**
     * These toasts cast the host activity to HealthDataInfoActivity, so the fragment must be
     * hosted by that activity.
     */
    private void showShareCancelToast()
    {
        ((HealthDataInfoActivity) getActivity()).showInfoToast(getString(R.string.app_share_cancel));
    }
    
    private void showShareFailToast()
    {
        ((HealthDataInfoActivity) getActivity()).showInfoToast(getString(R.string.app_share_fail));
    }
    
    private void showShareSuccessToast()
    {
        ((HealthDataInfoActivity) getActivity()).showSuccessToast(getString(R.string.app_share_success));
    }
    
    /**
     * Shows lifetime steps, the year and month the totals start from, record numbers, the
     * consecutive-goal count, and total distance and calories. It runs when RELOAD_USER_DATA
     * arrives.
     */
    private void refreshTotalData()//加载历史总初始化
    {
        tvUserStepTotal.setText(totalStep + "");
        // 累计起始时间
        if (totalFromTime <= 0)
        {
            totalFromTime = DateUtil2.getCurrentMillis();
        }
        int year = DateUtil2.getYear(totalFromTime);
        int month = DateUtil2.getMonth(totalFromTime);
        tvTotalYear.setText(year + "");
        // Months below 10 get a leading zero; for example, 7 is shown as 07.
        if (month > 9)
        {
            tvTotalMonth.setText(month + "");
        } else
        {
            tvTotalMonth.setText("0" + month);
        }
        
        // 加载历史总数据
        if (stepTotal != null)
        {
            tvDayMaxStepNum.setText(stepTotal.getMaxStepCount() + "");
            // The maximum reach-day value fills both the record label in the percent area and the
            // one in the history section.
            tvMaxNum.setText(stepTotal.getMaxReachDay() + "");
            tvTotalSumReachNum.setText(stepTotal.getSumReachDay() + "");
            tvTotalMaxReachNum.setText(stepTotal.getMaxReachDay() + "");
            
            // 计算连续达标天数
            List<StepTotalInfo> datas = stepTotal.getDatas();
            // Counts the run of goal-met days up to selectDate. Each met day adds one. A missed
            // day resets the count to zero, except today's entry, which neither adds nor resets.
            // The loop stops at the first entry dated after selectDate. For entries met, met,
            // missed, met, met, the result is 2.
            if (datas != null && datas.size() > 0 && selectDate != null && !selectDate.isEmpty())
            {
                // 截止日期
                long deadday = DateUtil2.parseDateToMillis(selectDate);
                // 重新计算达标天数
                int sumReachDay = 0;
                for (StepTotalInfo data : datas)
                {
                    if (data.getDate() > deadday)
                    {
                        break;
                    }
                    if (data.getStepCount() >= data.getTarget())
                    {
                        sumReachDay++;
                    } else
                    {
                        if (data.getDate() == DateUtil2.parseDateToMillis(today))
                        {
                            // 当天
                        } else
                        {
                            sumReachDay = 0;
                        }
                    }
                }
                tvSerialNum.setText(sumReachDay + "");  // 连续达标天数
            }
            
        }
        
        // 历史总数据
        double distance = SportUtil.getDistance1(totalStep, height);
        FragmentActivity activity = getActivity();
        if (activity != null)
        {
            boolean metricSystem = PrefsUtils.isMetricSystem(activity.getApplicationContext());
            if (metricSystem)  // true km
            {
                tvSumDistanceNum.setText(distance + "");
            } else
            {
                tvSumDistanceNum.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles((float) distance)));
            }
        }
        
        // The week, month and total sections pass true as getKcal0's last argument, while the day
        // section passes false.
        int kcal = SportUtil.getKcal0(totalStep, height, true);
        tvTotalCalorieNum.setText(kcal + "");
    }
    
    /**
     * Shows the month's goal days and largest day, then rounds monthMaxStep up to the next whole
     * thousand before handing it to the chart. For example, 8450 becomes 9000, and an exact 9000
     * becomes 10000.
     */
    private void refreshMonthData()// 刷新月数据
    {
        tvMonthReachDayNum.setText(monthReachDays + "");   // 达标天数
        tvMonthMaxStepNum.setText(monthMaxStep + "");  // 本月最大步数
        monthMaxStep = (monthMaxStep / 1000 + 1) * 1000;  // 本月最大步数取值到整千
        scvMonth.setData(monthStepCounts, monthStartDate, monthMaxStep); // 本月
        // monthStepCounts must be non-null at this point, because its size is read for the log
        // line.
        Logger.info(TAG, "mscbs size=" + monthStepCounts.size());
        
        tvMonthDaySum.setText(monthStepSum + "");// 本月步数
        double distance = SportUtil.getDistance1(monthStepSum, height);
        FragmentActivity activity = getActivity();
        if (activity != null)
        {
            boolean metricSystem = PrefsUtils.isMetricSystem(activity.getApplicationContext());
            if (metricSystem)
            {
                tvDistanceMonthSum.setText(distance + "");
            } else
            {
                tvDistanceMonthSum.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles((float) distance)));
            }
        }
        int kcal = SportUtil.getKcal0(monthStepSum, height, true);
        tvCalorieMonthSum.setText(kcal + "");  // 本月消耗
    }
    
    /**
     * Shows the week's goal days, largest day, totals and averages, and rounds weekMaxStep up to
     * the next thousand for the chart in the same way as the month.
     */
    private void refreshWeekData()   // 更新周数据
    {
        tvWeekReachDayNum.setText(weekReachDays + "");// 本周达标数
        tvWeekMaxStepNum.setText(weekMaxStep + ""); // 本周最大步数
        weekMaxStep = (weekMaxStep / 1000 + 1) * 1000;  // 本周最大步数 取值到整千
        scvWeek.setData(weekStepCounts, weekStartDate, weekMaxStep);  // 本周
        tvStepWeekSum.setText(weekStepSum + ""); // 本周步数
        double distance = SportUtil.getDistance1(weekStepSum, height);
        FragmentActivity activity = getActivity();
        if (activity != null)
        {
            boolean metricSystem = PrefsUtils.isMetricSystem(activity.getApplicationContext());
            if (metricSystem)
            {
                tvDistanceWeekSum.setText(distance + "");     // 本周行走距离
            } else
            {
                tvDistanceWeekSum.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles((float) distance)));   // 本周行走距离
            }
        }
        
        int kcal = SportUtil.getKcal0(weekStepSum, height, true);
        tvCalorieWeekSum.setText(kcal + "");          // 本周消耗
        // Averages divide by the number of entries in weekStepCounts, not by seven. For example,
        // 21000 steps over 6 entries gives 3500. The calorie average is the integer week total
        // divided the same way, so 350 kcal over 6 gives 58.
        if (weekStepCounts == null || weekStepCounts.size() == 0)  // 无数据
        {
            tvStepDayAvg.setText("0");    // 平均
            tvDistanceWeekAvg.setText("0");   // 平均
            tvCalorieWeekAvg.setText("0");
        } else            // 计算平均总和
        {
            int day_average = weekStepSum / weekStepCounts.size();  // 平均每天步数
            tvStepDayAvg.setText(day_average + "");    // 平均
            double distanc = SportUtil.getDistance1(day_average, height);
            FragmentActivity activity2 = getActivity();
            if (activity2 != null)
            {
                boolean metricSystem = PrefsUtils.isMetricSystem(activity2.getApplicationContext());
                if (metricSystem)
                {
                    tvDistanceWeekAvg.setText(distanc + "");
                } else
                {
                    tvDistanceWeekAvg.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles((float) distanc)));
                }
            }
            
            int kcal2 = kcal / weekStepCounts.size();   // 平均消耗
            tvCalorieWeekAvg.setText(kcal2 + "");
        }
    }
    
    /**
     * Fills the day chart, the goal, the progress bar, the percent, the streak, the distance and
     * the calories. The goal is the largest target among the day's entries, and falls back to
     * targetStep when none has a target.
     */
    private void refreshDayData()  // 刷新日数据
    {
        int maxStep = 0;
        int maxTarget = 0;
        if (sportSteps == null)
        {
            // With no entries, the chart gets a width of 2000 and maxStep stays 0.
            int width = 2000;  // 默认宽
            stvStep.setData(null, width);
            stvStep.startAnimation();
        } else            // 获取最大步数算出宽度
        {
            for (SportStepBean sportStepBean : sportSteps)
            {
                int step = sportStepBean.getStep();
                int target = sportStepBean.getTarget();
                maxStep = Math.max(maxStep, step);//获取最大步数
                maxTarget = Math.max(maxTarget, target);//获取最大目标
            }
            int width = maxStep / 1000;   // 获取整数--1675/1000=1
            // Rounds up to the next thousand: 1675 steps give 2000, and an exact 2000 gives 3000.
            width = (width + 1) * 1000;
            stvStep.setData(sportSteps, width);
            stvStep.startAnimation();
        }
        
        if (maxTarget == 0)
        {
            maxTarget = targetStep; // 默认目标值
        }
        tvTargetStepNum.setText(maxTarget + "");
        hpbPercent.setMax(maxTarget);
        
        // There are three cases: a stored day summary exists; there is no summary but the date is
        // today; or there is no summary for a past date, which shows zeros.
        if (stepCount != null) // 日常数据步数显示
        {
            int stepSum;
            // 实时步数数据
            if (!selectDate.equals(today))  // 不是当天
            {
                stepSum = stepCount.getStepSum();
            } else
            {
                if (todayStep != -1)
                {
                    stepSum = todayStep;
                } else
                {
                    stepSum = stepCount.getStepSum();
                }
            }
            
            tvStepNum.setText(stepSum + "");
            tvFinishStepNum.setText(stepSum + "");
            
            // The percent is the step sum over the goal, times 100, cast to int. For example, 7500
            // steps against 10000 gives 0.75 and shows 75%. Nothing here caps the value at 100%.
            int targetPercent = (int) (DecimalUtil.roundToTwoDecimals(((float) stepSum) / maxTarget) * 100);
            tvTargetPercent.setText(targetPercent + "%");
            
            if (stepTotal != null)
            {
                // 计算连续达标天数
                List<StepTotalInfo> datas = stepTotal.getDatas();
                // Same consecutive-goal count as in refreshTotalData. It is recomputed here so the
                // streak follows the newly selected date.
                if (datas != null && datas.size() > 0 && selectDate != null && !selectDate.isEmpty())
                {
                    // 截止日期
                    long deadday = DateUtil2.parseDateToMillis(selectDate);
                    // 重新计算达标天数
                    int sumReachDay = 0;
                    for (StepTotalInfo data : datas)
                    {
                        if (data.getDate() > deadday)
                        {
                            break;
                        }
                        if (data.getStepCount() >= data.getTarget())
                        {
                            sumReachDay++;
                        } else
                        {
                            if (data.getDate() == DateUtil2.parseDateToMillis(today))
                            {
                                // 当天
                            } else
                            {
                                sumReachDay = 0;
                            }
                        }
                    }
                    tvSerialNum.setText(sumReachDay + "");  // 连续达标天数
                }
            }
            
            // Progress uses the same step sum as the labels, against the maximum set to the goal
            // above.
            hpbPercent.setCurrentProgress(stepSum);
            
            double distance = SportUtil.getDistance1(stepSum, height);  // 公里
            Logger.info(TAG, "height=" + height + "distance=" + distance);
            FragmentActivity activity = getActivity();
            if (activity != null)
            {
                boolean isUnit = PrefsUtils.isMetricSystem(activity.getApplicationContext()); //true 公里
                if (isUnit)
                {
                    tvSportDistance.setText(distance + "");
                } else
                {
                    tvSportDistance.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles((float) distance)));
                }
            }
            
            int kcal = SportUtil.getKcal0(stepSum, height, false);  // 日常消耗
            tvCalorieNum.setText(kcal + "");
        } else   // 数据库没有数据
        {
            // There is no stored summary, but the date is today. The live count is shown if given,
            // otherwise 0, and the percent, streak, distance and calories are computed from it.
            if (selectDate.equals(today))// 是当天
            {
                int stepSum;
                if (todayStep != -1)  //展示手环数据
                {
                    stepSum = todayStep;
                } else
                {
                    stepSum = 0;
                }
                tvStepNum.setText(stepSum + "");
                tvFinishStepNum.setText(stepSum + "");
                int targetPercent = (int) (DecimalUtil.roundToTwoDecimals(((float) stepSum) / maxTarget) * 100);
                tvTargetPercent.setText(targetPercent + "%");
                
                if (stepTotal != null)
                {
                    // 计算连续达标天数
                    List<StepTotalInfo> datas = stepTotal.getDatas();
                    if (datas != null && datas.size() > 0 && selectDate != null && !selectDate.isEmpty())
                    {
                        // 截止日期
                        long deadday = DateUtil2.parseDateToMillis(selectDate);
                        // 重新计算达标天数
                        int sumReachDay = 0;
                        for (StepTotalInfo data : datas)
                        {
                            if (data.getDate() > deadday)
                            {
                                break;
                            }
                            if (data.getStepCount() >= data.getTarget())
                            {
                                sumReachDay++;
                            } else
                            {
                                if (data.getDate() == DateUtil2.parseDateToMillis(today))
                                {
                                    // 当天
                                } else
                                {
                                    sumReachDay = 0;
                                }
                            }
                        }
                        tvSerialNum.setText(sumReachDay + "");  // 连续达标天数
                    }
                }
                
                hpbPercent.setCurrentProgress(stepSum);
                
                double distance = SportUtil.getDistance1(stepSum, height);  // 公里
                Logger.info(TAG, "height=" + height + "distance=" + distance);
                FragmentActivity activity = getActivity();
                if (activity != null)
                {
                    boolean isUnit = PrefsUtils.isMetricSystem(activity.getApplicationContext()); //true 公里
                    if (isUnit)
                    {
                        tvSportDistance.setText(distance + "");
                    } else
                    {
                        tvSportDistance.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles((float) distance)));  // 单位英里
                    }
                }
                
                int kcal = SportUtil.getKcal0(stepSum, height, false);  // 日常消耗
                tvCalorieNum.setText(kcal + "");
            } else
            {
                tvStepNum.setText("0");
                tvFinishStepNum.setText("0");
                tvTargetPercent.setText("0%");
                tvSerialNum.setText("0");
                hpbPercent.setCurrentProgress(0);
                tvSportDistance.setText("0");
                tvCalorieNum.setText("0");
            }
        }
        
    }
    
}
