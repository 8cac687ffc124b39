/*
 * Shows one day's blood pressure readings next to week and month summary charts, with day
 * stepping, a full-list dialog, a month calendar picker and screenshot sharing. Loading is
 * deferred until the activity exists and the page has been shown; then views are looked up, fonts
 * applied, the start date chosen and showDate drives the rest. showDate starts worker threads
 * through loadDayRecords, loadWeekRecords and loadMonthRecords, while the refresh methods that
 * redraw views run on the main thread when BpHandler receives messages 1 to 3. Share outcomes
 * reported by UMeng go through the same handler as messages 4 to 6, so their toasts also run on
 * the main thread.
 */
package com.eltavel.fitup.band.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.band.adapter.BloodPressureAdapter;
import com.eltavel.fitup.band.bean.AvgBpBean;
import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.band.database.BloodPressureDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenshotUtils;
import com.eltavel.fitup.widget.BpLeftView;
import com.eltavel.fitup.widget.BpMonthView;
import com.eltavel.fitup.widget.BpTouchView2;
import com.eltavel.fitup.widget.BpWeekView;
import com.eltavel.fitup.widget.CustomCalendarView;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.HomeScrollView;
import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for the date bar and the all-records button, and as the UMeng
 * callback for shares started in shareBpImage.
 */
public class BloodPressureFragment extends Fragment implements View.OnClickListener, UMShareListener {


    private TextView lastBpDesc;
    private Button allBpButton;
    private TextView weekLabel;
    private TextView weekUnit;
    private TextView weekNum;
    private TextView diLabel;
    private BpWeekView weekView;
    private TextView monthLabel;
    private TextView monthNum;
    private BpMonthView monthView;

    /**
     * Dash-separated date with the year first and the month second, as showDate splits it; it is
     * also the base that the left and right buttons step from.
     */
    String selectedDate;
    /**
     * Set once in initData, so it stays fixed for the fragment's lifetime even if the device clock
     * passes midnight.
     */
    String todayDate;
    BloodPressureDao bpDataProvider;

    CustomDialog listDialog;
    private View listRootView;
    private View listCloseView;
    private RecyclerView bpRecyclerView;
    private TextView emptyText;
    /**
     * Same list instance the list dialog's adapter holds; refreshDayView clears and refills it in
     * place, so the adapter sees new data after notifyDataSetChanged without being rebuilt.
     */
    private List<BloodPressureBean> bpList;
    private BloodPressureAdapter bpListAdapter;

    HomeScrollView.ScrollListener scrollListener;

    /**
     * Readings for the selected day, read by refreshDayView; the last element is shown as the
     * latest reading.
     */
    List<BloodPressureBean> dayRecords;

    /**
     * Per-day averages for the displayed week; refreshWeekView divides the two sums by weekCount
     * to get the overall week average.
     */
    List<AvgBpBean> weekAverages;
    private String weekDateStr;
    int weekHighSum;
    int weekLowSum;
    int weekCount;


    /**
     * Month counterpart of the week fields, read by refreshMonthView in the same way.
     */
    List<AvgBpBean> monthAverages;
    private String monthDateStr;
    int monthHighSum;
    int monthLowSum;
    int monthCount;


    private Dialog shareDialog;
    private String sharePath;

    /**
     * Built on the first showDatePicker call and reused afterwards, together with its child views
     * below.
     */
    Dialog dateDialog;
    private View dateDialogView;
    private View dateDialogCloseView;
    private DateMoveView dateDialogMoveView;
    Button toTodayButton;
    TextView dialogDateText;
    private TextView dialogTurnLeftText;
    private TextView dialogTurnRightText;
    CustomCalendarView calendarView;
    private Button cancelButton;
    private Button sureButton;


    /**
     * Calendar fields of the date the picker opens on; pickMonth is zero-based as Calendar.MONTH
     * returns it, so January is 0.
     */
    int pickYear;
    int pickMonth;
    int pickDay;

    /**
     * Dates that have stored readings, fetched once in initData and handed to the calendar so it
     * can mark them.
     */
    private List<String> availableDates;

