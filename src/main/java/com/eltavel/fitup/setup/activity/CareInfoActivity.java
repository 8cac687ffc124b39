/*
 * Shows the health data of one followed user in day, week and month tabs, under a header with that
 * user's name and avatar, plus a month-calendar date picker dialog. onCreate reads the followee
 * from the intent, binds views, fills the header, creates the tab fragments and requests the
 * followee's device data, then attaches listeners, in that order because each step uses fields set
 * by the one before. The three fragments share one container and are switched by hiding and
 * showing them. The picker dialog is built on first use and reused. Separate listener and callback
 * objects hold this activity and reach its package-private fields and methods.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.DevFunBean;
import com.eltavel.fitup.band.bean.GetDataByDateBean;
import com.eltavel.fitup.band.bean.GetDayDataRequestBean;
import com.eltavel.fitup.band.bean.HealthDataFilter;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.setup.bean.CareUserInfo;
import com.eltavel.fitup.setup.bean.QueryMyCareBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.CustomCalendarView;
import com.eltavel.fitup.widget.CustomNestScrollView;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.RoundedImageView;

import java.util.Calendar;
import java.util.List;

/**
 * 我关注的人的健康信息显示页面
 */
public class CareInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab indices double as multipliers for the indicator position: translationX = tab ×
     * indicatorStep + indicatorOffset.
     */
    private final int DAY_TAB = 0;
    private final int WEEK_TAB = 1;
    private final int MONTH_TAB = 2;

    private ImageButton backButton;
    private TextView titleView;
    private ImageButton dateButton;

    private CoordinatorLayout rootLayout;
    ImageView avatarBgView;
    RoundedImageView avatarView;
    private TextView nameView;

    private RadioGroup careRadioGroup;
    private RadioButton dayRadio;
    private RadioButton weekRadio;
    private RadioButton monthRadio;
    private View indicatorView;
    /**
     * indicatorStep is the width of one tab (a third of the screen); indicatorOffset centres the
     * indicator inside that third. Both are set in initData.
     */
    private float indicatorStep = 0f;
    private int indicatorOffset = 0;

    private CustomNestScrollView scrollView;
    /**
     * Passed to every tab fragment as its "date" argument; initData sets it to the current date
     * from DateUtil2.
     */
    private String currentDate;
    QueryMyCareBean careInfo;

    String todayDate; //今天的日期
    String selectedDate; //用户在选择器中选中的日期

    /**
     * Kept so showTab can reuse fragments instead of adding new ones on every tab switch.
     */
    com.eltavel.fitup.setup.care.CareDayFragment dayFragment;
    com.eltavel.fitup.setup.care.WeekFragment weekFragment;
    com.eltavel.fitup.setup.care.MonthFragment monthFragment;

    private final String logTag = "CareInfoActivity";

    List<DevFunBean> devFuns;
    boolean selectedFlag;

    float defaultSize = 25.0f;

    //DATE PICKER

    int day, month, year; //用户在选择器中选中的年月日

    /**
     * Null until the first showDatePicker call; after that the same dialog and its views are
     * reused.
     */
    Dialog dateDialog = null; //日期选择器
    private DateMoveView dateMoveView;

    private View dialogContentView = null;
    private View dialogOverlayView = null;
    Button todayButton = null;
    TextView dateLabel = null;
    private TextView turnLeftView;
    private TextView turnRightView;
    CustomCalendarView calendarView = null;
    private Button cancelButton;
    private Button sureButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_info);

        readCareExtra();
        bindViews();
        initData();
        bindListeners();
    }

    private void readCareExtra() {
        Intent careIntent = getIntent();
        if (careIntent != null) {
            // Key "cared" holds a QueryMyCareBean; without it careInfo stays null and both the
            // header and the device request are skipped.
            careInfo = careIntent.getParcelableExtra("cared");
        }
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        dateButton = (ImageButton) findViewById(R.id.ib_date);
        rootLayout = (CoordinatorLayout) findViewById(R.id.cl_info);
        avatarBgView = (ImageView) findViewById(R.id.iv_avatar_bg);
        avatarView = (RoundedImageView) findViewById(R.id.riv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        careRadioGroup = (RadioGroup) findViewById(R.id.rg_care);
        dayRadio = (RadioButton) findViewById(R.id.rb_day);
        weekRadio = (RadioButton) findViewById(R.id.rb_week);
        monthRadio = (RadioButton) findViewById(R.id.rb_month);
        indicatorView = findViewById(R.id.view1);
        scrollView = (CustomNestScrollView) findViewById(R.id.sv_info);
    }

    /**
     * Besides the header, this builds and shows the tab fragments and starts the device data
     * request, so currentDate and careInfo must be set before showTab runs.
     */
    private void initData() {
        applyTypefaces();
        todayDate = DateUtil2.getCurrentDate();
        selectedDate = todayDate;

        //指示条在每个标签的三分之一宽度内居中
        indicatorOffset = (ScreenUtil.getScreenWidth(CareInfoActivity.this) / 3 - ScreenUtil.dp2px(CareInfoActivity.this, 20f)) / 2;
        // The screen width is an int, so the division truncates before widening to float: a 1080
        // px screen gives a step of 360, and with a 20 dp indicator at 60 px the offset is (360 −
        // 60) / 2 = 150, so the tabs sit at 150, 510 and 870.
        indicatorStep = ScreenUtil.getScreenWidth(CareInfoActivity.this) / 3;

        currentDate = DateUtil2.getCurrentDate();

        if (careInfo != null) {
            CareUserInfo careUserInfo = careInfo.getFollowee();

            if (careUserInfo != null) {
                String myName = careUserInfo.getName();
                // Title is the followee's name followed by the app_home_page string.
                titleView.setText(myName + getString(R.string.app_home_page));
                String avatarUrl = careUserInfo.getProfilePhoto();
                // A null or empty URL falls back to the default avatar icon; otherwise the image
                // is loaded into AvatarTarget, which receives it when loading finishes.
                if (avatarUrl != null && (!avatarUrl.isEmpty())) {
                    ImageLoader.loadAvatarToTarget(CareInfoActivity.this, careUserInfo.getProfilePhoto(), new AvatarTarget(CareInfoActivity.this));
                } else {
                    avatarView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_user_avatar));
                }
                nameView.setText(careUserInfo.getName());
            }
        }

        // Creates all three fragments at once, each with the same arguments, and shows the day
        // tab.
        showTab(0);

        //加载关注对象的设备数据
        MyApplication app = (MyApplication) getApplication();
        UserInfoResultBean uirb = app.getUirb();

        // The request needs the signed-in user's session ID and the followee's user ID; if either
        // object is missing, no request is sent.
        if (uirb != null && careInfo != null) {
            CareUserInfo careUserInfo = careInfo.getFollowee();
            if (careUserInfo != null) {
                GetDataByDateBean gdbd = new GetDataByDateBean();
                gdbd.setSessionID(uirb.getSessionID());
                gdbd.setUserID(careUserInfo.getUserID());

                HealthDataFilter filter = new HealthDataFilter();
                // Restricts the date query to records of data type "DEVICE".
                filter.setDataType("DEVICE");

                gdbd.setFilter(filter);

                requestDeviceData(gdbd);
            }
        }
    }

    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(CareInfoActivity.this).getTitleTypeface());
        nameView.setTypeface(FontManager.getInstance(CareInfoActivity.this).getContentTypeface());
        dayRadio.setTypeface(FontManager.getInstance(CareInfoActivity.this).getContentTypeface());
        weekRadio.setTypeface(FontManager.getInstance(CareInfoActivity.this).getContentTypeface());
        monthRadio.setTypeface(FontManager.getInstance(CareInfoActivity.this).getContentTypeface());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);

        scrollView.setListener(new NestScrollListener(CareInfoActivity.this));
        dayRadio.setOnClickListener(this);
        weekRadio.setOnClickListener(this);
        monthRadio.setOnClickListener(this);
    }

    /**
     * Looks up or creates the three fragments, hides them all, shows the one for tab and moves the
     * indicator, all in one transaction. Arguments are set only when a fragment is created, so a
     * later change to currentDate does not reach fragments that already exist.
     */
    private void showTab(int tab) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();

            //设置传送给fragment的参数
            Bundle args = new Bundle();
            args.putString("date", currentDate);
            if (careInfo != null) {
                CareUserInfo careUserInfo = careInfo.getFollowee();
                if (careUserInfo != null) {
                    args.putString("userID", careUserInfo.getUserID());
                }
            }

            if (dayFragment == null) {
                // Looking up by tag first picks up fragments the FragmentManager already holds,
                // such as those restored after the activity is recreated, so they are not added
                // twice.
                dayFragment = (com.eltavel.fitup.setup.care.CareDayFragment) fm.findFragmentByTag("care_day");
            }
            if (weekFragment == null) {
                weekFragment = (com.eltavel.fitup.setup.care.WeekFragment) fm.findFragmentByTag("care_week");
            }
            if (monthFragment == null) {
                monthFragment = (com.eltavel.fitup.setup.care.MonthFragment) fm.findFragmentByTag("care_month");
            }
            if (dayFragment == null) {
                dayFragment = new com.eltavel.fitup.setup.care.CareDayFragment();
                dayFragment.setArguments(args);
                ft.add(R.id.rl_content, dayFragment, "care_day");
            }
            if (weekFragment == null) {
                weekFragment = new com.eltavel.fitup.setup.care.WeekFragment();
                weekFragment.setArguments(args);
                ft.add(R.id.rl_content, weekFragment, "care_week");
            }
            if (monthFragment == null) {
                monthFragment = new com.eltavel.fitup.setup.care.MonthFragment();
                monthFragment.setArguments(args);
                ft.add(R.id.rl_content, monthFragment, "care_month");
            }
            // Runs after the adds so that newly added fragments are hidden too; then only the
            // selected one is shown. A tab value other than 0, 1 or 2 leaves every fragment hidden
            // and the indicator where it was.
            hideFragments(ft);
            if (tab == DAY_TAB) {
                ft.show(dayFragment);
                indicatorView.setTranslationX(tab * indicatorStep + indicatorOffset);
            } else if (tab == WEEK_TAB) {
                ft.show(weekFragment);
                indicatorView.setTranslationX(tab * indicatorStep + indicatorOffset);
            } else if (tab == MONTH_TAB) {
                ft.show(monthFragment);
                indicatorView.setTranslationX(tab * indicatorStep + indicatorOffset);
            }
            // commit schedules the transaction; the fragments change state on a later main-thread
            // pass, not before this method returns.
            ft.commit();
        }
    }

    private void hideFragments(FragmentTransaction ft) {
        if (dayFragment != null) {
            ft.hide(dayFragment);
        }
        if (weekFragment != null) {
            ft.hide(weekFragment);
        }
        if (monthFragment != null) {
            ft.hide(monthFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.ib_date: //选择日期
                // selectedDate is package-private and may be reset from outside, so a null or
                // empty value falls back to today before the picker opens.
                if (selectedDate == null || selectedDate.isEmpty()) {
                    selectedDate = todayDate;
                }
                showDatePicker(selectedDate);
                break;

            case R.id.rb_day:
                showTab(DAY_TAB);
                break;

            case R.id.rb_week:
                showTab(WEEK_TAB);
                break;

            case R.id.rb_month:
                showTab(MONTH_TAB);
                break;

            default:
                break;
        }
    }

    /**
     * Positions the picker on the given date. The date must be in a form DateUtil2.parseDateToMillis
     * accepts.
     */
    private void showDatePicker(String date) {
        // Converts the date string to a Calendar to get the year, zero-based month and day that
        // the label and calendar view need.
        Long timestamp = DateUtil2.parseDateToMillis(date);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);

        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is 0; the label adds 1 and calendarView.setDate
        // receives the raw value.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The first call inflates the dialog layout, applies fonts and wires every listener; later
        // calls only refresh the label, calendar and Today button before showing the dialog.
        if (dateDialog == null) {
            dateDialog = new com.eltavel.fitup.widget.CustomDialog(CareInfoActivity.this);

            dialogContentView = LayoutInflater.from(CareInfoActivity.this).inflate(R.layout.view_date_dialog, null);
            dialogOverlayView = dialogContentView.findViewById(R.id.view);
            dateMoveView = (DateMoveView) dialogContentView.findViewById(R.id.dmv_date);
            todayButton = (Button) dialogContentView.findViewById(R.id.btn_to_today);
            todayButton.setTypeface(FontManager.getInstance(CareInfoActivity.this).getContentTypeface());
            dateLabel = (TextView) dialogContentView.findViewById(R.id.tv_date);
            dateLabel.setTypeface(FontManager.getInstance(CareInfoActivity.this).getDateTypeface());
            turnLeftView = (TextView) dialogContentView.findViewById(R.id.tv_turn_left);
            turnLeftView.setTypeface(FontManager.getInstance(CareInfoActivity.this).getDateTypeface());
            turnRightView = (TextView) dialogContentView.findViewById(R.id.tv_turn_right);
            turnRightView.setTypeface(FontManager.getInstance(CareInfoActivity.this).getDateTypeface());
            calendarView = (CustomCalendarView) dialogContentView.findViewById(R.id.ccv_date);
            cancelButton = (Button) dialogContentView.findViewById(R.id.btn_cancel);
            cancelButton.setTypeface(FontManager.getInstance(CareInfoActivity.this).getTitleTypeface());
            sureButton = (Button) dialogContentView.findViewById(R.id.btn_sure);
            sureButton.setTypeface(FontManager.getInstance(CareInfoActivity.this).getTitleTypeface());

            // Each listener receives this activity and works through its package-private fields
            // such as year, month, day, calendarView and dateLabel.
            dateMoveView.setListener(new CalendarNavListener(CareInfoActivity.this));
            calendarView.setListener(new CalendarDateListener(CareInfoActivity.this));
            dialogOverlayView.setOnClickListener(new DialogDismissListener(CareInfoActivity.this));
            todayButton.setOnClickListener(new CareInfoDateClickListener(CareInfoActivity.this));
            turnLeftView.setOnClickListener(new CareInfoPrevMonthListener(CareInfoActivity.this));
            turnRightView.setOnClickListener(new CareInfoNextMonthListener(CareInfoActivity.this));
            cancelButton.setOnClickListener(new CareInfoDismissListener(CareInfoActivity.this));
            sureButton.setOnClickListener(new DatePickerConfirmListener(CareInfoActivity.this));

            String strLabel;
            // Pads the month to two digits: month 8 gives "-09", month 9 gives "-10".
            if (month > 8) {
                strLabel = year + "-" + (month + 1);
            } else {
                strLabel = year + "-" + "0" + (month + 1);
            }
            dateLabel.setText(strLabel);
            calendarView.setDate(year, month, day);

            dateDialog.setContentView(dialogContentView);
            // Touching outside the dialog cancels it.
            dateDialog.setCanceledOnTouchOutside(true);

            // The Today button is hidden when the picker opens on today's date. This is a string
            // comparison, so both values must come from DateUtil2 in the same format.
            if (date.equals(DateUtil2.getCurrentDate())) {
                todayButton.setVisibility(View.INVISIBLE);
            } else {
                todayButton.setVisibility(View.VISIBLE);
            }
            dateDialog.show();
        } else {
            // Same label rule as the first-open branch: a zero-padded "year-month" text.
            String strLabel;
            if (month > 8) {
                strLabel = year + "-" + (month + 1);
            } else {
                strLabel = year + "-" + "0" + (month + 1);
            }
            dateLabel.setText(strLabel);
            calendarView.setDate(year, month, day);

            // Same Today-button rule as on first open, checked again on each showing because the
            // date may differ.
            if (date.equals(DateUtil2.getCurrentDate())) {
                todayButton.setVisibility(View.INVISIBLE);
            } else {
                todayButton.setVisibility(View.VISIBLE);
            }
            dateDialog.show();
        }
    }

    /**
     * The callback also receives the request object along with this activity.
     */
    void requestDeviceData(GetDataByDateBean getDataByDate) {
        FitupHttpUtil instance = FitupHttpUtil.getInstance((MyApplication) getApplication());
        instance.getDataByDate(getDataByDate, new DeviceDataCallback(CareInfoActivity.this, getDataByDate));
    }

    /**
     * The response to the day-data request is handled by DayDataCallback, which receives this
     * activity.
     */
    void requestDayData(GetDayDataRequestBean getDayData) {
        FitupHttpUtil instance = FitupHttpUtil.getInstance((MyApplication) getApplication());
        instance.getDayData(getDayData, new DayDataCallback(CareInfoActivity.this));
    }
}
