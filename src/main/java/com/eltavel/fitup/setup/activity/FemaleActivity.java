/*
 * Shows a female-cycle status screen and can send the same settings to a connected device. Each
 * resume reloads the stored FemaleSetting from FemaleSettingDao and works out today's phase from
 * it. Types 1, 2 and 4 use the last period date, the cycle interval and the period length; type 3
 * uses the last period and due dates. The header, status texts and FemaleCalendarView are filled
 * from that result. The arrow views move the shared year and month fields, and a lazily built
 * dialog with year, month and day pickers is opened from the last-period row. syncSettingToDevice
 * and setNoneStateToDevice turn a setting into a WomenSetting and write it through
 * VPOperateManager, and onResponse logs the write status.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.bean.FemaleSetting;
import com.eltavel.fitup.setup.dao.FemaleSettingDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.FemaleCalendarView;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.WomenSetting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the click listener for the header, navigation and last-period views. It is also passed
 * as the IBleWriteResponse with each settings write, so write status codes arrive in onResponse.
 */
public class FemaleActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {


    /**
     * Created on the first refresh if still null and reused afterwards; its get() result decides
     * every branch of refresh.
     */
    FemaleSettingDao settingManager;
    private ImageButton backButton;
    private TextView titleView;
    private ImageButton modifyButton;
    ImageView backgroundImage;
    RelativeLayout noRecordLayout;
    ImageView statusImage;
    RelativeLayout recordLayout;
    TextView recordValueView;
    TextView statusDescView;
    Button todayButton;
    private TextView yearMonthView;
    private TextView turnLeftView;
    private TextView turnRightView;
    private FemaleCalendarView calendarView;
    private RadioButton menstrualPeriodRadio;
    private RadioButton predictionRadio;
    private RadioButton safePeriodRadio;
    private RadioButton ovulationPeriodRadio;
    private RadioButton ovulationDayRadio;
    LinearLayout operableLayout;
    private Switch bandReminderSwitch;
    private TextView bandRemindView;
    private LinearLayout beginLayout;
    Switch menstrualBeginSwitch;
    TextView menstrualBeginView;
    private RelativeLayout lastMenstrualLayout;
    TextView lastMenstrualDateView;
    private TextView lastMenstrualLabel;
    RelativeLayout notOperableLayout;
    TextView notOperableText;
    private Button toTodayButton;