    /**
     * Millisecond values for each day of the loaded week; showDate checks membership of the new
     * date to decide whether the week chart must be reloaded.
     */
    private List<Long> weekTimestamps;
    /**
     * Same role for the loaded month.
     */
    private List<Long> monthTimestamps;

    /**
     * The three flags gate loadDataIfReady: both of the first two must be true and the third false
     * before views are bound and data loaded.
     */
    private boolean viewCreated;
    private boolean userVisible;
    private boolean dataLoaded;


    /**
     * Created in initData, so it is null until the page has loaded once.
     */
    BpHandler handler;

    private TextView systolicLabel;
    private TextView diastolicLabel;
    private BpLeftView leftView;
    private BpTouchView2 touchView;

    private TextView maxBpValue;
    private TextView maxBpDesc;
    private TextView maxBpDate;
    private TextView minBpValue;
    private TextView minBpDesc;
    private TextView minBpDate;
    private TextView avgBpValue;
    private TextView avgBpDesc;
    private TextView lastBp;

    private final String logTag ="BpFragment";


  /**
   * Only inflates the layout; its child views are looked up later through the activity in
   * bindViews, after it has been attached.
   */
  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.view_bp,container,false);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // First half of the lazy-load condition; the other half comes from setUserVisibleHint, in
    // either order.
    viewCreated = true;
    loadDataIfReady();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      userVisible = true;
      loadDataIfReady();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if(handler != null){
      handler.removeCallbacksAndMessages(null);
    }
    if(scrollView != null){
      scrollView.release();
    }
    if(touchView != null){
      touchView.release();
    }
    if(weekView != null){
      weekView.release();
    }
    if(monthView != null){
      monthView.release();
    }
  }

  // Lazy loading: only once the activity exists and the page is visible
  private void loadDataIfReady() {
    // Runs the setup once: dataLoaded is set before binding, so a later visibility change does not
    // rebind views or add listeners again.
    if (!viewCreated || !userVisible || dataLoaded) return;
    dataLoaded = true;
    // Order matters: initData writes to the views bindViews finds, and listeners are attached last
    // so no click can arrive before selectedDate and the DAO exist.
    bindViews();
    initData();
    bindListeners();
  }

  public void setScrollListener(HomeScrollView.ScrollListener listener) {
      this.scrollListener = listener;
  }

  private HomeScrollView scrollView;
  private LinearLayout infoLayout;
  DateMoveView dateMoveView;
  private TextView todayView;
  private TextView dateView;
  TextView turnLeftView;
  TextView turnRightView;
  RelativeLayout buoysLayout;
  RelativeLayout buoysInfoLayout;
  private TextView highLabel;
  TextView highValue;

  private TextView lowLabel;
  TextView lowValue;

  /**
   * Looks views up through getActivity() rather than the fragment's own root, so the ids must be
   * unique in the activity's whole hierarchy and this can only run once the activity exists.
   */
  private void bindViews() {

      scrollView = (HomeScrollView) getActivity().findViewById(R.id.hsv_bp);
      infoLayout = (LinearLayout) getActivity().findViewById(R.id.ll_bp_info);
      dateMoveView = (DateMoveView) getActivity().findViewById(R.id.dmv_bp);
      todayView = (TextView) getActivity().findViewById(R.id.tv_bp_today);
      dateView = (TextView) getActivity().findViewById(R.id.tv_bp_date);
      turnLeftView = (TextView) getActivity().findViewById(R.id.tv_bp_turn_left);
      turnRightView = (TextView) getActivity().findViewById(R.id.tv_bp_turn_right);
      buoysLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_bp_buoys);
      buoysInfoLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_bp_buoys_info);
      highLabel = (TextView) getActivity().findViewById(R.id.tv_bp_high);
      highValue = (TextView) getActivity().findViewById(R.id.tv_bp_high_value);
      lowLabel = (TextView) getActivity().findViewById(R.id.tv_bp_low);
      lowValue = (TextView) getActivity().findViewById(R.id.tv_bp_low_value);
      systolicLabel = (TextView) getActivity().findViewById(R.id.tv_systolic_pressure);
      diastolicLabel = (TextView) getActivity().findViewById(R.id.tv_diastolic_pressure);
      leftView = (BpLeftView) getActivity().findViewById(R.id.blv_left);
      touchView = (BpTouchView2) getActivity().findViewById(R.id.btv_bp);
      maxBpValue = (TextView) getActivity().findViewById(R.id.tv_max_bp);
      maxBpDesc = (TextView) getActivity().findViewById(R.id.tv_max_bp_des);
      maxBpDate = (TextView) getActivity().findViewById(R.id.tv_max_bp_date);
      minBpValue = (TextView) getActivity().findViewById(R.id.tv_min_bp);
      minBpDesc = (TextView) getActivity().findViewById(R.id.tv_min_bp_des);
      minBpDate = (TextView) getActivity().findViewById(R.id.tv_min_bp_date);
      avgBpValue = (TextView) getActivity().findViewById(R.id.tv_avg_bp);
      avgBpDesc = (TextView) getActivity().findViewById(R.id.tv_avg_bp_des);
      lastBp = (TextView) getActivity().findViewById(R.id.tv_last_bp);
      lastBpDesc = (TextView) getActivity().findViewById(R.id.tv_last_bp_des);
      allBpButton = (Button) getActivity().findViewById(R.id.btn_all_bp);
      weekLabel = (TextView) getActivity().findViewById(R.id.tv_bp_week);
      weekUnit = (TextView) getActivity().findViewById(R.id.tv_bp_week_unit);
      weekNum = (TextView) getActivity().findViewById(R.id.tv_bp_week_num);
      diLabel = (TextView) getActivity().findViewById(R.id.tv_bp_di);
      weekView = (BpWeekView) getActivity().findViewById(R.id.bwv_week);
      monthLabel = (TextView) getActivity().findViewById(R.id.tv_bp_month);
      monthNum = (TextView) getActivity().findViewById(R.id.tv_bp_month_num);
      monthView = (BpMonthView) getActivity().findViewById(R.id.bmv_month);




  }

  /**
   * Picks the start date from the "date" argument, or today when it is missing or empty, then
   * loads the dates with data and shows the start date. getArguments() must not be null here.
   */
  private void initData() {
      applyTypefaces();
      // The handler binds to the current thread's looper; this runs from lifecycle callbacks, so
      // messages are handled on the main thread.
      handler = new BpHandler(this);
      dateMoveView.setVisibility(View.VISIBLE);
      buoysLayout.setVisibility(View.INVISIBLE);
      todayDate = DateUtil2.getCurrentDate();
      String selectDate = getArguments().getString("date");
      if(selectDate == null || selectDate.isEmpty()){
          selectedDate = todayDate;
      } else {
          selectedDate = selectDate;
      }
      // The DAO is created only if none has been set, so an existing instance is reused.
      if(bpDataProvider == null){
          bpDataProvider = new BloodPressureDao(getActivity());
      }
      availableDates = bpDataProvider.getHasDataDates();
      showDate(selectedDate);
  }

    /**
     * Sets the fonts from FontManager on each bound view that has text.
     */
    private void applyTypefaces() {
        FontManager fm = FontManager.getInstance(getActivity());
        todayView.setTypeface(fm.getSourceHanRegular());
        dateView.setTypeface(fm.getSfUiTextMedium());
        turnLeftView.setTypeface(fm.getSfUiTextMedium());
        turnRightView.setTypeface(fm.getSfUiTextMedium());
        highLabel.setTypeface(fm.getSourceHanRegular());
        highValue.setTypeface(fm.getDinMedium());
        lowLabel.setTypeface(fm.getSourceHanRegular());
        lowValue.setTypeface(fm.getDinMedium());
        systolicLabel.setTypeface(fm.getSourceHanRegular());
        diastolicLabel.setTypeface(fm.getSourceHanRegular());
        maxBpValue.setTypeface(fm.getDinMedium());
        maxBpDesc.setTypeface(fm.getSourceHanRegular());
        maxBpDate.setTypeface(fm.getSourceHanRegular());
        minBpValue.setTypeface(fm.getDinMedium());
        minBpDesc.setTypeface(fm.getSourceHanRegular());
        minBpDate.setTypeface(fm.getSourceHanRegular());
        avgBpValue.setTypeface(fm.getDinMedium());
        avgBpDesc.setTypeface(fm.getSourceHanRegular());
        lastBp.setTypeface(fm.getDinMedium());
        lastBpDesc.setTypeface(fm.getSourceHanRegular());
        allBpButton.setTypeface(fm.getSourceHanRegular());
        weekLabel.setTypeface(fm.getSourceHanMedium());
        weekUnit.setTypeface(fm.getSourceHanRegular());
        weekNum.setTypeface(fm.getDinMedium());
        diLabel.setTypeface(fm.getSourceHanRegular());
        monthLabel.setTypeface(fm.getSourceHanMedium());
        monthNum.setTypeface(fm.getSfUiTextMedium());
    }

    /**
     * Reloads the day's records on every call, but reloads the week and month charts only when the
     * date leaves the loaded period. Moving between two days of the same week keeps the week chart
     * and fetches only the day; moving across a month boundary reloads the month and sets monthNum
     * to "year.month".
     */
    void showDate(String date) {
        if (date.equals(todayDate)) {
            // On today the back-to-today link is hidden and stepping forward is disabled, so the
            // user cannot move into the future.
            todayView.setVisibility(View.INVISIBLE);
            turnRightView.setEnabled(false);
        } else {
            todayView.setVisibility(View.VISIBLE);
            // Despite its name, today holds the selected date's millis; forward stepping is
            // allowed only when that is earlier than the real today.
            long today = DateUtil2.parseDateToMillis(date);
            long localToday = DateUtil2.parseDateToMillis(todayDate);
            if (today < localToday) {

                turnRightView.setEnabled(true);
            } else {
                turnRightView.setEnabled(false);
            }
        }
        dateView.setText(date);

        loadDayRecords(date);
        // First call: no week is loaded yet, so the week number label and chart are always filled.
        if (weekTimestamps == null) {
            int weekOfYear = DateUtil2.getWeekOfYear(date);
            weekNum.setText("" + weekOfYear);
            weekTimestamps = DateUtil2.getWeekDaysMillis(date);
            if (weekTimestamps != null && weekTimestamps.size() != 0) {
                Logger.info(logTag, "not null");
                weekDateStr = DateUtil2.formatDate(weekTimestamps.get(0));
                loadWeekRecords(weekTimestamps);
            } else {
                Logger.info(logTag, "is null");
                // No week days returned, so the chart is cleared with an empty label and zero
                // averages.
                weekView.setData(null, "", 0, 0);
            }
        } else {
            Long dateLong = DateUtil2.parseDateToMillis(date);
            // contains relies on Long.equals, so parseDateToMillis must return exactly the value
            // stored for that day in the week list, or the week reloads on every call.
            if (!weekTimestamps.contains(dateLong)) {
                int weekOfYear = DateUtil2.getWeekOfYear(date);
                weekNum.setText("" + weekOfYear);
                weekTimestamps = DateUtil2.getWeekDaysMillis(date);
                if (weekTimestamps != null && weekTimestamps.size() != 0) {
                    Logger.info(logTag, "not null");
                    weekDateStr = DateUtil2.formatDate(weekTimestamps.get(0));
                    loadWeekRecords(weekTimestamps);
                } else {
                    Logger.info(logTag, "is null");
                    weekView.setData(null, "", 0, 0);
                }
            }
        }
        if (monthTimestamps == null) {
            // Needs at least year and month parts; a date with no dash would fail on index 1.
            String[] date_str = date.split("-");
            String month = date_str[0] + "." + date_str[1];
            monthNum.setText(month);
            monthTimestamps = DateUtil2.getMonthDaysMillis(date);
            if (monthTimestamps != null && monthTimestamps.size() != 0) {

                monthDateStr = DateUtil2.formatDate(monthTimestamps.get(0));
                loadMonthRecords(monthTimestamps);
            } else {
                monthView.setData(null, "", 0, 0);
            }
        } else {
            Long dateLong = DateUtil2.parseDateToMillis(date);
            if (!monthTimestamps.contains(dateLong)) {
                String[] date_str = date.split("-");
                String month = date_str[0] + "." + date_str[1];
                monthNum.setText(month);
                monthTimestamps = DateUtil2.getMonthDaysMillis(date);
                if (monthTimestamps != null && monthTimestamps.size() != 0) {
                    monthDateStr = DateUtil2.formatDate(monthTimestamps.get(0));
                    loadMonthRecords(monthTimestamps);
                } else {
                    monthView.setData(null, "", 0, 0);
                }
            }
        }
    }

    private void bindListeners() {
        // Each listener receives this fragment so it can call back into the package-private fields
        // and methods.
        dateMoveView.setListener(new DatePickerListener(this));
        scrollView.setListener(new BpScrollListener(this));
        dateView.setOnClickListener(this);
        todayView.setOnClickListener(this);
        turnLeftView.setOnClickListener(this);
        turnRightView.setOnClickListener(this);
        allBpButton.setOnClickListener(this);
        touchView.setListener(new BpTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_bp:
                showBpListDialog();
                break;
            case R.id.tv_bp_date:
                String date = dateView.getText().toString();
                // An empty date label falls back to today so the picker always gets a parsable
                // date.
                if (date.isEmpty()) {
                    date = todayDate;
                }
                showDatePicker(date, availableDates);
                break;
            case R.id.tv_bp_today:
                // Skipped when already on today, avoiding a needless reload of the day data.
                if(!selectedDate.equals(todayDate)){
                    selectedDate = todayDate;

                    showDate(selectedDate);
                }
                break;
            case R.id.tv_bp_turn_left:
                String leftDate = DateUtil2.addDaysToString(selectedDate, -1);
                // An empty result from addDaysToString is treated as failure and leaves the
                // selected date unchanged.
                if (!leftDate.isEmpty()) {
                    selectedDate = leftDate;
                    showDate(selectedDate);
                }

                break;
            case R.id.tv_bp_turn_right:
                String rightDate = DateUtil2.addDaysToString(selectedDate, 1);
                if (!rightDate.isEmpty()) {
                    selectedDate = rightDate;
                    showDate(selectedDate);
                }

                break;
            default:
                break;
        }
    }

    /**
     * The first call builds the dialog, adapter and layout; later calls reuse them and only notify
     * the adapter, because refreshDayView updates bpList in place. In both paths the empty-state
     * text is shown exactly when the list has no items.
     */
    private void showBpListDialog() {
        if(listDialog == null){
            listDialog = new CustomDialog(getActivity());
            listRootView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bp_list, null);
            bpRecyclerView = (RecyclerView) listRootView.findViewById(R.id.rcv_bp_list);
            emptyText = (TextView) listRootView.findViewById(R.id.tv_bp_empty);
            emptyText.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
            listCloseView = listRootView.findViewById(R.id.view);
            listCloseView.setOnClickListener(new DismissClickListener(this));

            // Creating the list here means refreshDayView later clears and refills this instance
            // instead of making a new one the adapter would not see.
            if (bpList == null) {
                bpList = new ArrayList<BloodPressureBean>();
            }
            bpListAdapter = new BloodPressureAdapter(getActivity(), bpList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            bpRecyclerView.setLayoutManager(linearLayoutManager);
            bpRecyclerView.setAdapter(bpListAdapter);
            listDialog.setContentView(listRootView);
            if(bpList != null && bpList.size() > 0){
                emptyText.setVisibility(View.INVISIBLE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
            listDialog.show();
        }else {
            bpListAdapter.notifyDataSetChanged();
            if(bpList != null && bpList.size() > 0){
                emptyText.setVisibility(View.INVISIBLE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
            listDialog.show();
        }
    }

    /**
     * Converts the date to year, zero-based month and day, then fills and shows the calendar
     * dialog with the given dates marked as having data.
     */
    private void showDatePicker(String date,List<String> datas) {
        Long dateLong = DateUtil2.parseDateToMillis(date);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(dateLong);



        pickYear = calendar.get(Calendar.YEAR);
        pickMonth = calendar.get(Calendar.MONTH);
        pickDay = calendar.get(Calendar.DAY_OF_MONTH);

        // First call builds the dialog and wires its controls; later calls skip to refreshing the
        // month label, calendar position and marked dates.
        if(dateDialog == null){
            dateDialog = new CustomDialog(getActivity());
            dateDialogView  =  LayoutInflater.from(getActivity()).inflate(R.layout.view_date_dialog, null);
            dateDialogCloseView = dateDialogView.findViewById(R.id.view);
            dateDialogMoveView = (DateMoveView) dateDialogView.findViewById(R.id.dmv_date);
            toTodayButton = (Button) dateDialogView.findViewById(R.id.btn_to_today);
            toTodayButton.setTypeface(FontManager.getInstance(getActivity()).getSourceHanRegular());
            dialogDateText = (TextView) dateDialogView.findViewById(R.id.tv_date);
            dialogDateText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
            dialogTurnLeftText = (TextView) dateDialogView.findViewById(R.id.tv_turn_left);

            dialogTurnLeftText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
            dialogTurnRightText = (TextView) dateDialogView.findViewById(R.id.tv_turn_right);

            dialogTurnRightText.setTypeface(FontManager.getInstance(getActivity()).getSfUiTextMedium());
            calendarView = (CustomCalendarView) dateDialogView.findViewById(R.id.ccv_date);
            cancelButton = (Button) dateDialogView.findViewById(R.id.btn_cancel);
            cancelButton.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());
            sureButton = (Button) dateDialogView.findViewById(R.id.btn_sure);
            sureButton.setTypeface(FontManager.getInstance(getActivity()).getSourceHanMedium());

            dateDialogMoveView.setListener(new BpMonthPickerListener(this));
            calendarView.setListener(new BpCalendarDayListener(this));
            dateDialogCloseView.setOnClickListener(new BpDismissListener(this));
            toTodayButton.setOnClickListener( new ResetDateClickListener(this));
            dialogTurnLeftText.setOnClickListener(new PreviousMonthClickListener(this));
            dialogTurnRightText.setOnClickListener(new NextMonthClickListener(this));

            cancelButton.setOnClickListener(new HealthDialogDismissListener(this));
            sureButton.setOnClickListener(new BpDatePickConfirmListener(this));

            String dateStr;
            // pickMonth is zero-based, so above 8 means October to December, which need no leading
            // zero: 8 gives "-09", 9 gives "-10".
            if(pickMonth > 8){
                dateStr = pickYear+"-"+(pickMonth+1);
            } else {
                dateStr = pickYear+"-0"+(pickMonth+1);
            }

            dialogDateText.setText(dateStr);
            calendarView.setDate(pickYear,pickMonth,pickDay);
            calendarView.setHasData(datas);
            dateDialog.setContentView(dateDialogView);

            dateDialog.setCanceledOnTouchOutside(true);
            // Compares with a fresh current date rather than todayDate, so the back-to-today
            // button hides only when the opened date is the real today.
            if (date.equals(DateUtil2.getCurrentDate())) {
                toTodayButton.setVisibility(View.INVISIBLE);
            } else {
                toTodayButton.setVisibility(View.VISIBLE);
            }
            dateDialog.show();
        }else {
            String dateStr;
            if(pickMonth > 8){
                dateStr = pickYear+"-"+(pickMonth+1);
            } else {
                dateStr = pickYear+"-0"+(pickMonth+1);
            }

            dialogDateText.setText(dateStr);
            calendarView.setDate(pickYear,pickMonth,pickDay);
            calendarView.setHasData(datas);
            if (date.equals(DateUtil2.getCurrentDate())) {
                toTodayButton.setVisibility(View.INVISIBLE);
            } else {
                toTodayButton.setVisibility(View.VISIBLE);
            }
            dateDialog.show();
        }
    }



    /**
     * These toast helpers cast the host to HealthDataInfoActivity; any other host activity throws
     * a ClassCastException.
     */
    private void showShareSuccessToast() {
        ((HealthDataInfoActivity) getActivity())
                .showSuccessToast(getString(R.string.app_share_success));
    }

    private void showShareFailToast() {
        ((HealthDataInfoActivity) getActivity())
                .showInfoToast(getString(R.string.app_share_fail));
    }

    private void showShareCancelToast() {
        ((HealthDataInfoActivity) getActivity())
                .showInfoToast(getString(R.string.app_share_cancel));
    }

    /**
     * Writes a screenshot of the scroll view to a fixed file under external storage and shares it,
     * either through the system chooser or through UMeng for the given platform.
     */
    void shareBpImage(SHARE_MEDIA type, boolean isOther) {


        sharePath = Environment.getExternalStorageDirectory().getPath()
                + "/WoFit/share/" + "bpShare.png";
        File file = new File(Environment.getExternalStorageDirectory()
                .getPath() + "/WoFit/share/");
        // Creates the share folder on first use; mkdirs also creates missing parent folders.
        if (!file.exists()) {
            file.mkdirs();
        }

        File shareFile = new File(sharePath);
        // The old image is deleted and a new empty file created, so a failed capture cannot resend
        // the previous screenshot.
        if(shareFile.exists()){
            shareFile.delete();
        }
        try {
            shareFile.createNewFile();
            // A null return from the capture is treated as failure and shows the screenshot-failed
            // toast.
            if (ScreenshotUtils.captureScrollViewToFile(scrollView, sharePath) != null) {
                // isOther uses the system chooser with the file's Uri. Otherwise the UMeng ShareAction
                // reports back through this fragment's UMShareListener methods.
                if(isOther){
                    //系统分享
                    Intent shareIntent = new Intent();
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(getActivity(), "com.eltavel.fitup.fileprovider", shareFile);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(shareFile);
                    }
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.app_share_to)));
                } else {
                    ShareAction shareAction = new ShareAction(getActivity()).setPlatform(type)
                            .withMedia(new UMImage(getActivity(), new File(sharePath))).setCallback(this);
                    shareAction.share();
                }
            } else {
                ((HealthDataInfoActivity) getActivity())
                        .showInfoToast(getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            // Any failure to create the file or capture the screen ends in the same
            // screenshot-failed toast.
            e.printStackTrace();
            ((HealthDataInfoActivity) getActivity())
                    .showInfoToast(getString(R.string.app_screen_fail));
        }
   }

    /**
     * The dialog is created once and reused; choices made in it are handled by BpShareListener
     * with this fragment.
     */
    public void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity(), new BpShareListener(this));
            shareDialog.setCanceledOnTouchOutside(true);
        }
        shareDialog.show();
    }

    /**
     * Safe to call before the dialog has ever been shown.
     */
    final void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * Each call starts a new thread; synchronized covers only creating and starting it, so tasks
     * from quick successive date changes run at the same time.
     */
    synchronized void loadDayRecords(final String date) {
        Thread thread = new Thread(new BpDataLoadTask(this,date));
        thread.start();
    }


    /**
     * The week and month loaders follow the same pattern with their own task types and the
     * timestamp list passed in.
     */
    private synchronized void loadWeekRecords(final List<Long> weekTimestamps) {
        Thread thread = new Thread(new BpSumTask(this,weekTimestamps));
        thread.start();
    }

    private synchronized void loadMonthRecords(final List<Long> monthTimestamps) {
        Thread thread = new Thread(new BpWeekSumTask(this,monthTimestamps));
        thread.start();
    }

    /**
     * Fills the list, chart and summary labels from dayRecords, or resets them to zeros with a 180
     * scale when there are none. The maximum is the record with the highest systolic value, the
     * first one winning ties because of the strict comparison. The minimum is the record with the
     * lowest diastolic value, starting from the first record.
     */
    private void refreshDayView(){
        if(dayRecords == null || dayRecords.size() == 0){
            if(bpList == null){
                bpList = new ArrayList<>();
            } else {
                bpList.clear();
            }

            // 180 matches the scale the data path gives when the day's highest systolic value is
            // at most 169.
            leftView.setData(180);
            touchView.setData(null,180);

            maxBpValue.setText("0/0");
            maxBpDate.setText("00:00");
            minBpValue.setText("0/0");
            minBpDate.setText("00:00");
            avgBpValue.setText("0/0");
            lastBp.setText("0/0");

        } else {
            if(bpList == null){
                bpList = new ArrayList<>();
            } else {
                bpList.clear();
            }
            bpList.addAll(dayRecords);

            long maxHTime = 0;
            int maxH = 0;
            int maxHL = 0;

            long minHTime = 0;
            int minH = 0;
            int minHL = 0;

            int sumH = 0;
            int sumL = 0;

            // Null entries are skipped for the sums and extremes but still counted in the
            // average's divisor and can be the record read for the last reading.
            for(int i = 0; i < dayRecords.size(); i++){
                BloodPressureBean bean = dayRecords.get(i);
                if(bean != null){
                    int h = bean.getHighPressure();
                    int l = bean.getLowPressure();
                    sumH += h;
                    sumL += l;
                    if(h > maxH){
                        maxHTime = bean.getTime();
                        maxH = h;
                        maxHL = l;
                    }

                    if(i == 0){
                        minHTime = bean.getTime();
                        minH = h;
                        minHL = l;
                    } else if(l < minHL){
                        minHTime = bean.getTime();
                        minH = h;
                        minHL = l;
                    }
                }

            }
            // Chart ceiling: at least 160, rounded down to tens plus two steps of 10
            int viewMax = Math.max(160, maxH);
            viewMax = (viewMax / 10 + 2) * 10;

            leftView.setData(viewMax);
            touchView.setData(dayRecords,viewMax);

            maxBpValue.setText(""+maxH+"/"+maxHL);
            maxBpDate.setText(DateUtil2.formatHourMinute(maxHTime));
            minBpValue.setText(""+minH+"/"+minHL);
            minBpDate.setText(DateUtil2.formatHourMinute(minHTime));

            // Integer division truncates: systolic sums of 250 and diastolic sums of 161 over two
            // readings show "125/80".
            avgBpValue.setText(""+sumH / dayRecords.size() + "/"+ sumL / dayRecords.size());
            lastBp.setText(""+dayRecords.get(dayRecords.size() -1).getHighPressure()
                    +"/"+dayRecords.get(dayRecords.size() -1).getLowPressure());
        }


    }
  /**
   * Shows the week's averages and the truncated overall average; with no counted readings the
   * chart is emptied but keeps its week label.
   */
  private void refreshWeekView(){
    if(weekCount > 0){
      weekView.setData(weekAverages,weekDateStr,weekHighSum / weekCount,weekLowSum / weekCount);
    } else {
      weekView.setData(null,weekDateStr,0,0);
    }
  }

  /**
   * Unlike the week view, the empty case also clears the month label.
   */
  private void refreshMonthView(){
    if(monthCount > 0){
      monthView.setData(monthAverages,monthDateStr,monthHighSum / monthCount,monthLowSum / monthCount);
    } else {
      monthView.setData(null,"",0,0);
    }
  }



    /**
     * Nothing is shown when a share starts; only the outcome produces a toast.
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Outcomes are posted to the handler so the toast is shown on the thread the handler was
        // created on, the main thread.
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        handler.sendEmptyMessage(6);
    }

    // 1-3: day/week/month data ready, 4-6: share success/fail/cancel
    static class BpHandler extends Handler{
      private WeakReference<BloodPressureFragment> activityRef;

      public BpHandler(BloodPressureFragment activity){
        activityRef = new WeakReference<>(activity);
      }

      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A message arriving after the fragment has been collected is dropped.
        BloodPressureFragment activity = activityRef.get();
        if(activity != null){
          // Message codes outside 1 to 6 are ignored.
          switch (msg.what){
            case 1:
              activity.refreshDayView();
              break;
            case 2:
              activity.refreshWeekView();
              break;
            case 3:
              activity.refreshMonthView();
              break;
            case 4:
              activity.showShareSuccessToast();
              break;
            case 5:
              activity.showShareFailToast();
              break;
            case 6:
              activity.showShareCancelToast();
              break;


          }
        }

      }
    }

}
