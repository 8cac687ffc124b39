/*
 * Shows one day's heart-rate curve with its max, min and average, plus charts of averages for the
 * week and the month that contain the selected day. Setup waits until the fragment's view exists
 * and the fragment is visible to the user. It then binds views, applies fonts, picks the day from
 * the "date" argument or today, and attaches listeners, all once. Every date change goes through
 * updateDate, which starts a background load for the day and, only when the week or month changes,
 * for those periods; RateHandler messages 1 to 3 then redraw the matching chart from fields such
 * as heartRates, weekAvgs and monthAvgs. The same handler shows the share result toasts, and an
 * orientation listener opens a landscape screen once the device has been held sideways for a
 * delay.
 */
package com.eltavel.fitup.band.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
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
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.band.activity.RateLandActivity;
import com.eltavel.fitup.band.bean.AvgRateBean;
import com.eltavel.fitup.band.bean.HeartRateBean;
import com.eltavel.fitup.band.database.HeartRateDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenshotUtils;
import com.eltavel.fitup.widget.CustomCalendarView;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.HeartRateTouchView;
import com.eltavel.fitup.widget.HomeScrollView;
import com.eltavel.fitup.widget.RateMonthView;
import com.eltavel.fitup.widget.RateWeekView;
import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

/**
 * Implements View.OnClickListener for the day navigation views and UMShareListener so the Umeng
 * share started in shareScreenshot reports back here. Several fields are package-private, so other
 * classes in this package can reach them.
 */
public class RateFragment extends Fragment implements View.OnClickListener, UMShareListener {
    private final String tag = "RateFragment";

    /**
     * Set by the first setup, so views are bound and listeners attached just once however often
     * the fragment becomes visible.
     */
    private boolean dataLoaded;

    /**
     * Mirrors the last setUserVisibleHint value; both this and viewCreated must be true before
     * data loads or the orientation listener starts.
     */
    private boolean visibleToUser;

    /**
     * Set in onActivityCreated, after which the fragment's layout is part of the activity
     * hierarchy that bindViews searches.
     */
    private boolean viewCreated;
    private HomeScrollView scrollView;
    private LinearLayout infoLayout;
    DateMoveView dateMoveView;
    private ImageButton landButton;
    private TextView todayText;
    private TextView dateText;
    TextView turnLeftText;
    TextView turnRightText;
    RelativeLayout buoysLayout;
    RelativeLayout buoysInfoLayout;
    TextView beginTimeText;
    TextView endTimeText;
    TextView buoysRateText;
    private TextView buoysRateUnit;
    private HeartRateTouchView heartRateView;
    private TextView maxRateText;
    private TextView maxRateDes;
    private TextView maxRateUnit;
    private TextView minRateText;
    private TextView minRateDes;
    private TextView minRateUnit;
    private TextView avgRateText;
    private TextView avgRateDes;
    private TextView avgRateUnit;
    private TextView rateSectText;
    private TextView limitLabel;
    private TextView limitUnit;
    private TextView limitValue;
    private TextView anaerobicLabel;
    private TextView anaerobicUnit;
    private TextView anaerobicValue;
    private TextView aerobicLabel;
    private TextView aerobicUnit;
    private TextView aerobicValue;
    private TextView fatLabel;
    private TextView fatUnit;
    private TextView fatValue;
    private TextView warmLabel;
    private TextView warmUnit;
    private TextView warmValue;
    private TextView weekLabel;
    private TextView weekUnit;
    private TextView weekNum;
    private TextView diLabel;
    private RateWeekView weekView;
    private TextView monthLabel;
    private TextView monthNum;
    private RateMonthView monthView;

    /**
     * Current date string, read once in initData; selectedDate is the day being shown and is
     * compared with today to toggle the forward arrow and the today link.
     */
    String today;
    String selectedDate;
    private List<String> dateList;
    HeartRateDao recordManager;
    RateHandler handler;