    @SuppressWarnings("FieldCanBeLocal")
    private Dialog datePickerDialog;
    private Button cancelButton;
    private Button sureButton;
    private SlidePickerView yearPicker;
    private SlidePickerView monthPicker;
    private final String TAG = "FemaleActivity";
    private View dismissArea;
    /**
     * Last "year-MM" label shown above the calendar; every path that moves the calendar rebuilds
     * it before setting the text.
     */
    private String yearMonthText = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_female);
        bindViews();
        setupViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Current date string from DateUtil2, taken again by refresh and the back-to-today button; the
     * today button reuses whatever value is stored here.
     */
    private String todayDate;
    FemaleSetting setting;
    /**
     * year, month and day hold the month shown in the calendar. month is zero-based as in Calendar
     * (0 is January, 11 is December), and the arrow handlers roll it across year boundaries.
     */
    int year;
    int month;
    int day;
    String pendingDate;
    boolean beginFlag;
    @SuppressWarnings("FieldCanBeLocal")
    private View pickerView;
    /**
     * Start values for the date picker, copied from the showDatePicker arguments whenever those
     * are not empty.
     */
    String selectedYear;
    String selectedMonth;
    SlidePickerView dayPicker;
    String selectedDay;
    String lastPicked;

    /**
     * Redraws the whole screen for today. It resets the calendar to the current month, loads the
     * stored setting and picks a background, texts and layouts by setting type. The cycle position
     * is the day count since the last period taken modulo the interval. With no setting, the
     * no-record state is shown.
     */
    final void refresh() {
        operableLayout.setVisibility(View.VISIBLE);
        notOperableLayout.setVisibility(View.INVISIBLE);

        todayDate = DateUtil2.getCurrentDate();
        Calendar c1 = Calendar.getInstance();
        // clear() drops the field values getInstance filled in, so only the parsed millis decide
        // year, month and day.
        c1.clear();
        c1.setTimeInMillis(DateUtil2.parseDateToMillis(todayDate));
        year = c1.get(Calendar.YEAR);
        month = c1.get(Calendar.MONTH);
        day = c1.get(Calendar.DATE);

        yearMonthText = "";
        // month is zero-based, so month > 8 means the shown number has two digits. Month index 2
        // gives a label ending in -03, and index 10 gives one ending in -11.
        if (month > 8) {
            yearMonthText = year + "-" + (month + 1);
        } else {
            yearMonthText = year + "-0" + (month + 1);
        }
        yearMonthView.setText(yearMonthText);
        calendarView.setDate(year, month, day);
        todayButton.setVisibility(View.INVISIBLE);

        // Lazy creation means the DAO exists before get(), even on the first resume.
        if (settingManager == null) {
            settingManager = new FemaleSettingDao(this);
        }
        setting = settingManager.get();
        // Only types 1 to 4 set a title. Type 3 hides the begin row and does not fill the
        // last-period date; the other three show both.
        if (setting != null) {
            if (setting.getType() == 1) {
                titleView.setText(R.string.app_menstrual);
                beginLayout.setVisibility(View.VISIBLE);
                lastMenstrualDateView.setText(setting.getLastDay());
            } else if (setting.getType() == 2) {
                titleView.setText(R.string.app_prepare_pregnant);
                beginLayout.setVisibility(View.VISIBLE);
                lastMenstrualDateView.setText(setting.getLastDay());
            } else if (setting.getType() == 3) {
                titleView.setText(R.string.app_pregnant);
                beginLayout.setVisibility(View.GONE);
            } else if (setting.getType() == 4) {
                titleView.setText(R.string.app_nurse);
                beginLayout.setVisibility(View.VISIBLE);
                lastMenstrualDateView.setText(setting.getLastDay());
            }
            calendarView.setSetting(setting);
            long today = DateUtil2.parseDateToMillis(todayDate);
            // Type 2 shows a percentage in the record area for each phase; types 1 and 4 fall to
            // the last branch, which shows a day number only during the period.
            if (setting.getType() == 2) {
                long lastMenstrualDate = DateUtil2.parseDateToMillis(setting.getLastDay());
                if (today >= lastMenstrualDate) {
                    noRecordLayout.setVisibility(View.INVISIBLE);
                    recordLayout.setVisibility(View.VISIBLE);

                    // Whole days since the last period; integer division drops any partial day.
                    // The divisor is 86,400,000 and fits in an int.
                    int days = (int) ((today - lastMenstrualDate) / (1000 * 60 * 60 * 24));
                    // Position in the current cycle, from 0 to interval - 1. getInterval() must be
                    // non-zero or the modulo throws ArithmeticException. With interval 28 and 30
                    // days elapsed, index is 2.
                    int index = days % setting.getInterval();
                    // The first getLengh() cycle days count as the period. With length 5, index 2
                    // is shown as day 3.
                    if (index < setting.getLengh()) {
                        backgroundImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.women_menstruation_only_bg));
                        recordValueView.setText("10%");
                        statusDescView.setText(getString(R.string.app_menstrual_period) + " " + getString(R.string.app_di_day) + (index + 1) + getString(R.string.app_day_unit_female));
                    } else if (index >= setting.getInterval() - 19 && index <= setting.getInterval() - 10) {
                        // ovulation window: days (interval - 19) .. (interval - 10) of the cycle
                        backgroundImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.women_ovulation_bg));
                        // With interval 28 the window is index 9 to 18, and index 14 counts as the
                        // ovulation day itself.
                        if (index == setting.getInterval() - 14) {
                            recordValueView.setText("90%");
                            statusDescView.setText(getString(R.string.app_ovulation_day));
                        } else {
                            // Day number inside the window, from 1 to 10. With interval 28, index
                            // 12 gives ovulation_day 4 and the text "65%".
                            int ovulation_day = index - (setting.getInterval() - 19) + 1;
                            if (ovulation_day == 1) {
                                recordValueView.setText("35%");
                            } else if (ovulation_day == 2) {
                                recordValueView.setText("40%");
                            } else if (ovulation_day == 3) {
                                recordValueView.setText("55%");
                            } else if (ovulation_day == 4) {
                                recordValueView.setText("65%");
                            } else if (ovulation_day == 5) {
                                recordValueView.setText("80%");
                            } else if (ovulation_day == 6) {
                                recordValueView.setText("90%");
                            } else if (ovulation_day == 7) {
                                recordValueView.setText("80%");
                            } else if (ovulation_day == 8) {
                                recordValueView.setText("75%");
                            } else if (ovulation_day == 9) {
                                recordValueView.setText("65%");
                            } else if (ovulation_day == 10) {
                                recordValueView.setText("50%");
                            }
                            statusDescView.setText(getString(R.string.app_ovulation_period) + " " + getString(R.string.app_di_day) + ovulation_day + getString(R.string.app_day_unit_female));
                        }
                    } else {
                        // Any index outside both the period and the window is shown as the safe
                        // period.
                        backgroundImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.women_safety_bg));
                        recordValueView.setText("15%");
                        statusDescView.setText(getString(R.string.app_safe_period));
                    }
                } else {
                    // A last period date later than today leaves nothing to count, so the
                    // no-record state is used.
                    backgroundImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.women_none_bg));
                    noRecordLayout.setVisibility(View.VISIBLE);
                    statusImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_women_none));
                    recordLayout.setVisibility(View.INVISIBLE);
                    statusDescView.setText(getString(R.string.app_no_recorder));
                }
            } else if (setting.getType() == 3) {
                // Type 3 shows a pregnancy week, but only while today lies between the last period
                // date and the due date, both ends included.
                long due = DateUtil2.parseDateToMillis(setting.getDueDate());
                long lastMenstrualDate = DateUtil2.parseDateToMillis(setting.getLastDay());
                if (today >= lastMenstrualDate && today <= due) {
                    backgroundImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.women_safety_bg));
                    noRecordLayout.setVisibility(View.INVISIBLE);
                    recordLayout.setVisibility(View.VISIBLE);
                    int days = (int) ((today - lastMenstrualDate) / (1000 * 60 * 60 * 24));
                    // Weeks are rounded up. 15 days give 2 full weeks with 1 left over, so week 3;
                    // exactly 14 days give week 2, and 0 days give week 0.
                    int week = days / 7;
                    if (days % 7 > 0) {
                        week += 1;
                    }
                    recordValueView.setText("" + week);
                    statusDescView.setText(getString(R.string.app_pregnal) + " " + getString(R.string.app_di_week) + week + getString(R.string.app_week));
                } else {
                    backgroundImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.women_none_bg));
                    noRecordLayout.setVisibility(View.VISIBLE);
                    statusImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_women_none));
                    recordLayout.setVisibility(View.INVISIBLE);
                    statusDescView.setText(getString(R.string.app_no_recorder));
                }
            } else {
                // Handles types 1 and 4, and any type not matched above. It uses the same cycle
                // arithmetic as type 2, but puts a day number in the record area instead of a
                // percentage.
                long lastMenstrualDate = DateUtil2.parseDateToMillis(setting.getLastDay());
                if (today >= lastMenstrualDate) {
                    int days = (int) ((today - lastMenstrualDate) / (1000 * 60 * 60 * 24));
                    int index = days % setting.getInterval();
                    // The period phase is the only one here that shows the record area, with the
                    // 1-based period day as its value.
                    if (index < setting.getLengh()) {
                        backgroundImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.women_menstruation_only_bg));
                        noRecordLayout.setVisibility(View.INVISIBLE);
                        recordLayout.setVisibility(View.VISIBLE);
                        statusDescView.setText(getString(R.string.app_menstrual_des) + " " + getString(R.string.app_di_day) + (index + 1) + getString(R.string.app_day));
                        recordValueView.setText((index + 1) + "");
                    } else if (index >= setting.getInterval() - 19 && index <= setting.getInterval() - 10) {
                        // Ovulation phases show an icon in the no-record area instead of a value.
                        // The ovulation day gets its own icon and text.
                        backgroundImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.women_ovulation_bg));
                        noRecordLayout.setVisibility(View.VISIBLE);
                        recordLayout.setVisibility(View.INVISIBLE);
                        if (index == setting.getInterval() - 14) {
                            statusImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_women_ovulation_day));
                            statusDescView.setText(getString(R.string.app_ovulation_day));
                        } else {
                            statusImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_women_ovulation));
                            statusDescView.setText(getString(R.string.app_ovulation_period) + " " + getString(R.string.app_di_day) + (index - (setting.getInterval() - 19) + 1) + getString(R.string.app_day));
                        }
                    } else {
                        backgroundImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.women_safety_bg));
                        statusImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_women_safety));
                        noRecordLayout.setVisibility(View.VISIBLE);
                        recordLayout.setVisibility(View.INVISIBLE);
                        // Clears any day number left from an earlier refresh, since the record
                        // area is hidden in this phase.
                        recordValueView.setText("");
                        statusDescView.setText(getString(R.string.app_safe_period));
                    }
                } else {
                    backgroundImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.women_none_bg));
                    noRecordLayout.setVisibility(View.VISIBLE);
                    statusImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_women_none));
                    recordLayout.setVisibility(View.INVISIBLE);
                    statusDescView.setText(getString(R.string.app_no_recorder));
                }
            }


        } else {
            // With no stored setting the begin row is hidden, and the screen shows the no-record
            // icon and text.
            beginLayout.setVisibility(View.GONE);
            backgroundImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.women_none_bg));
            noRecordLayout.setVisibility(View.VISIBLE);
            statusImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_women_none));
            recordLayout.setVisibility(View.INVISIBLE);
            statusDescView.setText(getString(R.string.app_no_recorder));
        }
    }

    /**
     * Each cast must match the view type in activity_female, or a ClassCastException is thrown
     * here.
     */
    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        modifyButton = (ImageButton) findViewById(R.id.ib_modify);
        backgroundImage = (ImageView) findViewById(R.id.iv_female_bg);
        noRecordLayout = (RelativeLayout) findViewById(R.id.rl_no_recorder);
        statusImage = (ImageView) findViewById(R.id.iv_female_status);
        recordLayout = (RelativeLayout) findViewById(R.id.rl_recorder);
        recordValueView = (TextView) findViewById(R.id.tv_recoder_value);
        statusDescView = (TextView) findViewById(R.id.tv_status_des);
        todayButton = (Button) findViewById(R.id.btn_today);
        yearMonthView = (TextView) findViewById(R.id.tv_year_month);
        turnLeftView = (TextView) findViewById(R.id.tv_turn_left);
        turnRightView = (TextView) findViewById(R.id.tv_turn_right);
        calendarView = (FemaleCalendarView) findViewById(R.id.fcv_date);
        menstrualPeriodRadio = (RadioButton) findViewById(R.id.rb_menstrual_period);
        predictionRadio = (RadioButton) findViewById(R.id.rb_prediction_menstrual_period);
        safePeriodRadio = (RadioButton) findViewById(R.id.rb_safe_period);
        ovulationPeriodRadio = (RadioButton) findViewById(R.id.rb_ovulation_period);
        ovulationDayRadio = (RadioButton) findViewById(R.id.rb_ovulation_day);

        operableLayout = (LinearLayout) findViewById(R.id.ll_operable);
        bandReminderSwitch = (Switch) findViewById(R.id.sb_band_reminder);
        bandRemindView = (TextView) findViewById(R.id.tv_band_remind);
        beginLayout = (LinearLayout) findViewById(R.id.ll_begin);
        menstrualBeginSwitch = (Switch) findViewById(R.id.sb_menstrual_begin);
        menstrualBeginView = (TextView) findViewById(R.id.tv_menstrual_begin);
        lastMenstrualLayout = (RelativeLayout) findViewById(R.id.rl_last_menstrual);
        lastMenstrualDateView = (TextView) findViewById(R.id.tv_last_menstrual_date);
        lastMenstrualLabel = (TextView) findViewById(R.id.tv_last_menstrual);

        notOperableLayout = (RelativeLayout) findViewById(R.id.rl_not_operable);
        notOperableText = (TextView) findViewById(R.id.tv_not_operable);
        toTodayButton = (Button) findViewById(R.id.btn_to_today);
    }

    private void setupViews() {
        applyTypefaces();
        // The reminder switch starts from the value stored in PrefsUtils. It is set before
        // bindListeners runs, so no change listener fires for it.
        if (PrefsUtils.isFemaleBandNotify(getApplicationContext())) {
            bandReminderSwitch.setChecked(true);
        } else {
            bandReminderSwitch.setChecked(false);
        }
    }

    /**
     * Takes each typeface from FontManager.getInstance(this), one lookup per view.
     */
    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

        recordValueView.setTypeface(FontManager.getInstance(this).getDinMedium());
        statusDescView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());

        todayButton.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        yearMonthView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        turnLeftView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        turnRightView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());

        menstrualPeriodRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        predictionRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        safePeriodRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        ovulationPeriodRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        ovulationDayRadio.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        bandRemindView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        menstrualBeginView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        lastMenstrualDateView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        lastMenstrualLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        notOperableText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        toTodayButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    /**
     * The calendar, reminder switch and begin switch get separate listener objects built around
     * this activity; the other views route to onClick.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        todayButton.setOnClickListener(this);
        turnLeftView.setOnClickListener(this);
        turnRightView.setOnClickListener(this);
        calendarView.setListener(new FemaleCalendarSelectListener(this));

        bandReminderSwitch.setOnCheckedChangeListener(new CycleReminderSwitchListener(this));
        bindMenstrualSwitchListener();
        lastMenstrualLayout.setOnClickListener(this);
        toTodayButton.setOnClickListener(this);
    }

    /**
     * setOnCheckedChangeListener replaces any earlier listener, so each call leaves exactly one
     * CycleModeSwitchListener on the begin switch.
     */
    final void bindMenstrualSwitchListener() {
        menstrualBeginSwitch.setOnCheckedChangeListener(new CycleModeSwitchListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Takes the current date again, shows the operable layout and moves the calendar back
            // to today's month. This makes it the only button that also updates todayDate.
            case R.id.btn_to_today: {
                operableLayout.setVisibility(View.VISIBLE);
                notOperableLayout.setVisibility(View.INVISIBLE);

                todayDate = DateUtil2.getCurrentDate();
                Calendar c1 = Calendar.getInstance();
                c1.clear();
                c1.setTimeInMillis(DateUtil2.parseDateToMillis(todayDate));
                year = c1.get(Calendar.YEAR);
                month = c1.get(Calendar.MONTH);
                day = c1.get(Calendar.DATE);

                yearMonthText = "";
                if (month > 8) {
                    yearMonthText = year + "-" + (month + 1);
                } else {
                    yearMonthText = year + "-0" + (month + 1);
                }
                yearMonthView.setText(yearMonthText);
                calendarView.setDate(year, month, day);

                todayButton.setVisibility(View.INVISIBLE);
            }
            break;
            // Uses the todayDate stored by the last refresh or back-to-today press, not a fresh
            // date.
            case R.id.btn_today: {
                Calendar c1 = Calendar.getInstance();
                c1.clear();
                c1.setTimeInMillis(DateUtil2.parseDateToMillis(todayDate));
                year = c1.get(Calendar.YEAR);
                month = c1.get(Calendar.MONTH);
                day = c1.get(Calendar.DATE);

                yearMonthText = "";
                if (month > 8) {
                    yearMonthText = year + "-" + (month + 1);
                } else {
                    yearMonthText = year + "-0" + (month + 1);
                }
                yearMonthView.setText(yearMonthText);
                calendarView.setDate(year, month, day);

                todayButton.setVisibility(View.INVISIBLE);
            }
            break;
            case R.id.ib_back:
                finish();
                break;
            // Opens FemaleSettingActivity; onResume then calls refresh on return, so any changed
            // setting is redrawn.
            case R.id.ib_modify:
                Intent intent = new Intent();
                intent.setClass(this, FemaleSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_last_menstrual:
                // The shown last-period text must be in year-month-day form split by "-". With
                // fewer than three parts, sps[2] throws ArrayIndexOutOfBoundsException. Empty text
                // falls back to today's date.
                String lastDay = lastMenstrualDateView.getText().toString().trim();
                if (lastDay.isEmpty()) {
                    lastDay = DateUtil2.getCurrentDate();
                }
                String[] sps = lastDay.split("-");
                showDatePicker(sps[0], sps[1], sps[2]);
                break;
            case R.id.tv_turn_left:
                // January (0) steps back to December (11) of the previous year; other months just
                // decrease by one.
                if (month == 0) {
                    year = year - 1;
                    month = 11;
                } else {
                    month = month - 1;
                }
                yearMonthText = "";
                if (month > 8) {
                    yearMonthText = year + "-" + (month + 1);
                } else {
                    yearMonthText = year + "-0" + (month + 1);
                }
                yearMonthView.setText(yearMonthText);
                // Passes -1 as the day instead of a real day number, unlike the today paths.
                calendarView.setDate(year, month, -1);

                // After any arrow move, the today button is shown so the user can jump back.
                todayButton.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_turn_right:
                // December (11) rolls over to January (0) of the next year.
                if (month == 11) {
                    year = year + 1;
                    month = 0;
                } else {
                    month = month + 1;
                }

                yearMonthText = "";
                if (month > 8) {
                    yearMonthText = year + "-" + (month + 1);
                } else {
                    yearMonthText = year + "-0" + (month + 1);
                }
                yearMonthView.setText(yearMonthText);
                calendarView.setDate(year, month, -1);

                todayButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(int i) {
        // Receives the status code of each write made with this activity as the IBleWriteResponse;
        // it only logs it.
        Logger.log(TAG, "write status=" + i);
    }

    /**
     * Converts the stored setting into a WomenSetting and writes it through VPOperateManager. Date
     * strings must be in year-month-day form, or parseInt and the array index throw. For a type
     * outside 1 to 4, womenSetting stays null when it is passed on.
     */
    final void syncSettingToDevice(FemaleSetting setting) {
        WomenSetting womenSetting = null;
        if (setting.getType() == 1) {
            String[] sps = setting.getLastDay().split("-");
            int year = Integer.parseInt(sps[0]);
            // A leading zero is cut by taking only the second character. For example, "07" gives 7
            // and "12" stays 12.
            int month = Integer.parseInt(sps[1].startsWith("0") ? sps[1].substring(1, 2) : sps[1]);
            int day = Integer.parseInt(sps[2].startsWith("0") ? sps[2].substring(1, 2) : sps[2]);
            TimeData timeData = new TimeData(year, month, day);
            // Types 1 and 2 build the same MENES setting from period length, interval and last
            // period date.
            womenSetting = new WomenSetting(EWomenStatus.MENES, setting.getLengh(), setting.getInterval(), timeData);
        } else if (setting.getType() == 2) {
            String[] sps = setting.getLastDay().split("-");
            int year = Integer.parseInt(sps[0]);
            int month = Integer.parseInt(sps[1].startsWith("0") ? sps[1].substring(1, 2) : sps[1]);
            int day = Integer.parseInt(sps[2].startsWith("0") ? sps[2].substring(1, 2) : sps[2]);
            TimeData timeData = new TimeData(year, month, day);
            womenSetting = new WomenSetting(EWomenStatus.MENES, setting.getLengh(), setting.getInterval(), timeData);
        } else if (setting.getType() == 3) {
            String[] sps = setting.getLastDay().split("-");
            int year = Integer.parseInt(sps[0]);
            int month = Integer.parseInt(sps[1].startsWith("0") ? sps[1].substring(1, 2) : sps[1]);
            int day = Integer.parseInt(sps[2].startsWith("0") ? sps[2].substring(1, 2) : sps[2]);
            // Type 3 sends PREING with two TimeData values: the last period date and the due date.
            TimeData menstrual = new TimeData(year, month, day);
            sps = setting.getDueDate().split("-");
            year = Integer.parseInt(sps[0]);
            month = Integer.parseInt(sps[1].startsWith("0") ? sps[1].substring(1, 2) : sps[1]);
            day = Integer.parseInt(sps[2].startsWith("0") ? sps[2].substring(1, 2) : sps[2]);
            TimeData due = new TimeData(year, month, day);
            womenSetting = new WomenSetting(EWomenStatus.PREING, menstrual, due);
        } else if (setting.getType() == 4) {
            String[] sps = setting.getLastDay().split("-");
            int year = Integer.parseInt(sps[0]);
            int month = Integer.parseInt(sps[1].startsWith("0") ? sps[1].substring(1, 2) : sps[1]);
            int day = Integer.parseInt(sps[2].startsWith("0") ? sps[2].substring(1, 2) : sps[2]);
            TimeData lastDelivery = new TimeData(year, month, day);
            // The baby's sex is MAN only for the exact string "Male"; null or any other value
            // gives WOMEN.
            String gender = setting.getGender();
            ESex baby = ESex.WOMEN;
            if (gender != null) {
                if (gender.equals("Male")) {
                    baby = ESex.MAN;
                } else {
                    baby = ESex.WOMEN;
                }
            }
            sps = setting.getBirthDay().split("-");
            year = Integer.parseInt(sps[0]);
            month = Integer.parseInt(sps[1].startsWith("0") ? sps[1].substring(1, 2) : sps[1]);
            day = Integer.parseInt(sps[2].startsWith("0") ? sps[2].substring(1, 2) : sps[2]);
            TimeData babyBirthday = new TimeData(year, month, day);
            // Type 4 sends MAMAMI with length, interval, last period date, the baby's sex and the
            // baby's birthday.
            womenSetting = new WomenSetting(EWomenStatus.MAMAMI, setting.getLengh(), setting.getInterval(), lastDelivery, baby, babyBirthday);
        }
        VPOperateManager.getMangerInstance(getApplicationContext()).settingWomenState(this, new WomenDataLogListener(this), womenSetting);
    }

    /**
     * Writes a NONE state that still carries length, interval and last period date, with
     * WomenDataLogListenerCopy as the log listener. The setting must have a last day in
     * year-month-day form.
     */
    final void setNoneStateToDevice(FemaleSetting setting) {
        String[] sps = setting.getLastDay().split("-");
        int year = Integer.parseInt(sps[0]);
        int month = Integer.parseInt(sps[1].startsWith("0") ? sps[1].substring(1, 2) : sps[1]);
        int day = Integer.parseInt(sps[2].startsWith("0") ? sps[2].substring(1, 2) : sps[2]);
        TimeData timeData = new TimeData(year, month, day);
        WomenSetting womenSetting = new WomenSetting(EWomenStatus.NONE, setting.getLengh(), setting.getInterval(), timeData);
        VPOperateManager.getMangerInstance(getApplicationContext()).settingWomenState(this, new WomenDataLogListenerCopy(this), womenSetting);
    }

    /**
     * Opens the date picker with the given values preselected. The first call inflates the layout,
     * fills the three picker lists and wires the listeners. Later calls only change the selections
     * and show the dialog again. Empty arguments leave the current selection and the matching
     * selected field as they are.
     */
    final void showDatePicker(String year, String month, String day) {
        if (datePickerDialog == null) {
            datePickerDialog = new CustomDialog(this);
            // Inflated with a null root, since the view is handed straight to the dialog through
            // setContentView.
            pickerView = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            dismissArea = pickerView.findViewById(R.id.view);
            cancelButton = (Button) pickerView.findViewById(R.id.btn_cancel);
            sureButton = (Button) pickerView.findViewById(R.id.btn_sure);
            yearPicker = (SlidePickerView) pickerView.findViewById(R.id.spv_year);
            monthPicker = (SlidePickerView) pickerView.findViewById(R.id.spv_month);
            dayPicker = (SlidePickerView) pickerView.findViewById(R.id.spv_day);
            cancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            sureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            //year
            List<String> yearList = new ArrayList<>();
            // Years run from 1920 up to and including the current year. A year outside that range
            // has no matching list entry for setSelected.
            for (int i = 1920; i <= getCurrentYear(); i++) {
                yearList.add("" + i);
            }
            yearPicker.setData(yearList);
            //month
            List<String> monthList = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                if (i < 10) {
                    monthList.add("0" + i);
                } else {
                    monthList.add("" + i);
                }
            }
            // Months are zero-padded to two digits, so they match the "MM" part split from the
            // last-period text.
            monthPicker.setData(monthList);
            //day
            int dayCount = getDaysInMonth(year, month);
            List<String> dayList = new ArrayList<>();
            for (int i = 1; i <= dayCount; i++) {
                if (i < 10) {
                    dayList.add("0" + i);
                } else {
                    dayList.add("" + i);
                }
            }
            dayPicker.setData(dayList);

            // Selection happens after setData, because the lists must exist before a value can be
            // selected.
            if (!year.isEmpty()) {
                yearPicker.setSelected(year);
                selectedYear = year;
            }
            if (!month.isEmpty()) {
                monthPicker.setSelected(month);
                selectedMonth = month;
            }
            if (!day.isEmpty()) {
                dayPicker.setSelected(day);
                selectedDay = day;
            }
            yearPicker.setOnSelectListener(new YearPickerListener(this));
            monthPicker.setOnSelectListener(new MonthPickerListener(this));
            dayPicker.setOnSelectListener(new DayPickerListener(this));
            // Tapping the outside area and pressing cancel share the same listener type; sure gets
            // DateConfirmListener.
            dismissArea.setOnClickListener(new FemaleActionClickListener(this));
            cancelButton.setOnClickListener(new FemaleActionClickListener(this));
            sureButton.setOnClickListener(new DateConfirmListener(this));
            datePickerDialog.setContentView(pickerView);
            datePickerDialog.show();
        } else {
            //year
            if (!year.isEmpty()) {
                // Reopening only moves the selections to the new values; the listeners set on the
                // first call stay attached.
                yearPicker.setSelected(year);
                selectedYear = year;
            }
            //month
            if (!month.isEmpty()) {
                monthPicker.setSelected(month);
                selectedMonth = month;
            }
            //day
            if (!day.isEmpty()) {
                dayPicker.setSelected(day);
                selectedDay = day;
            }
            datePickerDialog.show();
        }
    }

    /**
     * Guarded because the dialog exists only after the first showDatePicker call.
     */
    final void dismissDatePicker() {
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }
    }

    /**
     * Returns the number of days in the given month. month is 1-based text, with or without a
     * leading zero, and both arguments must parse as integers or parseInt throws.
     */
    final int getDaysInMonth(String year, String month) {
        int y = Integer.parseInt(year);
        int m = Integer.parseInt(month.startsWith("0") ? month.substring(1, 2) : month);
        Calendar calendar = Calendar.getInstance();
        // clear() resets time and leftover fields, so only the year, month and day 1 set next
        // decide the result.
        calendar.clear();
        // Calendar months are zero-based, so "02" becomes index 1. getActualMaximum then gives 28
        // or 29 depending on the year.
        calendar.set(y, m - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int getCurrentYear() {
        // Read fresh on each call, so the year list ends at the current year when the dialog is
        // first built.
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
