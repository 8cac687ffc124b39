/*
 * Shows one selected night of sleep data together with the week and month that contain it, lets
 * the user change the day with arrow taps, a today link, a date-move view and a calendar dialog,
 * and shares a screenshot of the scroll view. Setup runs once, through tryLoad, after both the
 * view exists and the fragment is visible: views are looked up, fonts and the handler are set, the
 * start day is chosen and listeners are attached. Each date change goes through showDate, which
 * starts background loads for the day and, only when needed, for the week and month. SleepHandler
 * then redraws the matching section on the handler's thread, reading the shared lists and dates
 * kept on the fragment.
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
import com.eltavel.fitup.band.bean.SleepDataBean;
import com.eltavel.fitup.band.bean.SleepShortBean;
import com.eltavel.fitup.band.database.SleepDataDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenshotUtils;
import com.eltavel.fitup.widget.CustomCalendarView;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.HomeScrollView;
import com.eltavel.fitup.widget.ShareDialog;
import com.eltavel.fitup.widget.SleepMonthView;
import com.eltavel.fitup.widget.SleepPercentView;
import com.eltavel.fitup.widget.SleepTouchView;
import com.eltavel.fitup.widget.SleepWeekView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

/**
 * 睡眠界面
 */
public class SleepFragment extends Fragment implements View.OnClickListener, UMShareListener {
    /**
     * Log tag passed to Logger when each loaded sleep record is printed in updateSleepStats.
     */
    private final String tag = "SleepFragment";
    /**
     * Gate flags for tryLoad: viewCreated and visibleToUser must both be true, and initialized
     * stops setup from running a second time.
     */
    private boolean visibleToUser;
    private boolean viewCreated;
    private boolean initialized;

    /**
     * Set from outside through setScrollListener; nothing in this class reads it directly.
     */
    HomeScrollView.ScrollListener scrollListener;

    /**
     * Created on the first showShareDialog call and reused afterwards, so the share menu is built
     * only once.
     */
    private Dialog shareDialog;
    /**
     * Full path of the screenshot file written by share2 and then handed to the chosen share
     * target.
     */
    private String sharePath;

    private HomeScrollView scrollView;
    private LinearLayout infoLayout;
    DateMoveView dateMoveView;
    private TextView todayText;
    private TextView dateText;
    TextView turnLeftText;
    TextView turnRightText;

    RelativeLayout buoysLayout;
    RelativeLayout buoysDateLayout;
    TextView buoysDateText;

    private SleepTouchView sleepTouchView;
    private TextView fallSleepText;
    private TextView wakeUpText;
    private TextView deepThumbText;
    private TextView lowThumbText;
    private TextView awakeThumbText;
    private TextView statusText;
    private TextView statusDesText;

    private TextView totalSleepDesText;
    private TextView totalSleepHourText;
    private TextView sleepHourUnitText;
    private TextView totalSleepMinText;
    private TextView sleepMinUnitText;
    private SleepPercentView sleepPercentView;

    private TextView deepHourText;
    private TextView deepHourUnitText;
    private TextView deepMinText;
    private TextView deepMinUnitText;
    private TextView deepDesText;
    private TextView lowHourText;
    private TextView lowHourUnitText;
    private TextView lowMinText;
    private TextView lowMinUnitText;
    private TextView lowTimeDesText;
    private TextView awakeHourText;
    private TextView awakeHourUnitText;
    private TextView awakeMinText;
    private TextView awakeMinUnitText;
    private TextView awakeTimeDesText;
    private TextView fallTimeText;
    private TextView fallTimeDesText;
    private TextView outTimeText;
    private TextView outTimeDesText;
    private TextView awakeCountText;
    private TextView awakeCountDesText;
    private TextView sleepWeekText;
    private TextView sleepWeekUnitText;
    private TextView sleepWeekNumText;
    private TextView sleepDiText;
    private SleepWeekView weekView;
    private TextView weekAvgSleepHourText;
    private TextView weekAvgSleepHourUnitText;
    private TextView weekAvgSleepMinText;
    private TextView weekAvgSleepMinUnitText;
    private TextView weekAvgSleepDesText;
    private TextView weekAvgDeepHourText;
    private TextView weekAvgDeepHourUnitText;
    private TextView weekAvgDeepMinText;
    private TextView weekAvgDeepMinUnitText;
    private TextView weekAvgDeepDesText;
    private TextView weekAvgLowHourText;
    private TextView weekAvgLowHourUnitText;
    private TextView weekAvgLowMinText;
    private TextView weekAvgLowMinUnitText;
    private TextView weekAvgLowDesText;
    private TextView sleepMonthText;
    private TextView sleepMonthNumText;
    private SleepMonthView monthView;
    private TextView monthAvgSleepHourText;
    private TextView monthAvgSleepHourUnitText;
    private TextView monthAvgSleepMinText;
    private TextView monthAvgSleepMinUnitText;
    private TextView monthAvgSleepDesText;
    private TextView monthAvgDeepHourText;
    private TextView monthAvgDeepHourUnitText;
    private TextView monthAvgDeepMinText;
    private TextView monthAvgDeepMinUnitText;
    private TextView monthAvgDeepDesText;
    private TextView monthAvgLowHourText;
    private TextView monthAvgLowHourUnitText;
    private TextView monthAvgLowMinText;
    private TextView monthAvgLowMinUnitText;
    private TextView monthAvgLowDesText;

    /**
     * Date dialog views are inflated on the first showDatePicker call and kept, so later calls
     * only refresh their contents.
     */
    private View dateDialogView = null;
    private View dateDialogOverlayView = null;

    private DateMoveView dateDialogMoveView;

    Button toTodayButton = null;
    TextView dialogDateText = null;

    private TextView dialogTurnLeftText = null;

    private TextView dialogTurnRightText = null;
    CustomCalendarView dialogCalendarView = null;

    private Button cancelButton = null;
    private Button sureButton = null;