    /**
     * Day data drawn by updateHeartRateChart; a null list draws an empty chart, and maxRate and
     * minRate both 0 keep the default 40 to 160 range.
     */
    List<HeartRateBean> heartRates;
    int maxRate;
    int minRate;
    float avgRate;
    /**
     * Millis of each day in the loaded week; updateDate reloads the week only when the new date is
     * not in this list, and the first entry gives weekStartDate.
     */
    private List<Long> weekTimes;
    List<AvgRateBean> weekAvgs;
    /**
     * refreshWeekView divides the sum by the count for the average line, and a count of 0 draws an
     * empty chart instead.
     */
    float weekAvgSum;
    int weekCount;
    private String weekStartDate = "";
    /**
     * Extremes used to size the week chart's range; the defaults 100 and 60 work out to 120 and
     * 40, the same range as the empty chart.
     */
    float weekMaxLimit = 100f;
    float weekMinLimit = 60f;
    /**
     * Month counterparts of the week fields, with the same reload rule in updateDate and the same
     * range arithmetic in refreshMonthView.
     */
    private List<Long> monthTimes;
    List<AvgRateBean> monthAvgs;
    float monthAvgSum;
    int monthCount;
    private String monthStartDate = "";
    float monthMaxLimit = 100f;
    float monthMinLimit = 60f;

    private Dialog shareDialog;
    /**
     * Path of the last screenshot written by shareScreenshot.
     */
    private String sharePath;

    /**
     * Built on the first showDatePicker call and reused; its child views are kept in the fields
     * below so later calls only refresh their contents.
     */
    Dialog datePickerDialog;
    private View dialogView = null;
    private View dialogBackgroundView = null;
    Button todayButton = null;
    TextView dialogDateText = null;
    private TextView dialogTurnLeftText = null;
    private TextView dialogTurnRightText = null;
    CustomCalendarView calendarView = null;
    private DateMoveView dialogDateMoveView;
    private Button cancelButton = null;
    private Button sureButton = null;
    /**
     * Year, zero-based month and day of the date the picker opened on, read from a Calendar in
     * showDatePicker.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;

    HomeScrollView.ScrollListener scrollListener;

    /**
     * Milliseconds the device must stay sideways before landSwitchTask opens the landscape screen.
     */
    private long orientationDelay = 1000;
    private RateOrientationListener orientationListener;
    private LandSwitchTask landSwitchTask;
    /**
     * Last sensor reading snapped to 0, 90, 180 or 270 degrees; passed to the landscape screen as
     * an extra.
     */
    private int orientation;
    /**
     * Orientation that started the pending switch; -1 until the first sideways reading, which no
     * snapped value can equal.
     */
    private int lastOrientation = -1;
    /**
     * True from the moment landSwitchTask is posted until it runs, which stops further sideways
     * readings from posting it again.
     */
    private boolean landSwitching = false;
    /**
     * Set when a reading leaves the starting orientation or turns unknown during the delay;
     * startLandActivity then skips the launch.
     */
    private boolean landRequested = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_rate, container, false);
    }

    /**
     * Marks the view as ready and tries the deferred setup, which setUserVisibleHint also tries;
     * whichever of the two arrives last with both flags true does the work.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        loadDataIfReady();
    }

    /**
     * Hiding stops the orientation listener, so turning the phone cannot open the landscape screen
     * while this page is not in view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.visibleToUser = true;
            loadDataIfReady();
        } else {
            this.visibleToUser = false;
            disableOrientationListener();
        }
    }


    private void showShareCancelToast() {
        ((HealthDataInfoActivity) getActivity()).showInfoToast(getString(R.string.app_share_cancel));
    }

    private void showShareFailToast() {
        ((HealthDataInfoActivity) getActivity()).showInfoToast(getString(R.string.app_share_fail));
    }

    private void showShareSuccessToast() {
        ((HealthDataInfoActivity) getActivity()).showSuccessToast(getString(R.string.app_share_success));
    }

    /**
     * The orientation listener is enabled on every call that finds both flags set, while
     * bindViews, initData and setListeners run in that order only the first time, since the later
     * two use the views bindViews finds.
     */
    private void loadDataIfReady() {
        if (this.viewCreated && this.visibleToUser) {
            // 仅首次加载时执行数据初始化
            if(!this.dataLoaded) {
                this.dataLoaded = true;
                bindViews();
                initData();
                setListeners();
            }
            enableOrientationListener();
        }
    }

    public void setScrollListener(HomeScrollView.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Views are found through the activity rather than the fragment's own root, so the fragment's
     * layout must already be attached, which is why setup waits for onActivityCreated.
     */
    private void bindViews() {
        scrollView = (HomeScrollView) getActivity().findViewById(R.id.hsv_rate);
        infoLayout = (LinearLayout) getActivity().findViewById(R.id.ll_rate_info);
        dateMoveView = (DateMoveView) getActivity().findViewById(R.id.dmv_rate);
        landButton = (ImageButton) getActivity().findViewById(R.id.ib_land);
        todayText = (TextView) getActivity().findViewById(R.id.tv_rate_today);
        dateText = (TextView) getActivity().findViewById(R.id.tv_rate_date);
        turnLeftText = (TextView) getActivity().findViewById(R.id.tv_rate_turn_left);
        turnRightText = (TextView) getActivity().findViewById(R.id.tv_rate_turn_right);
        buoysLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_rate_buoys);
        buoysInfoLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_buoys_info);
        beginTimeText = (TextView) getActivity().findViewById(R.id.tv_rate_begin_time);
        endTimeText = (TextView) getActivity().findViewById(R.id.tv_rate_end_time);
        buoysRateText = (TextView) getActivity().findViewById(R.id.tv_buoys_rate);
        buoysRateUnit = (TextView) getActivity().findViewById(R.id.tv_buoys_rate_unit);
        heartRateView = (HeartRateTouchView) getActivity().findViewById(R.id.hrt_rate);
        maxRateText = (TextView) getActivity().findViewById(R.id.tv_max_rate);
        maxRateDes = (TextView) getActivity().findViewById(R.id.tv_max_rate_des);
        maxRateUnit = (TextView) getActivity().findViewById(R.id.tv_max_rate_unit);
        minRateText = (TextView) getActivity().findViewById(R.id.tv_min_rate);
        minRateDes = (TextView) getActivity().findViewById(R.id.tv_min_rate_des);
        minRateUnit = (TextView) getActivity().findViewById(R.id.tv_min_rate_unit);
        avgRateText = (TextView) getActivity().findViewById(R.id.tv_avg_rate);
        avgRateDes = (TextView) getActivity().findViewById(R.id.tv_avg_rate_des);
        avgRateUnit = (TextView) getActivity().findViewById(R.id.tv_avg_rate_unit);
        rateSectText = (TextView) getActivity().findViewById(R.id.tv_rate_sect);
        limitLabel = (TextView) getActivity().findViewById(R.id.tv_limit);
        limitUnit = (TextView) getActivity().findViewById(R.id.tv_limit_unit);
        limitValue = (TextView) getActivity().findViewById(R.id.tv_limit_value);
        anaerobicLabel = (TextView) getActivity().findViewById(R.id.tv_anaerobic);
        anaerobicUnit = (TextView) getActivity().findViewById(R.id.tv_anaerobic_unit);
        anaerobicValue = (TextView) getActivity().findViewById(R.id.tv_anaerobic_value);
        aerobicLabel = (TextView) getActivity().findViewById(R.id.tv_aerobic);
        aerobicUnit = (TextView) getActivity().findViewById(R.id.tv_aerobic_unit);
        aerobicValue = (TextView) getActivity().findViewById(R.id.tv_aerobic_value);
        fatLabel = (TextView) getActivity().findViewById(R.id.tv_fat);
        fatUnit = (TextView) getActivity().findViewById(R.id.tv_fat_unit);
        fatValue = (TextView) getActivity().findViewById(R.id.tv_fat_value);
        warmLabel = (TextView) getActivity().findViewById(R.id.tv_warm);
        warmUnit = (TextView) getActivity().findViewById(R.id.tv_warm_unit);
        warmValue = (TextView) getActivity().findViewById(R.id.tv_warm_value);
        weekLabel = (TextView) getActivity().findViewById(R.id.tv_rate_week);
        weekUnit = (TextView) getActivity().findViewById(R.id.tv_rate_week_unit);
        weekNum = (TextView) getActivity().findViewById(R.id.tv_rate_week_num);
        diLabel = (TextView) getActivity().findViewById(R.id.tv_rate_di);
        weekView = (RateWeekView) getActivity().findViewById(R.id.rwv_week);
        monthLabel = (TextView) getActivity().findViewById(R.id.tv_rate_month);
        monthNum = (TextView) getActivity().findViewById(R.id.tv_rate_month_num);
        monthView = (RateMonthView) getActivity().findViewById(R.id.rmv_month);
    }

    /**
     * Must run after bindViews because applyTypeface and updateDate write to the bound views.
     */
    private void initData() {
        applyTypeface();

        // Created here, so setup must run before any chart redraw or share callback posts to it.
        handler = new RateHandler(this);

        dateMoveView.setVisibility(View.VISIBLE);
        buoysLayout.setVisibility(View.INVISIBLE);

        // One task instance, holding the fragment weakly, is reused for every delayed landscape
        // switch.
        landSwitchTask = new LandSwitchTask(this);

        today = DateUtil2.getCurrentDate();

        // 设置初始日期
        String startDate = getArguments().getString("date");
        // A missing or empty "date" argument falls back to today; any other string is used as
        // given, later compared with today and parsed by DateUtil2.
        if (startDate == null || startDate.isEmpty()) {
            selectedDate = today;
        } else {
            selectedDate = startDate;
        }

        // A dao already assigned is reused instead of replaced.
        if(recordManager == null) {
            recordManager = new HeartRateDao(getActivity());
        }
        // Dates that have stored records, passed to the picker's calendar to mark days with data.
        dateList = recordManager.getDataDates();

        updateDate(selectedDate);
    }

    /**
     * Runs from landSwitchTask after the delay. It launches the landscape screen with the selected
     * date and snapped orientation only if no reading left the starting orientation meanwhile and
     * an activity is still attached. It then stops the listener, so no further switch is scheduled
     * until the listener is enabled again.
     */
    private void startLandActivity() {
        if (!landRequested) {
            FragmentActivity fa = getActivity();
            if (fa != null) {
                Intent i = new Intent();
                i.setClass(fa, RateLandActivity.class);
                i.putExtra("date", selectedDate);
                i.putExtra("orientation", orientation);
                startActivity(i);
                disableOrientationListener();
            }
        }
        // Cleared in every case so the next sideways reading can schedule a new switch.
        landSwitching = false;
    }

    /**
     * Each label, unit and value view takes its typeface from the shared FontManager instance;
     * values and labels use different faces.
     */
    private void applyTypeface() {
        todayText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        turnLeftText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        turnRightText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        dateText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        beginTimeText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        endTimeText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        buoysRateText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        buoysRateUnit.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        maxRateText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        maxRateDes.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        maxRateUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        minRateText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        minRateDes.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        minRateUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        avgRateText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        avgRateDes.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        avgRateUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        rateSectText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        limitLabel.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        limitUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        limitValue.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        anaerobicLabel.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        anaerobicUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        anaerobicValue.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        aerobicLabel.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        aerobicUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        aerobicValue.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        fatLabel.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        fatUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        fatValue.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        warmLabel.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        warmUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        warmValue.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        weekLabel.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        weekUnit.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        weekNum.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        diLabel.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        monthLabel.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        monthNum.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
    }

    /**
     * Every date change passes through here. It sets the today link and forward arrow, shows the
     * date and starts the day load. Week and month data reload only when the date falls outside
     * the day lists already held, so stepping within a week or month keeps the loaded charts.
     */
    private void updateDate(String date) {
        if (date.equals(today)) {
            todayText.setVisibility(View.INVISIBLE);
            turnRightText.setEnabled(false);
        } else {
            todayText.setVisibility(View.VISIBLE);
            // For a date other than today, forward stays enabled only when the date is earlier; a
            // later date, such as one passed in the arguments, disables it too.
            if (DateUtil2.parseDateToMillis(date) < DateUtil2.parseDateToMillis(today)) {
                turnRightText.setEnabled(true);
            } else {
                turnRightText.setEnabled(false);
            }
        }
        dateText.setText(date);

        // Starts a background load; updateHeartRateChart draws the day when handler message 1
        // arrives.
        loadHeartRateData(date);

        // On the first call no week is loaded yet, so the week number, day list and start date are
        // computed unconditionally.
        if (weekTimes == null) {
            int weekOfYear = DateUtil2.getWeekOfYear(date);
            weekNum.setText(weekOfYear + "");
            weekTimes = DateUtil2.getWeekDaysMillis(date);
            // A null or empty week list draws an empty chart at once with the 40 to 120 range and
            // starts no load.
            if (weekTimes == null || weekTimes.size() == 0) {
                weekView.setData(null, "", 0, 120, 40);
            } else {
                weekStartDate = DateUtil2.formatDate(weekTimes.get(0));
                loadWeekAverages(weekTimes);
            }
        } else {
            Long millis = DateUtil2.parseDateToMillis(date);
            // contains uses Long.equals, so the millis from parseDateToMillis must match a week
            // entry exactly for the week to count as unchanged.
            if (!weekTimes.contains(millis)) {
                int weekOfYear = DateUtil2.getWeekOfYear(date);
                weekNum.setText(weekOfYear + "");
                weekTimes = DateUtil2.getWeekDaysMillis(date);
                if (weekTimes == null || weekTimes.size() == 0) {
                    weekView.setData(null, "", 0, 120, 40);
                } else {
                    weekStartDate = DateUtil2.formatDate(weekTimes.get(0));
                    loadWeekAverages(weekTimes);
                }
            }
        }

        if (monthTimes == null) {
            // The label joins the first two dash-separated parts with a dot, so a year-month-day
            // string becomes year.month; a string without a dash throws at dateArray[1].
            String[] dateArray = date.split("-");
            String month = dateArray[0] + "." + dateArray[1];
            monthNum.setText(month);
            monthTimes = DateUtil2.getMonthDaysMillis(date);
            if (monthTimes == null || monthTimes.size() == 0) {
                monthView.setData(null, "", 0, 120, 40);
            } else {
                monthStartDate = DateUtil2.formatDate(monthTimes.get(0));
                loadMonthAverages(monthTimes);
            }
        } else {
            Long millis = DateUtil2.parseDateToMillis(date);
            if (!monthTimes.contains(millis)) {
                String[] dateArray = date.split("-");
                String month = dateArray[0] + "." + dateArray[1];
                monthNum.setText(month);
                monthTimes = DateUtil2.getMonthDaysMillis(date);
                if (monthTimes == null || monthTimes.size() == 0) {
                    monthView.setData(null, "", 0, 120, 40);
                } else {
                    monthStartDate = DateUtil2.formatDate(monthTimes.get(0));
                    loadMonthAverages(monthTimes);
                }
            }
        }
    }

    /**
     * Day navigation, scrolling and chart touches get separate helper listener objects, while the
     * clickable text and button views route to this fragment's onClick.
     */
    private void setListeners() {
        dateMoveView.setListener(new DayNavListener(this));
        scrollView.setListener(new BandScrollListener(this));
        dateText.setOnClickListener(this);
        landButton.setOnClickListener(this);
        turnLeftText.setOnClickListener(this);
        turnRightText.setOnClickListener(this);
        todayText.setOnClickListener(this);
        heartRateView.setListener(new HeartRateTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rate_date:
                String currentDate = dateText.getText().toString();
                // An empty date label opens the picker on today instead.
                if (currentDate.isEmpty()) {
                    currentDate = today;
                }
                showDatePicker(currentDate, dateList);
                break;
            case R.id.tv_rate_today:
                // Tapping today while already on today does nothing, avoiding a reload.
                if (!selectedDate.equals(today)) {
                    selectedDate = today;
                    updateDate(selectedDate);
                }
                break;
            case R.id.tv_rate_turn_left:
                // An empty result from addDaysToString leaves the selection unchanged; moving back
                // is always offered, while moving forward depends on the arrow's enabled state set
                // in updateDate.
                String leftDate = DateUtil2.addDaysToString(selectedDate, -1);
                if (!leftDate.isEmpty()) {
                    selectedDate = leftDate;
                    updateDate(selectedDate);
                }
                break;
            case R.id.tv_rate_turn_right:
                String rightDate = DateUtil2.addDaysToString(selectedDate, 1);
                if (!rightDate.isEmpty()) {
                    selectedDate = rightDate;
                    updateDate(selectedDate);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * The three Umeng outcomes post messages 4, 5 and 6 so the matching toast is shown on the
     * handler's thread, whatever thread calls back; onStart does nothing.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        handler.sendEmptyMessage(6);
    }

    /**
     * Static with a weak reference so queued messages do not keep a destroyed fragment in memory;
     * messages that arrive after the fragment is collected are dropped.
     */
    static class RateHandler extends Handler {
        private WeakReference<RateFragment> fragmentRef;

        RateHandler(RateFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RateFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Codes 1 to 3 redraw the day, week and month charts; 4 to 6 show the share
                // success, failure and cancel toasts; any other code is ignored.
                switch (msg.what) {
                    case 1:
                        fragment.updateHeartRateChart();
                        break;
                    case 2:
                        fragment.refreshWeekView();
                        break;
                    case 3:
                        fragment.refreshMonthView();
                        break;
                    case 4:
                        fragment.showShareSuccessToast();
                        break;
                    case 5:
                        fragment.showShareFailToast();
                        break;
                    case 6:
                        fragment.showShareCancelToast();
                        break;
                }
            }
        }
    }

    /**
     * Posted with a delay by the orientation listener; if the fragment has been collected by then,
     * the launch is skipped.
     */
    private static class LandSwitchTask implements Runnable {
        private WeakReference<RateFragment> fragmentRef;

        LandSwitchTask(RateFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            RateFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.startLandActivity();
            }
        }
    }

    /**
     * An inner class because it reads and writes the fragment's switching fields and posts to its
     * handler directly.
     */
    private class RateOrientationListener extends OrientationEventListener {
        public RateOrientationListener(Context context) {
            super(context);
        }

        public RateOrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int i) {
            Logger.log(tag, "orientation=" + i);
            // An unknown reading, such as with the device lying flat, counts as leaving the start
            // orientation while a switch is pending and cancels the launch.
            if (i == ORIENTATION_UNKNOWN) {
                if (landSwitching) {
                    landRequested = true;
                }
                return;
            }
            // Adds 30 and rounds down to a multiple of 90, so 60 to 149 degrees snap to 90, 150 to
            // 239 to 180, 240 to 329 to 270, and 330 to 59 wrap to 0; for example 65 becomes 95,
            // then 90.
            int orat = ((i + 30) / 90 * 90) % 360;
            Logger.log(tag, "orat=" + orat);
            orientation = orat;
            // The first sideways reading with no switch pending records the orientation and
            // schedules the launch after orientationDelay; landRequested is cleared so readings
            // from before the switch do not cancel it.
            if (!landSwitching && (orientation == 90 || orientation == 270)) {
                landRequested = false;
                landSwitching = true;
                lastOrientation = orientation;
                handler.postDelayed(landSwitchTask, orientationDelay);
            }
            // A later reading that differs from the starting one, such as turning back upright,
            // cancels the pending launch; the task still runs and resets landSwitching.
            if (orientation != lastOrientation) {
                landRequested = true;
            }
        }
    }

    /**
     * Restarts the listener on return only if the setup conditions still hold; onPause stops it
     * unconditionally.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewCreated && visibleToUser) {
            enableOrientationListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        disableOrientationListener();
    }

    /**
     * Drops every pending message and the posted landSwitchTask, then lets the custom views
     * release what they hold; the null checks cover a fragment destroyed before setup ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null) handler.removeCallbacksAndMessages(null);
        if(scrollView != null) scrollView.release();
        if(heartRateView != null) heartRateView.release();
        if(weekView != null) weekView.release();
        if(monthView != null) monthView.release();
    }

    /**
     * The flag stops a second call from registering twice. A fresh listener is built after each
     * disable, since disable discards it; if the device cannot detect orientation, the flag is
     * still set and nothing registers until the next disable.
     */
    private void enableOrientationListener() {
        if (!orientationEnabled) {
            orientationEnabled = true;
            if (orientationListener == null) {
                orientationListener = new RateOrientationListener(getActivity(),
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        }
    }

    private boolean orientationEnabled;
    /**
     * Can be called before setup or more than once: with no listener it only clears the flag.
     */
    private void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        orientationEnabled = false;
    }


    /**
     * Opens the month calendar on the given date and marks the days in dateList that have data.
     * The dialog is built and wired once; later calls only refresh the month label, selected day,
     * data marks and today button before showing it again.
     */
    private void showDatePicker(String currentDate, List<String> dateList) {
        Long millis = DateUtil2.parseDateToMillis(currentDate);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(millis);
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (datePickerDialog == null) {
            datePickerDialog = new CustomDialog(getActivity());
            dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_date_dialog, null);
            dialogBackgroundView = dialogView.findViewById(R.id.view);
            dialogDateMoveView = (DateMoveView) dialogView.findViewById(R.id.dmv_date);
            todayButton = (Button) dialogView.findViewById(R.id.btn_to_today);
            todayButton.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
            dialogDateText = (TextView) dialogView.findViewById(R.id.tv_date);
            dialogDateText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
            dialogTurnLeftText = (TextView) dialogView.findViewById(R.id.tv_turn_left);
            dialogTurnLeftText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
            dialogTurnRightText = (TextView) dialogView.findViewById(R.id.tv_turn_right);
            dialogTurnRightText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
            calendarView = (CustomCalendarView) dialogView.findViewById(R.id.ccv_date);
            cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
            cancelButton.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
            sureButton = (Button) dialogView.findViewById(R.id.btn_sure);
            sureButton.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());

            dialogDateMoveView.setListener(new MonthNavListener(this));
            calendarView.setListener(new CalendarMonthListener(this));
            dialogBackgroundView.setOnClickListener(new CalendarDismissClickListener(this));
            todayButton.setOnClickListener(new CalendarTodayClickListener(this));
            dialogTurnLeftText.setOnClickListener(new CalendarPrevMonthClickListener(this));//左箭头
            dialogTurnRightText.setOnClickListener(new CalendarNextMonthClickListener(this));//右箭头
            cancelButton.setOnClickListener(new DialogDismissListener(this));
            sureButton.setOnClickListener(new DateConfirmListener(this));

            String month;
            // selectedMonth is zero-based, so values above 8 are two-digit months and need no
            // padding: index 9 gives -10, while index 2 gives -03.
            if (selectedMonth > 8) {
                month = selectedYear + "-" + (selectedMonth + 1);
            } else {
                month = selectedYear + "-0" + (selectedMonth + 1);
            }
            dialogDateText.setText(month);
            calendarView.setDate(selectedYear, selectedMonth, selectedDay);
            calendarView.setHasData(dateList);
            datePickerDialog.setContentView(dialogView);
            datePickerDialog.setCanceledOnTouchOutside(true);
            // Compared with a freshly read current date; the today button is hidden when the
            // picker opens on today.
            if (currentDate.equals(DateUtil2.getCurrentDate())) {
                todayButton.setVisibility(View.INVISIBLE);
            } else {
                todayButton.setVisibility(View.VISIBLE);
            }
            datePickerDialog.show();
        } else {
            String month;
            if (selectedMonth > 8) {
                month = selectedYear + "-" + (selectedMonth + 1);
            } else {
                month = selectedYear + "-0" + (selectedMonth + 1);
            }
            dialogDateText.setText(month);
            calendarView.setDate(selectedYear, selectedMonth, selectedDay);
            calendarView.setHasData(dateList);
            if (currentDate.equals(DateUtil2.getCurrentDate())) {
                todayButton.setVisibility(View.INVISIBLE);
            } else {
                todayButton.setVisibility(View.VISIBLE);
            }
            datePickerDialog.show();
        }
    }

    /**
     * Draws the week chart. The average line is weekAvgSum divided by weekCount, and the range is
     * the limits rounded down to tens, widened by 20 above and below; with no counted days an
     * empty chart is drawn over 40 to 120.
     */
    private void refreshWeekView() {
        if (weekCount > 0) {
            float avg = weekAvgSum / weekCount;

            // The cast applies before the division, so the limit is truncated and divided as
            // integers: 137.6 becomes 137, then 13 + 2 = 15 gives 150; a low of 58 gives 5 - 2 =
            // 3, so 30.
            int max = (int) weekMaxLimit / 10 + 2;
            max *= 10;
            int min = (int) weekMinLimit / 10 - 2;
            min *= 10;
            weekView.setData(weekAvgs, weekStartDate, (int) avg, max, min);
        } else {
            weekView.setData(null, weekStartDate, 0, 120, 40);
        }
    }

    /**
     * Same arithmetic as refreshWeekView, applied to the month fields and chart.
     */
    private void refreshMonthView() {
        if (monthCount > 0) {
            float avg = monthAvgSum / monthCount;

            int max = (int) monthMaxLimit / 10 + 2;
            max *= 10;
            int min = (int) monthMinLimit / 10 - 2;
            min *= 10;
            monthView.setData(monthAvgs, monthStartDate, (int) avg, max, min);
        } else {
            monthView.setData(null, monthStartDate, 0, 120, 40);
        }
    }

    /**
     * Draws the day chart and its max, min and average labels. Null data gives an empty chart over
     * 40 to 160; both extremes 0 keep that range with the data; otherwise the extremes are rounded
     * down to tens and widened by 20, so max 143 and min 62 give 160 and 40.
     */
    private void updateHeartRateChart() {
        if (heartRates == null) {
            heartRateView.setData(null, 0, 160, 40);
        } else if (maxRate == 0 && minRate == 0) {
            heartRateView.setData(heartRates, avgRate, 160, 40);
        } else {
            int max = maxRate / 10 + 2;
            max *= 10;
            int min = minRate / 10 - 2;
            min *= 10;
            heartRateView.setData(heartRates, avgRate, max, min);
        }
        maxRateText.setText(maxRate + "");
        minRateText.setText(minRate + "");
        // The average is truncated for display, not rounded: 72.9 shows as 72.
        avgRateText.setText(((int) avgRate) + "");
    }

    /**
     * Writes a screenshot of the whole scroll view to a fixed file under external storage,
     * replacing any earlier one, then shares it through the system chooser or through the given
     * Umeng platform. A null capture result or any exception shows the screenshot-failed toast
     * instead.
     */
    void shareScreenshot(SHARE_MEDIA share_media, boolean isSystem) {
        String sharePicDir = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        sharePath = sharePicDir + "rateShare.png";
        File file = new File(sharePicDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File sf = new File(sharePath);
        if (sf.exists()) {
            sf.delete();
        }
        try {
            sf.createNewFile();
            if(ScreenshotUtils.captureScrollViewToFile(scrollView, sharePath) != null) {
                if (isSystem) {
                    Intent shareIntent = new Intent();
                    Uri resUri;
                    // From Android N a plain file URI cannot be passed to another app, so a
                    // FileProvider content URI with a temporary read grant is used; older versions
                    // pass the file URI directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        resUri = FileProvider.getUriForFile(getActivity(), "com.eltavel.fitup.fileprovider", sf);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        resUri = Uri.fromFile(sf);
                    }
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, resUri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.app_share_to)));
                } else {
                    // This fragment is the callback, so the outcome arrives in onResult, onError
                    // or onCancel.
                    new ShareAction(getActivity()).setPlatform(share_media).withMedia(new UMImage(getActivity(), new File(sharePath))).setCallback(this).share();
                }
            } else {
                ((HealthDataInfoActivity) getActivity()).showInfoToast(getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((HealthDataInfoActivity) getActivity()).showInfoToast(getString(R.string.app_screen_fail));
        }
    }

    /**
     * Builds the share menu once and reuses it; its item choices go to a ShareMenuListener that
     * holds this fragment.
     */
    public void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity(), new ShareMenuListener(this));
            shareDialog.setCanceledOnTouchOutside(true);
        }
        shareDialog.show();
    }

    final void hideShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * Each call starts a new thread running LoadDayDataTask and returns at once; the lock is held
     * only while the thread is started.
     */
    synchronized void loadHeartRateData(String date) {
        new Thread(new LoadDayDataTask(this, date)).start();
    }

    /**
     * Runs DayAvgRateTask on a new thread for the week's days; refreshWeekView draws when handler
     * message 2 arrives.
     */
    private synchronized void loadWeekAverages(List<Long> timesInWeek) {
        new Thread(new DayAvgRateTask(this, timesInWeek)).start();
    }

    /**
     * Runs WeekAvgRateTask on a new thread for the month's days; refreshMonthView draws when
     * handler message 3 arrives.
     */
    private synchronized void loadMonthAverages(List<Long> timesInMonth) {
        new Thread(new WeekAvgRateTask(this, timesInMonth)).start();
    }
}