    /**
     * Database access object, created in initData only if not already set; it supplies the dates
     * that have sleep records.
     */
    SleepDataDao sleepHelper;
    /**
     * Day, week and month results read by the update methods when the handler receives message 1,
     * 2 or 3; they are not assigned anywhere in this class.
     */
    List<SleepDataBean> sleepDataList;
    List<SleepShortBean> weekDataList;
    List<SleepShortBean> monthDataList;
    /**
     * Created in initData; the background loads and the share callbacks hand UI work to it by
     * message code.
     */
    SleepHandler handler;

    /**
     * Day treated as "today" on this screen: one day before the current date, set in initData. The
     * right arrow is enabled only for days before it.
     */
    String todayDate;
    /**
     * Day currently shown; every navigation path updates it and then calls showDate.
     */
    String selectedDate;
    /**
     * First day of the shown week and month, as formatted by DateUtil2; passed to the chart views
     * as their start label.
     */
    private String weekStartDate = "";
    private String monthStartDate = "";
    /**
     * Millisecond values for each day of the shown week and month; showDate reloads a period only
     * when the new day's value is not in its list, and null means that period has not been loaded
     * yet.
     */
    private List<Long> weekTimestamps;
    private List<Long> monthTimestamps;
    /**
     * Dates that have sleep records, read once in initData and marked in the calendar dialog each
     * time it opens.
     */
    private List<String> hasDataDates;

    /**
     * Year, zero-based month and day of the date the picker opened on, as read from Calendar in
     * showDatePicker; kept on the fragment rather than as locals.
     */
    int calYear;
    int calMonth;
    int calDay;

    /**
     * Date picker dialog, built lazily in showDatePicker and reused on later calls.
     */
    Dialog dateDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.view_sleep, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view as ready. If the fragment is already visible, this call is the one that
        // completes setup.
        viewCreated = true;
        tryLoad();
    }

    /**
     * Tell the fragment that its content is currently visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint is recorded, so the flag never goes back to false. If the hint arrives
        // before onActivityCreated, tryLoad waits until the view exists.
        if (isVisibleToUser) {
            visibleToUser = true;
            tryLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued update and toast messages so none of them run against a destroyed fragment.
        // Each null check covers a fragment that was destroyed before tryLoad ever ran setup.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Each custom view gets its release call; the release method is assumed to free what that
        // view holds.
        if (scrollView != null) {
            scrollView.release();
        }
        if (sleepTouchView != null) {
            sleepTouchView.release();
        }
        if (weekView != null) {
            weekView.release();
        }
        if (monthView != null) {
            monthView.release();
        }
    }

    /**
     * There are two prerequisites for initialization：
     * 1.View have created.
     * 2.Fragment have visible to user.
     */
    private void tryLoad() {
        // Runs setup at most once, no matter which of the two callbacks fires last. The order
        // matters: initData writes to views found in initViews, and setListeners attaches to those
        // same views.
        if (viewCreated && visibleToUser && !initialized) {
            // The flag is set before the init calls, so a repeat call made during setup cannot
            // start it again.
            initialized = true;
            initViews();
            initData();
            setListeners();
        }
    }

    /**
     * Only stores the listener; it can be called before or after setup.
     */
    public void setScrollListener(HomeScrollView.ScrollListener listener) {
        this.scrollListener = listener;
    }

    private void initViews() {
        // Views are found through the activity's view hierarchy, not the fragment's own view, so
        // this works only once the fragment's layout is attached. That is why it runs from tryLoad
        // after onActivityCreated.
        scrollView = (HomeScrollView) getActivity().findViewById(R.id.hsv_sleep);
        infoLayout = (LinearLayout) getActivity().findViewById(R.id.ll_sleep_info);
        dateMoveView = (DateMoveView) getActivity().findViewById(R.id.dmv_sleep);
        todayText = (TextView) getActivity().findViewById(R.id.tv_sleep_today);
        dateText = (TextView) getActivity().findViewById(R.id.tv_sleep_date);
        turnLeftText = (TextView) getActivity().findViewById(R.id.tv_sleep_turn_left);
        turnRightText = (TextView) getActivity().findViewById(R.id.tv_sleep_turn_right);

        buoysLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_sleep_buoys);
        buoysDateLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_sleep_buoys_date);
        buoysDateText = (TextView) getActivity().findViewById(R.id.tv_buoys_date);

        sleepTouchView = (SleepTouchView) getActivity().findViewById(R.id.sv_sleep);
        fallSleepText = (TextView) getActivity().findViewById(R.id.tv_fall_sleep);
        wakeUpText = (TextView) getActivity().findViewById(R.id.tv_wake_up);
        deepThumbText = (TextView) getActivity().findViewById(R.id.tv_deep_thumb);
        lowThumbText = (TextView) getActivity().findViewById(R.id.tv_low_thumb);
        awakeThumbText = (TextView) getActivity().findViewById(R.id.tv_awake_thumb);
        statusText = (TextView) getActivity().findViewById(R.id.tv_sleep_status);
        statusDesText = (TextView) getActivity().findViewById(R.id.tv_sleep_status_des);
        totalSleepDesText = (TextView) getActivity().findViewById(R.id.tv_total_sleep_des);
        totalSleepHourText = (TextView) getActivity().findViewById(R.id.tv_total_sleep_hour);
        sleepHourUnitText = (TextView) getActivity().findViewById(R.id.tv_sleep_hour_unit);
        totalSleepMinText = (TextView) getActivity().findViewById(R.id.tv_total_sleep_min);
        sleepMinUnitText = (TextView) getActivity().findViewById(R.id.tv_sleep_min_unit);
        sleepPercentView = (SleepPercentView) getActivity().findViewById(R.id.spv_sleep);
        deepHourText = (TextView) getActivity().findViewById(R.id.tv_deep_hour);
        deepHourUnitText = (TextView) getActivity().findViewById(R.id.tv_deep_hour_unit);
        deepMinText = (TextView) getActivity().findViewById(R.id.tv_deep_min);
        deepMinUnitText = (TextView) getActivity().findViewById(R.id.tv_deep_min_unit);
        deepDesText = (TextView) getActivity().findViewById(R.id.tv_deep_des);
        lowHourText = (TextView) getActivity().findViewById(R.id.tv_low_hour);
        lowHourUnitText = (TextView) getActivity().findViewById(R.id.tv_low_hour_unit);
        lowMinText = (TextView) getActivity().findViewById(R.id.tv_low_min);
        lowMinUnitText = (TextView) getActivity().findViewById(R.id.tv_low_min_unit);
        lowTimeDesText = (TextView) getActivity().findViewById(R.id.tv_low_time_des);
        awakeHourText = (TextView) getActivity().findViewById(R.id.tv_awake_hour);
        awakeHourUnitText = (TextView) getActivity().findViewById(R.id.tv_awake_hour_unit);
        awakeMinText = (TextView) getActivity().findViewById(R.id.tv_awake_min);
        awakeMinUnitText = (TextView) getActivity().findViewById(R.id.tv_awake_min_unit);
        awakeTimeDesText = (TextView) getActivity().findViewById(R.id.tv_awake_time_des);
        fallTimeText = (TextView) getActivity().findViewById(R.id.tv_fall_time);
        fallTimeDesText = (TextView) getActivity().findViewById(R.id.tv_fall_time_des);
        outTimeText = (TextView) getActivity().findViewById(R.id.tv_out_time);
        outTimeDesText = (TextView) getActivity().findViewById(R.id.tv_out_time_des);
        awakeCountText = (TextView) getActivity().findViewById(R.id.tv_awake_count);
        awakeCountDesText = (TextView) getActivity().findViewById(R.id.tv_awake_count_des);
        sleepWeekText = (TextView) getActivity().findViewById(R.id.tv_sleep_week);
        sleepWeekUnitText = (TextView) getActivity().findViewById(R.id.tv_sleep_week_unit);
        sleepWeekNumText = (TextView) getActivity().findViewById(R.id.tv_sleep_week_num);
        sleepDiText = (TextView) getActivity().findViewById(R.id.tv_sleep_di);
        weekView = (SleepWeekView) getActivity().findViewById(R.id.swv_week);
        weekAvgSleepHourText = (TextView) getActivity().findViewById(R.id.tv_week_avg_sleep_hour);
        weekAvgSleepHourUnitText = (TextView) getActivity().findViewById(R.id.tv_week_avg_sleep_hour_unit);
        weekAvgSleepMinText = (TextView) getActivity().findViewById(R.id.tv_week_avg_sleep_min);
        weekAvgSleepMinUnitText = (TextView) getActivity().findViewById(R.id.tv_week_avg_sleep_min_unit);
        weekAvgSleepDesText = (TextView) getActivity().findViewById(R.id.tv_week_avg_sleep_des);
        weekAvgDeepHourText = (TextView) getActivity().findViewById(R.id.tv_week_avg_deep_hour);
        weekAvgDeepHourUnitText = (TextView) getActivity().findViewById(R.id.tv_week_avg_deep_hour_unit);
        weekAvgDeepMinText = (TextView) getActivity().findViewById(R.id.tv_week_avg_deep_min);
        weekAvgDeepMinUnitText = (TextView) getActivity().findViewById(R.id.tv_week_avg_deep_min_unit);
        weekAvgDeepDesText = (TextView) getActivity().findViewById(R.id.tv_week_avg_deep_des);
        weekAvgLowHourText = (TextView) getActivity().findViewById(R.id.tv_week_avg_low_hour);
        weekAvgLowHourUnitText = (TextView) getActivity().findViewById(R.id.tv_week_avg_low_hour_unit);
        weekAvgLowMinText = (TextView) getActivity().findViewById(R.id.tv_week_avg_low_min);
        weekAvgLowMinUnitText = (TextView) getActivity().findViewById(R.id.tv_week_avg_low_min_unit);
        weekAvgLowDesText = (TextView) getActivity().findViewById(R.id.tv_week_avg_low_des);
        sleepMonthText = (TextView) getActivity().findViewById(R.id.tv_sleep_month);
        sleepMonthNumText = (TextView) getActivity().findViewById(R.id.tv_sleep_month_num);
        monthView = (SleepMonthView) getActivity().findViewById(R.id.swv_month);
        monthAvgSleepHourText = (TextView) getActivity().findViewById(R.id.tv_month_avg_sleep_hour);
        monthAvgSleepHourUnitText = (TextView) getActivity().findViewById(R.id.tv_month_avg_sleep_hour_unit);
        monthAvgSleepMinText = (TextView) getActivity().findViewById(R.id.tv_month_avg_sleep_min);
        monthAvgSleepMinUnitText = (TextView) getActivity().findViewById(R.id.tv_month_avg_sleep_min_unit);
        monthAvgSleepDesText = (TextView) getActivity().findViewById(R.id.tv_month_avg_sleep_des);
        monthAvgDeepHourText = (TextView) getActivity().findViewById(R.id.tv_month_avg_deep_hour);
        monthAvgDeepHourUnitText = (TextView) getActivity().findViewById(R.id.tv_month_avg_deep_hour_unit);
        monthAvgDeepMinText = (TextView) getActivity().findViewById(R.id.tv_month_avg_deep_min);
        monthAvgDeepMinUnitText = (TextView) getActivity().findViewById(R.id.tv_month_avg_deep_min_unit);
        monthAvgDeepDesText = (TextView) getActivity().findViewById(R.id.tv_month_avg_deep_des);
        monthAvgLowHourText = (TextView) getActivity().findViewById(R.id.tv_month_avg_low_hour);
        monthAvgLowHourUnitText = (TextView) getActivity().findViewById(R.id.tv_month_avg_low_hour_unit);
        monthAvgLowMinText = (TextView) getActivity().findViewById(R.id.tv_month_avg_low_min);
        monthAvgLowMinUnitText = (TextView) getActivity().findViewById(R.id.tv_month_avg_low_min_unit);
        monthAvgLowDesText = (TextView) getActivity().findViewById(R.id.tv_month_avg_low_des);
    }

    private void initData() {
        // Fonts go first, then the handler is created. The handler must exist before showDate
        // starts any background load that hands results back through it.
        applyTypefaces();
        // Handler() binds to the looper of the calling thread, which here is the lifecycle thread
        // that ran tryLoad, so every handled message updates views on that thread.
        handler = new SleepHandler(this);
        dateMoveView.setVisibility(View.VISIBLE);
        buoysLayout.setVisibility(View.INVISIBLE);
        // todayDate is the current date moved back one day; this value is the default selection
        // and the upper limit for stepping forward.
        todayDate = DateUtil2.addDaysToString(DateUtil2.getCurrentDate(), -1);
        Bundle bundle = getArguments();
        // A non-empty "date" argument opens the screen on that day; a null or empty value falls
        // back to todayDate.
        String passedDate = bundle.getString("date");
        if (passedDate != null && !passedDate.isEmpty()) {
            selectedDate = passedDate;
        } else {
            selectedDate = todayDate;
        }
        if (sleepHelper == null) {
            sleepHelper = new SleepDataDao(getActivity());
        }
        // The list of dates with data is read once here, so the calendar marks stay as they were
        // at setup.
        hasDataDates = sleepHelper.getDataDates();
        showDate(selectedDate);
    }

    private void applyTypefaces() {
        // Numeric values use the DIN face, labels and units use Source Han, and the date and arrow
        // texts use SF UI Text. Each call fetches the typeface from the shared FontManager
        // instance.
        todayText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        dateText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        buoysDateText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        turnLeftText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        turnRightText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());

        fallSleepText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        wakeUpText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        deepThumbText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        lowThumbText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        awakeThumbText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        statusText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        statusDesText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        totalSleepDesText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        totalSleepHourText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        sleepHourUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        totalSleepMinText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        sleepMinUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());

        deepHourText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        deepHourUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        deepMinText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        deepMinUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        deepDesText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        lowHourText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        lowHourUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        lowMinText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        lowMinUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        lowTimeDesText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        awakeHourText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        awakeHourUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        awakeMinText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        awakeMinUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        awakeTimeDesText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        fallTimeText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        fallTimeDesText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        outTimeText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        outTimeDesText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        awakeCountText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        awakeCountDesText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());

        sleepWeekText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        sleepWeekUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        sleepWeekNumText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        sleepDiText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        weekAvgSleepHourText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        weekAvgSleepHourUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        weekAvgSleepMinText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        weekAvgSleepMinUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        weekAvgSleepDesText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        weekAvgDeepHourText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        weekAvgDeepHourUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        weekAvgDeepMinText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        weekAvgDeepMinUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        weekAvgDeepDesText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        weekAvgLowHourText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        weekAvgLowHourUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        weekAvgLowMinText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        weekAvgLowMinUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        weekAvgLowDesText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());

        sleepMonthText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
        sleepMonthNumText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
        monthAvgSleepHourText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        monthAvgSleepHourUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        monthAvgSleepMinText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        monthAvgSleepMinUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        monthAvgSleepDesText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        monthAvgDeepHourText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        monthAvgDeepHourUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        monthAvgDeepMinText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        monthAvgDeepMinUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        monthAvgDeepDesText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        monthAvgLowHourText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        monthAvgLowHourUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        monthAvgLowMinText.setTypeface(FontManager.getInstance(getActivity()).getDinMedium());
        monthAvgLowMinUnitText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
        monthAvgLowDesText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
    }

    private void showDate(String date) {
        // Updates the header, starts the day load every time, and reloads the week and month only
        // when the date falls outside what is already loaded.
        dateText.setText(date);

        // On todayDate the today link is hidden and forward stepping is disabled. For any other
        // date the link is shown, and the right arrow is enabled only when the date's milliseconds
        // are strictly earlier than todayDate's.
        if (date.equals(todayDate)) {
            todayText.setVisibility(View.INVISIBLE);
            turnRightText.setEnabled(false);
        } else {
            todayText.setVisibility(View.VISIBLE);
            Long day = DateUtil2.parseDateToMillis(date);
            Long today = DateUtil2.parseDateToMillis(todayDate);
            if (day < today) {
                turnRightText.setEnabled(true);
            } else {
                turnRightText.setEnabled(false);
            }
        }

        // The day data is always reloaded, even if the same date is shown again; the result
        // arrives later as handler message 1.
        loadDayData(date);

        // 如果当前时间所在周与要显示时间所在周不同，则重新获取数据
        if (weekTimestamps == null) {
            //周时间戳为空，第一次进来
            //显示周序号
            int weekNum = DateUtil2.getWeekOfYear(date);
            // The week number is written as soon as the week changes, before its data arrives.
            sleepWeekNumText.setText("" + weekNum);

            // The new week's day list replaces the cached one; its first entry becomes
            // weekStartDate for the chart label.
            weekTimestamps = DateUtil2.getWeekDaysMillis(date);
            if (weekTimestamps != null && weekTimestamps.size() > 0) {
                weekStartDate = DateUtil2.formatDate(weekTimestamps.get(0));
                loadWeekData(weekTimestamps);
            } else {
                // With no week days available, the chart is cleared with scale 6 and 6, the same
                // values updateWeekStats uses when it finds no data, and all averages show zero.
                weekView.setData(null, 6, 6, "");
                weekAvgSleepHourText.setText("0");
                weekAvgSleepMinText.setText("0");
                weekAvgDeepHourText.setText("0");
                weekAvgDeepMinText.setText("0");
                weekAvgLowHourText.setText("0");
                weekAvgLowMinText.setText("0");
            }
        } else {
            // Contains compares exact Long values, so the week is kept only when this parse gives
            // the same millisecond value that getWeekDaysMillis stored for that day.
            Long current = DateUtil2.parseDateToMillis(date);
            if (!weekTimestamps.contains(current)) {
                //日期不在该周中，则更新
                int weekNum = DateUtil2.getWeekOfYear(date);
                //显示周序号
                sleepWeekNumText.setText("" + weekNum);

                weekTimestamps = DateUtil2.getWeekDaysMillis(date);
                if (weekTimestamps != null && weekTimestamps.size() > 0) {
                    weekStartDate = DateUtil2.formatDate(weekTimestamps.get(0));
                    loadWeekData(weekTimestamps);
                } else {
                    weekView.setData(null, 6, 6, "");
                    weekAvgSleepHourText.setText("0");
                    weekAvgSleepMinText.setText("0");
                    weekAvgDeepHourText.setText("0");
                    weekAvgDeepMinText.setText("0");
                    weekAvgLowHourText.setText("0");
                    weekAvgLowMinText.setText("0");
                }
            }
        }

        // 如果当前时间所在月份与要显示时间所在月份不同，则重新获取数据
        if (monthTimestamps == null) {
            //月时间戳为空，第一次进来
            //显示月份
            String dates[] = date.split("-");
            // The month label joins the first two "-"-separated parts of the date with a dot, so
            // the date string must contain at least two parts.
            String month = dates[0] + "." + dates[1];
            sleepMonthNumText.setText("" + month);

            // Same caching as the week: the first timestamp sets monthStartDate, and the month
            // data is loaded in the background.
            monthTimestamps = DateUtil2.getMonthDaysMillis(date);
            if (monthTimestamps != null && monthTimestamps.size() > 0) {
                monthStartDate = DateUtil2.formatDate(monthTimestamps.get(0));
                loadMonthData(monthTimestamps);
            } else {
                monthView.setData(null, 6, 6, "");
                monthAvgSleepHourText.setText("0");
                monthAvgSleepMinText.setText("0");
                monthAvgDeepHourText.setText("0");
                monthAvgDeepMinText.setText("0");
                monthAvgLowHourText.setText("0");
                monthAvgLowMinText.setText("0");
            }
        } else {
            // Moving to another day of the same month finds the day in monthTimestamps, so the
            // month chart is not reloaded.
            Long current = DateUtil2.parseDateToMillis(date);
            if (!monthTimestamps.contains(current)) {
                //日期不在该月中，则更新
                //显示月份
                String dates[] = date.split("-");
                String month = dates[0] + "." + dates[1];
                sleepMonthNumText.setText("" + month);

                monthTimestamps = DateUtil2.getMonthDaysMillis(date);
                if (monthTimestamps != null && monthTimestamps.size() > 0) {
                    monthStartDate = DateUtil2.formatDate(monthTimestamps.get(0));
                    loadMonthData(monthTimestamps);
                } else {
                    monthView.setData(null, 6, 6, "");
                    monthAvgSleepHourText.setText("0");
                    monthAvgSleepMinText.setText("0");
                    monthAvgDeepHourText.setText("0");
                    monthAvgDeepMinText.setText("0");
                    monthAvgLowHourText.setText("0");
                    monthAvgLowMinText.setText("0");
                }
            }
        }
    }

    /**
     * The lock is held only while the thread is created and started, not while the task runs, so
     * two quick date changes can leave two loads running at once.
     */
    synchronized void loadDayData(String dateString) {
        Thread thread = new Thread(new SleepDataLoadTask(this, dateString));
        thread.start();
    }

    /**
     * Each week change starts a new thread with the fresh timestamp list; the result is drawn when
     * handler message 2 arrives.
     */
    private synchronized void loadWeekData(List<Long> timestamps) {
        Thread thread = new Thread(new SleepWeekLoadTask(this, timestamps));
        thread.start();
    }

    /**
     * Works like loadWeekData for the month list; the result is drawn when handler message 3
     * arrives.
     */
    private synchronized void loadMonthData(List<Long> timestamps) {
        Thread thread = new Thread(new SleepMonthLoadTask(this, timestamps));
        thread.start();
    }

    private void setListeners() {
        // Called last in setup, after data is first shown, so no tap or scroll can reach the
        // fragment before its fields are set. The arrows, date text and today link all go through
        // onClick.
        dateMoveView.setListener(new SleepDateStepListener(this));
        scrollView.setListener(new HomeScrollForwarder(this));
        dateText.setOnClickListener(this);
        turnLeftText.setOnClickListener(this);
        turnRightText.setOnClickListener(this);
        todayText.setOnClickListener(this);
        sleepTouchView.setListener(new SleepTouchListener(this));
    }

    final void share2(SHARE_MEDIA platform, boolean fromExternal) {
        //默认保存路径
        String savePath = Environment.getExternalStorageDirectory().getPath() + "/WoFit" + "/share/";
        sharePath = savePath + "sleepShare.png";
        File fileDir = new File(savePath);
        // The directory is created only if it does not exist; the result of mkdirs is not checked,
        // and a failure shows up later as an exception from createNewFile.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File shareFile = new File(sharePath);
        // Any old file is removed first, so the capture writes into a freshly created file.
        if (shareFile.exists()) {
            shareFile.delete();
        }
        try {
            shareFile.createNewFile();
            // The whole scroll view, including the part scrolled off screen, is captured into
            // sharePath. A null bitmap means the capture failed and leads to the failure toast.
            Bitmap bitmap = ScreenshotUtils.captureScrollViewToFile(this.scrollView, sharePath);
            if (bitmap != null) {
                // The external path hands the file's Uri to the system chooser. The other path shares
                // through the chosen social platform and reports back to this fragment's
                // UMShareListener methods.
                if (fromExternal) {
                    //启动系统分享
                    Intent shareIntent = new Intent();
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(getActivity(), "com.eltavel.fitup.fileprovider", shareFile);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        imageUri = Uri.fromFile(shareFile);
                    }
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/*");
                    // The chooser title comes from a string resource; the result of the chosen app
                    // is not reported back to this fragment.
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.app_share_to)));
                } else {
                    // This fragment is the callback, so onResult, onError and onCancel below post
                    // handler messages 4, 5 and 6 to show the outcome.
                    new ShareAction(getActivity()).setPlatform(platform)
                            .withMedia(new UMImage(getActivity(), new File(sharePath)))
                            .setCallback(this)
                            .share();
                }
            } else {
                ((HealthDataInfoActivity) getActivity()).showInfoToast(getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            // Any failure while creating or capturing the file shows the same screenshot-failure
            // toast; the cast needs the host activity to be a HealthDataInfoActivity.
            e.printStackTrace();
            ((HealthDataInfoActivity) getActivity()).showInfoToast(getString(R.string.app_screen_fail));
        }
    }

    public void showShareDialog() {
        // The dialog's menu listener receives this fragment and is expected to call back into
        // share2 and dismissShareDialog.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity(), new SleepShareMenuListener(this));
            shareDialog.setCanceledOnTouchOutside(true);
        }
        shareDialog.show();
    }

    final void dismissShareDialog() {
        // Safe to call before the dialog exists: nothing happens in that case.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * Each share toast casts the host to HealthDataInfoActivity and shows a string resource; they
     * run from handler messages 4 to 6.
     */
    private void showShareCancelToast() {
        ((HealthDataInfoActivity) getActivity()).showInfoToast(getString(R.string.app_share_cancel));
    }

    private void showShareFailToast() {
        ((HealthDataInfoActivity) getActivity()).showInfoToast(getString(R.string.app_share_fail));
    }

    private void showShareSuccessToast() {
        ((HealthDataInfoActivity) getActivity()).showSuccessToast(getString(R.string.app_share_success));
    }

    @Override
    public void onClick(View v) {
        // Every branch that changes the day writes the selectedDate field first and then calls
        // showDate, so the field and the header stay in step.
        switch (v.getId()) {
            case R.id.tv_sleep_date:
                // This local shadows the field; it takes the header text, falling back to
                // todayDate when that text is empty, and only opens the picker without changing
                // the selection.
                String selectedDate = dateText.getText().toString();
                if (selectedDate.isEmpty()) {
                    selectedDate = todayDate;
                }
                showDatePicker(selectedDate);
                break;
            case R.id.tv_sleep_today:
                // Tapping today when it is already shown does nothing, which avoids a redundant
                // day reload.
                if (!this.selectedDate.equals(this.todayDate)) {
                    this.selectedDate = this.todayDate;
                    showDate(this.selectedDate);
                }
                break;
            case R.id.tv_sleep_turn_left:
                // An empty result from addDaysToString leaves the selection unchanged. The left
                // arrow has no lower limit here.
                String days = DateUtil2.addDaysToString(this.selectedDate, -1);
                if (!days.isEmpty()) {
                    this.selectedDate = days;
                    showDate(this.selectedDate);
                }
                break;
            case R.id.tv_sleep_turn_right:
                // The right arrow is disabled by showDate on or after todayDate, and that disabled
                // state is what keeps this branch from moving past it.
                String nextDays = DateUtil2.addDaysToString(this.selectedDate, 1);
                if (!nextDays.isEmpty()) {
                    this.selectedDate = nextDays;
                    showDate(this.selectedDate);
                }
                break;
        }
    }

    private void showDatePicker(String selectedDate) {
        // Splits the date into the calYear, calMonth and calDay fields, then either builds the
        // dialog once or refreshes the existing one, before showing it.
        Long current = DateUtil2.parseDateToMillis(selectedDate);
        Calendar calendar = Calendar.getInstance();
        // clear resets every field first, so the later get calls read only what comes from the
        // parsed milliseconds.
        calendar.clear();
        calendar.setTimeInMillis(current);
        calYear = calendar.get(Calendar.YEAR);
        calMonth = calendar.get(Calendar.MONTH);
        calDay = calendar.get(Calendar.DAY_OF_MONTH);

        // On the first call every dialog view is found, styled and wired to a listener that
        // receives this fragment; later calls skip this block and only refresh the contents.
        if (dateDialog == null) {
            dateDialog = new CustomDialog(getActivity());
            dateDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_date_dialog, null);
            dateDialogOverlayView = dateDialogView.findViewById(R.id.view);

            dateDialogMoveView = (DateMoveView) dateDialogView.findViewById(R.id.dmv_date);

            toTodayButton = (Button) dateDialogView.findViewById(R.id.btn_to_today);
            toTodayButton.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
            dialogDateText = (TextView) dateDialogView.findViewById(R.id.tv_date);
            dialogDateText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
            dialogTurnLeftText = (TextView) dateDialogView.findViewById(R.id.tv_turn_left);
            dialogTurnLeftText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
            dialogTurnRightText = (TextView) dateDialogView.findViewById(R.id.tv_turn_right);
            dialogTurnRightText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
            dialogCalendarView = (CustomCalendarView) dateDialogView.findViewById(R.id.ccv_date);
            cancelButton = (Button) dateDialogView.findViewById(R.id.btn_cancel);
            cancelButton.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());

            sureButton = (Button) dateDialogView.findViewById(R.id.btn_sure);
            sureButton.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
            dateDialogMoveView.setListener(new SleepMonthStepListener(this));
            dialogCalendarView.setListener(new SleepCalendarListener(this));
            dateDialogOverlayView.setOnClickListener(new SleepPickerCloseListener(this));
            toTodayButton.setOnClickListener(new SleepTodayClickListener(this));
            dialogTurnLeftText.setOnClickListener(new SleepPrevMonthClickListener(this));
            dialogTurnRightText.setOnClickListener(new SleepNextMonthClickListener(this));
            cancelButton.setOnClickListener(new SleepPickerDismissListener(this));
            sureButton.setOnClickListener(new SleepPickerConfirmListener(this));

            String monthString;
            // Calendar.MONTH is zero-based, so one is added. Months up to index 8 (months one to
            // nine) get a leading zero: calMonth 3 gives calYear-04, and calMonth 9 gives
            // calYear-10.
            if (calMonth > 8) {
                monthString = calYear + "-" + (calMonth + 1);
            } else {
                monthString = calYear + "-0" + (calMonth + 1);
            }
            dialogDateText.setText(monthString);
            dialogCalendarView.setDate(calYear, calMonth, calDay);
            // Days with records are marked from the list read once in initData.
            dialogCalendarView.setHasData(hasDataDates);

            dateDialog.setContentView(dateDialogView);
            dateDialog.setCanceledOnTouchOutside(true);

            // The today button compares against the current date from DateUtil2, not against
            // todayDate, and is hidden only when the two strings are equal.
            if (selectedDate.equals(DateUtil2.getCurrentDate())) {
                toTodayButton.setVisibility(View.INVISIBLE);
            } else {
                toTodayButton.setVisibility(View.VISIBLE);
            }

            dateDialog.show();
        } else {
            // Repeats the header, calendar and today-button refresh from the first-time branch on
            // the cached views, so a reopened dialog shows the newly chosen date.
            String monthString;
            if (calMonth > 8) {
                monthString = calYear + "-" + (calMonth + 1);
            } else {
                monthString = calYear + "-0" + (calMonth + 1);
            }
            dialogDateText.setText(monthString);
            dialogCalendarView.setDate(calYear, calMonth, calDay);
            dialogCalendarView.setHasData(hasDataDates);
            if (selectedDate.equals(DateUtil2.getCurrentDate())) {
                toTodayButton.setVisibility(View.INVISIBLE);
            } else {
                toTodayButton.setVisibility(View.VISIBLE);
            }
            dateDialog.show();
        }
    }

    /**
     * Hours part of a minute count, using integer division: 455 minutes gives 7.
     */
    private int minutesToHours(int minutes) {
        return minutes / 60;
    }

    /**
     * Minutes left over after whole hours: 455 minutes gives 35. Together with minutesToHours this
     * splits 455 into 7 h 35 min.
     */
    private int minutesRemainder(int minutes) {
        return minutes % 60;
    }

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep a closed
     * fragment in memory. Messages that arrive after the fragment has been collected are dropped.
     */
    static class SleepHandler extends Handler {
        private WeakReference<SleepFragment> owner;

        SleepHandler(SleepFragment reference) {
            this.owner = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The referent can be cleared at any time, so it is fetched once per message and
            // checked for null before use.
            SleepFragment reference = owner.get();
            if (reference != null) {
                // Codes 1 to 3 redraw the day, week and month sections; codes 4 to 6 show the
                // share success, failure and cancel toasts. Any other code is ignored.
                switch (msg.what) {
                    //睡眠数据加载
                    case 1:
                        reference.updateSleepStats();
                        break;
                    //睡眠周数据加载
                    case 2:
                        reference.updateWeekStats();
                        break;
                    //睡眠月数据加载
                    case 3:
                        reference.updateMonthStats();
                        break;
                    //分享成功
                    case 4:
                        reference.showShareSuccessToast();
                        break;
                    //分享失败
                    case 5:
                        reference.showShareFailToast();
                        break;
                    //取消分享
                    case 6:
                        reference.showShareCancelToast();
                        break;
                }
            }
        }
    }

    /**
     * Adds up the day's records in minutes and fills the chart, totals, quality and times. A null
     * or empty list resets every field to zero and "00:00" and shows the empty status.
     */
    private void updateSleepStats() {
        if (sleepDataList != null && sleepDataList.size() > 0) {
            sleepTouchView.setData(sleepDataList);

            int deep = 0;
            int low = 0;
            int sleep = 0;
            int awake = 0;
            int count = 0;
            for (int i = 0; i < sleepDataList.size(); i++) {
                SleepDataBean sleepDataBean = sleepDataList.get(i);
                Logger.info(tag, "sdb" + sleepDataBean.toString());
                int deepSleepTime = sleepDataBean.getDeepSleepTime();
                deep += deepSleepTime;
                int lowSleepTime = sleepDataBean.getLowSleepTime();
                low += lowSleepTime;
                int allSleepTime = sleepDataBean.getAllSleepTime();
                sleep += allSleepTime;
                // Awake time is whatever part of the total is neither deep nor light sleep: 480
                // total, 120 deep and 300 light gives 60 awake minutes.
                awake += allSleepTime - deepSleepTime - lowSleepTime;
                count += sleepDataBean.getWakeCount();
            }

            totalSleepHourText.setText("" + minutesToHours(sleep));
            totalSleepMinText.setText("" + minutesRemainder(sleep));

            // Only the first record's quality is used: 5, 4, 3 and 2 map to their own labels, and
            // any other value, including 0 or 6, maps to the poor label.
            int sleepQulity = sleepDataList.get(0).getSleepQulity();
            if (sleepQulity == 5) {
                statusText.setText(getString(R.string.app_perfet));
            } else if (sleepQulity == 4) {
                statusText.setText(getString(R.string.app_well));
            } else if (sleepQulity == 3) {
                statusText.setText(getString(R.string.app_good));
            } else if (sleepQulity == 2) {
                statusText.setText(getString(R.string.app_general));
            } else {
                statusText.setText(getString(R.string.app_poor));
            }

            // The percent view gets the summed deep and light minutes across all records, not
            // values per record.
            sleepPercentView.setProportions(deep, low);

            deepHourText.setText("" + minutesToHours(deep));
            deepMinText.setText("" + minutesRemainder(deep));

            lowHourText.setText("" + minutesToHours(low));
            lowMinText.setText("" + minutesRemainder(low));

            awakeHourText.setText("" + minutesToHours(awake));
            awakeMinText.setText("" + minutesRemainder(awake));

            // Fall-asleep time comes from the first record and wake time from the last, so the
            // list must be ordered by time for both to be right.
            String startTime = DateUtil2.formatHourMinute(sleepDataList.get(0).getSleepDown());
            fallSleepText.setText(startTime);
            fallTimeText.setText(startTime);

            String endTime = DateUtil2.formatHourMinute(sleepDataList.get(sleepDataList.size() - 1).getSleepUp());
            wakeUpText.setText(endTime);
            outTimeText.setText(endTime);

            awakeCountText.setText("" + count);
        } else {
            // Passing null clears the touch chart, so no graph from a previous day is left on
            // screen.
            sleepTouchView.setData(null);

            totalSleepHourText.setText("0");
            totalSleepMinText.setText("0");
            statusText.setText(getString(R.string.app_empty));

            sleepPercentView.setProportions(0, 0);

            deepHourText.setText("0");
            deepMinText.setText("0");

            lowHourText.setText("0");
            lowMinText.setText("0");

            awakeHourText.setText("0");
            awakeMinText.setText("0");

            fallSleepText.setText("00:00");
            fallTimeText.setText("00:00");

            wakeUpText.setText("00:00");
            outTimeText.setText("00:00");

            awakeCountText.setText("0");
        }
    }

    /**
     * Averages the week over days with a positive total only, so a day with no data does not pull
     * the averages down. It also finds the chart scales in whole hours.
     */
    private void updateWeekStats() {
        // The scale starts at 4 hours, so the smallest possible chart maximum is 6.
        int lowMax = 4;
        int deepMax = 4;

        int validCount = 0;
        int sleepSum = 0;
        int lowSum = 0;
        int deepSum = 0;
        for (int i = 0; i < weekDataList.size(); i++) {
            SleepShortBean shortBean = weekDataList.get(i);
            // Only days with a positive total count toward validCount, the sums and the scale.
            if (shortBean.getTotalSleep() > 0) {
                validCount++;
                sleepSum += shortBean.getTotalSleep();
                lowSum += shortBean.getLowSleep();
                deepSum += shortBean.getDeepSleep();

                // Scale values are whole hours truncated by integer division: 299 light minutes
                // counts as 4 hours.
                lowMax = Math.max(lowMax, shortBean.getLowSleep() / 60);
                deepMax = Math.max(deepMax, shortBean.getDeepSleep() / 60);
            }
        }

        if (validCount > 0) {
            // Rounds up to the next even number strictly above the largest value: 4 or 5 gives 6,
            // 6 or 7 gives 8, so the tallest bar always stays under the top.
            int maxLow = (lowMax / 2 + 1) * 2;
            int maxDeep = (deepMax / 2 + 1) * 2;
            weekView.setData(weekDataList, maxLow, maxDeep, weekStartDate);

            // Each average is truncated to whole minutes before being split: 1400 minutes over 3
            // days gives 466, shown as 7 h 46 min.
            weekAvgSleepHourText.setText("" + minutesToHours(sleepSum / validCount));
            weekAvgSleepMinText.setText("" + minutesRemainder(sleepSum / validCount));

            weekAvgDeepHourText.setText("" + minutesToHours(deepSum / validCount));
            weekAvgDeepMinText.setText("" + minutesRemainder(deepSum / validCount));

            weekAvgLowHourText.setText("" + minutesToHours(lowSum / validCount));
            weekAvgLowMinText.setText("" + minutesRemainder(lowSum / validCount));
        } else {
            // Without any valid day the chart is cleared with the default scale of 6, while
            // keeping the week's start label.
            weekView.setData(null, 6, 6, weekStartDate);

            weekAvgSleepHourText.setText("0");
            weekAvgSleepMinText.setText("0");

            weekAvgDeepHourText.setText("0");
            weekAvgDeepMinText.setText("0");

            weekAvgLowHourText.setText("0");
            weekAvgLowMinText.setText("0");
        }
    }

    /**
     * Same averaging and scaling as updateWeekStats, applied to the month list and the month
     * chart.
     */
    private void updateMonthStats() {
        int lowMax = 4;
        int deepMax = 4;

        int validCount = 0;
        int sleepSum = 0;
        int lowSum = 0;
        int deepSum = 0;
        for (int i = 0; i < monthDataList.size(); i++) {
            SleepShortBean shortBean = monthDataList.get(i);
            if (shortBean.getTotalSleep() > 0) {
                validCount++;
                sleepSum += shortBean.getTotalSleep();
                lowSum += shortBean.getLowSleep();
                deepSum += shortBean.getDeepSleep();

                lowMax = Math.max(lowMax, shortBean.getLowSleep() / 60);
                deepMax = Math.max(deepMax, shortBean.getDeepSleep() / 60);
            }
        }

        if (validCount > 0) {
            int maxLow = (lowMax / 2 + 1) * 2;
            int maxDeep = (deepMax / 2 + 1) * 2;
            monthView.setData(monthDataList, maxLow, maxDeep, monthStartDate);

            monthAvgSleepHourText.setText("" + minutesToHours(sleepSum / validCount));
            monthAvgSleepMinText.setText("" + minutesRemainder(sleepSum / validCount));

            monthAvgDeepHourText.setText("" + minutesToHours(deepSum / validCount));
            monthAvgDeepMinText.setText("" + minutesRemainder(deepSum / validCount));

            monthAvgLowHourText.setText("" + minutesToHours(lowSum / validCount));
            monthAvgLowMinText.setText("" + minutesRemainder(lowSum / validCount));
        } else {
            monthView.setData(null, 6, 6, monthStartDate);

            monthAvgSleepHourText.setText("0");
            monthAvgSleepMinText.setText("0");

            monthAvgDeepHourText.setText("0");
            monthAvgDeepMinText.setText("0");

            monthAvgLowHourText.setText("0");
            monthAvgLowMinText.setText("0");
        }
    }

    /**
     * Nothing is done when sharing starts; only the result callbacks below report back.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // The result callbacks do not touch views; they post codes 4, 5 or 6 so the handler shows
        // the toasts on its own thread.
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
}
