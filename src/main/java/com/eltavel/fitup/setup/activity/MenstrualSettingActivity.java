/*
 * Lets the user edit one female-cycle record (period length, cycle interval, smart-prediction
 * flag, last period start date) in either menstrual mode or pregnancy-preparation mode, chosen by
 * the "type" intent extra. onCreate reads that extra, binds the views, loads any stored record
 * whose type matches the mode through FemaleSettingDao and fills the rows, and only then attaches
 * listeners. Tapping a row opens a CustomDialog with SlidePickerView wheels, built on first use
 * and reused afterwards; the handler objects receive this activity, so the package-private fields
 * and the non-private dismiss methods are reachable by them. Saving replaces the stored records
 * with one new record and either finishes at once or, when band notification is on and a
 * qualifying device is connected, sends a WomenSetting over BLE through VPOperateManager.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.FemaleSetting;
import com.eltavel.fitup.setup.dao.FemaleSettingDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.WomenSetting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Besides handling row clicks, the activity is passed as the IBleWriteResponse argument of the BLE
 * write in sendWomenSetting.
 */
public class MenstrualSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    private ImageButton backButton;
    private TextView titleText;

    private RelativeLayout lengthLayout;
    private TextView lengthLabel;
    /**
     * Package-private; onClick reads its text to seed the length picker, so whatever this shows is
     * where the picker starts.
     */
    TextView lengthValueText;
    private TextView lengthUnitText;
    private TextView lengthDesText;

    private RelativeLayout intervalLayout;
    private TextView intervalLabel;
    TextView intervalValueText;
    private TextView intervalUnitText;

    private RelativeLayout smartPredictionLayout;
    private TextView smartPredictionLabel;
    private Switch smartPredictionSwitch;
    private TextView intervalDesText;

    private RelativeLayout lastMenstrualLayout;
    private TextView lastMenstrualLabel;
    TextView lastMenstrualValueText;

    private Button saveButton;

    private FemaleSettingDao settingManager;
    private FemaleSetting femaleSetting;

    // 0: menstrual period, otherwise preparing for pregnancy
    private int menstrualType;

    /**
     * Defaults of 5 and 28 survive only when no stored record of the matching type is loaded in
     * initViews.
     */
    int menstrualLength = 5;//经期天数
    int menstrualInterval = 28;//经期周期
    boolean smartPrediction;//是否开启智能预测
    /**
     * Must hold year, month and day joined by "-", because both the date row click and the save
     * step split it into three parts and index all three.
     */
    String lastDay;//最近一次经期起始日期

    //选择周期天数
    private Dialog lengthDialog;
    private View lengthDialogView;
    private View lengthDialogParent;
    private Button lengthCancelButton;
    private Button lengthSureButton;
    private SlidePickerView lengthPicker;
    /**
     * Set from the displayed length each time showLengthDialog opens, before the picker selection
     * is applied.
     */
    String selectedLength;

    //选择周期间隔
    private Dialog intervalDialog;
    private View intervalDialogView;
    private View intervalDialogParent;
    private Button intervalCancelButton;
    private Button intervalSureButton;
    private SlidePickerView intervalPicker;
    /**
     * Holds the interval text passed to showIntervalDialog, assigned before the dialog is built or
     * reused.
     */
    String pendingSelection;

    //选择日期
    private Dialog dateDialog;
    private View dateDialogView;
    private View dateDialogParent;
    private Button dateCancelButton;
    private Button dateSureButton;
    private SlidePickerView yearPicker;
    /**
     * These three mirror the date wheels and are set in showDateDialog whenever a non-empty part
     * or a fallback value is selected.
     */
    String selectedYear;
    private SlidePickerView monthPicker;
    String selectedMonth;
    SlidePickerView dayPicker;
    String selectedDay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menstrual_setting);
        // Order matters: readIntent must set menstrualType before initViews picks the title and
        // the stored record type, bindViews must fill the view fields before initViews writes to
        // them, and bindListeners runs last so initial values don't trigger handlers.
        readIntent();
        bindViews();
        initViews();
        bindListeners();
    }


    private void readIntent() {
        Intent intent = getIntent();
        // A missing intent or missing extra leaves menstrualType at 0, i.e. menstrual mode.
        if (intent != null)
            menstrualType = intent.getIntExtra("type", 0);
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        lengthLayout = (RelativeLayout) findViewById(R.id.rl_menstrual_lengh);
        lengthLabel = (TextView) findViewById(R.id.tv_menstrual_lengh);
        lengthValueText = (TextView) findViewById(R.id.tv_menstrual_lengh_value);
        lengthUnitText = (TextView) findViewById(R.id.tv_menstrual_lengh_unit);
        lengthDesText = (TextView) findViewById(R.id.tv_menstrual_lengh_des);
        intervalLayout = (RelativeLayout) findViewById(R.id.rl_menstrual_interval);
        intervalLabel = (TextView) findViewById(R.id.tv_menstrual_interval);
        intervalValueText = (TextView) findViewById(R.id.tv_menstrual_interval_value);
        intervalUnitText = (TextView) findViewById(R.id.tv_menstrual_interval_unit);
        smartPredictionLayout = (RelativeLayout) findViewById(R.id.rl_smart_prediction);
        smartPredictionLabel = (TextView) findViewById(R.id.tv_smart_prediction);
        smartPredictionSwitch = (Switch) findViewById(R.id.sb_smart_predicion);
        intervalDesText = (TextView) findViewById(R.id.tv_menstrual_interval_des);
        lastMenstrualLayout = (RelativeLayout) findViewById(R.id.rl_last_menstrual);
        lastMenstrualLabel = (TextView) findViewById(R.id.tv_last_menstrual);
        lastMenstrualValueText = (TextView) findViewById(R.id.tv_last_menstrual_value);
        saveButton = (Button) findViewById(R.id.btn_save);
    }

    private void initViews() {
        applyTypefaces();
        if (menstrualType == 0) {
            titleText.setText(getString(R.string.app_menstrual));
        }else{
            titleText.setText(getString(R.string.app_prepare_pregnant));
        }
        // Created lazily here and again in the save branch, so either path works whichever runs
        // first.
        if (settingManager == null)
            settingManager = new FemaleSettingDao(this);
        femaleSetting = settingManager.get();

        // Stored type 1 pairs with menstrualType 0 and type 2 with any other value, the same
        // mapping used on save. A record of the other mode is ignored: opening in pregnancy mode
        // while a type 1 record is stored shows 5, 28, switch off and today's date.
        if (femaleSetting != null) {
            if (menstrualType == 0) {
                if (femaleSetting.getType() == 1) {
                    menstrualLength = femaleSetting.getLengh();
                    menstrualInterval = femaleSetting.getInterval();
                    smartPrediction = femaleSetting.isSmartPrediction();
                    lastDay = femaleSetting.getLastDay();
                }else{
                    lastDay = DateUtil2.getCurrentDate();
                }
            } else {
                if (femaleSetting.getType() == 2) {
                    menstrualLength = femaleSetting.getLengh();
                    menstrualInterval = femaleSetting.getInterval();
                    smartPrediction = femaleSetting.isSmartPrediction();
                    lastDay = femaleSetting.getLastDay();
                }else{
                    lastDay = DateUtil2.getCurrentDate();
                }
            }
        } else {
            lastDay = DateUtil2.getCurrentDate();
        }

        // Concatenating "" turns the int into the text the dialogs later read back.
        lengthValueText.setText(menstrualLength + "");
        intervalValueText.setText(menstrualInterval + "");
        // The switch listener is attached only later in bindListeners, so setting the checked
        // state here does not fire MenstrualSwitchListener.
        if (smartPrediction) {
            smartPredictionSwitch.setChecked(true);
        } else {
            smartPredictionSwitch.setChecked(false);
        }
        lastMenstrualValueText.setText(lastDay);
    }

    private void applyTypefaces() {

        // Headings and buttons use the medium Source Han face, labels the regular one, and numeric
        // values the SF UI medium face.
        titleText.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

        lengthLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        lengthValueText.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        lengthUnitText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        lengthDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        intervalLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        intervalValueText.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        intervalUnitText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        smartPredictionLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        intervalDesText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        lastMenstrualLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        lastMenstrualValueText.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());

        saveButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        lengthLayout.setOnClickListener(this);
        intervalLayout.setOnClickListener(this);
        // The switch uses a separate change-listener object rather than onClick, since it reports
        // checked state, not clicks.
        smartPredictionSwitch.setOnCheckedChangeListener(new MenstrualSwitchListener(this));
        lastMenstrualLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_menstrual_interval:
                // Both picker dialogs start from the text currently shown in their row, not from
                // the int fields.
                showIntervalDialog(intervalValueText.getText().toString());
                break;
            case R.id.rl_menstrual_lengh:
                showLengthDialog(lengthValueText.getText().toString());
                break;
            case R.id.rl_last_menstrual:
                // An empty date falls back to today; the text is then split on "-" and its first
                // three parts go to the date dialog, so text without two "-" separators would
                // throw ArrayIndexOutOfBoundsException at date[2].
                String str = lastMenstrualValueText.getText().toString().trim();
                if (str.isEmpty())
                    str = DateUtil2.getCurrentDate();
                String[] date = str.split("-");
                showDateDialog(date[0],date[1],date[2]);
                break;
            case R.id.btn_save:
                if (settingManager == null)
                    settingManager = new FemaleSettingDao(this);
                // All stored records are cleared before the insert, so a record saved earlier in
                // the other mode is replaced instead of kept beside the new one.
                settingManager.deleteAll();
                // Maps the screen mode to the stored record type: 0 becomes 1, anything else
                // becomes 2.
                int type = 0;
                if (menstrualType == 0) {
                    type = 1;
                } else {
                    type = 2;
                }
                // The record takes the current field values, which start as the loaded or default
                // values from initViews.
                femaleSetting = new FemaleSetting(type, menstrualLength, menstrualInterval, smartPrediction, lastDay);
                settingManager.insert(femaleSetting);

                PrefsUtils.setFemaleOpen(getApplicationContext(), 2);

                boolean isNotify = PrefsUtils.isFemaleBandNotify(getApplicationContext());
                if (isNotify) {
                    Devices devices = ((MyApplication) getApplication()).getMyDevices();
                    // The BLE send happens only when a device object exists, reports connected,
                    // and DeviceSettings.isFlagOne() is true; in that branch the activity does not
                    // finish here, while every other path toasts and finishes at once.
                    if (devices != null && devices.isConnect() && DeviceSettings.getInstance().isFlagOne()) {
                        String[] day = femaleSetting.getLastDay().split("-");
                        int mYear = Integer.parseInt(day[0]);
                        // A leading zero is dropped before parsing: "03" becomes "3" and then 3,
                        // while "10" does not start with "0" and is parsed unchanged.
                        int mMonth = Integer.parseInt(day[1].startsWith("0") ? day[1].substring(1, 2) : day[1]);
                        int mDay = Integer.parseInt(day[2].startsWith("0") ? day[2].substring(1, 2) : day[2]);
                        // Month stays 1-based as parsed from the date text, e.g. "2016-03-07"
                        // gives 2016, 3, 7.
                        TimeData womenPeriodTimeData = new TimeData(mYear, mMonth, mDay);
                        // The status sent is MENES for type 1 and PREREADY for type 2. Length and
                        // interval come from the record just saved.
                        WomenSetting womenSetting = new WomenSetting(type == 1 ? EWomenStatus.MENES : EWomenStatus.PREREADY, femaleSetting.getLengh(), femaleSetting.getInterval(), womenPeriodTimeData);
                        sendWomenSetting(womenSetting);
                    }else{
                        showSuccessToast(getString(R.string.app_save_success));
                        finish();
                    }
                }else{
                    showSuccessToast(getString(R.string.app_save_success));
                    finish();
                }
                break;
        }
    }

    /**
     * The dialog, its views and the 2–14 list are built only on the first call; every call, first
     * included, then stores the shown value in selectedLength, selects it on the picker and shows
     * the dialog.
     */
    private void showLengthDialog(String day) {
        if (lengthDialog == null) {
            lengthDialog = new CustomDialog(MenstrualSettingActivity.this);
            lengthDialogView = LayoutInflater.from(this).inflate(R.layout.view_target_step, null);
            lengthDialogParent = lengthDialogView.findViewById(R.id.view);
            lengthCancelButton = (Button) lengthDialogView.findViewById(R.id.btn_cancel);
            lengthSureButton = (Button) lengthDialogView.findViewById(R.id.btn_sure);
            lengthPicker = (SlidePickerView) lengthDialogView.findViewById(R.id.spv_step);
            lengthCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            lengthSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            List<String> list = new ArrayList<>();
            // Thirteen entries, "2" through "14", as plain unpadded strings so they match the row
            // text produced from an int.
            for (int i = 2; i <= 14; i++) {
                list.add(i + "");
            }
            lengthPicker.setData(list);
            lengthDialogParent.setOnClickListener(new MenstrualCloseClickListener(this));
            // Cancel, confirm, outside-area tap and wheel scroll each get a distinct handler
            // object holding this activity.
            lengthCancelButton.setOnClickListener(new MenstrualSettingDialogClick(this));
            lengthSureButton.setOnClickListener(new MenstrualCycleConfirmClick(this));
            lengthPicker.setOnSelectListener(new MenstrualCycleLengthPicked(this));

            lengthDialog.setContentView(lengthDialogView);
            lengthDialog.show();
        }
        // Reset on every open, so it always starts from what the row currently shows.
        selectedLength = day;
        lengthPicker.setSelected(day);
        lengthDialog.show();
    }

    /**
     * The null check lets handlers call this even if the length dialog was never built.
     */
    final void dismissLengthDialog() {
        if (lengthDialog != null)
            lengthDialog.dismiss();
    }

    /**
     * Same lazy pattern as the length dialog, but the selection is applied inside each branch
     * rather than after them.
     */
    private void showIntervalDialog(String period) {
        pendingSelection = period;
        if (intervalDialog == null) {
            intervalDialog = new CustomDialog(MenstrualSettingActivity.this);
            intervalDialogView = LayoutInflater.from(this).inflate(R.layout.view_target_step, null);
            intervalDialogParent = intervalDialogView.findViewById(R.id.view);
            intervalCancelButton = (Button) intervalDialogView.findViewById(R.id.btn_cancel);
            intervalSureButton = (Button) intervalDialogView.findViewById(R.id.btn_sure);
            intervalPicker = (SlidePickerView) intervalDialogView.findViewById(R.id.spv_step);
            intervalCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            intervalSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            List<String> list = new ArrayList<>();
            // Eighty-six entries, "15" through "100", unpadded so they match the interval row
            // text.
            for (int i = 15; i <= 100; i++) {
                list.add(i + "");
            }
            intervalPicker.setData(list);
            intervalPicker.setSelected(period);
            intervalDialogParent.setOnClickListener(new MenstrualPeriodDialogClick(this));
            intervalCancelButton.setOnClickListener(new MenstrualPeriodConfirmClick(this));
            intervalSureButton.setOnClickListener(new MenstrualPeriodLengthConfirmClick(this));
            intervalPicker.setOnSelectListener(new MenstrualPeriodLengthPicked(this));

            intervalDialog.setContentView(intervalDialogView);
            intervalDialog.show();
        } else {
            // On reuse only the selection changes; the 15–100 list stays as first built.
            intervalPicker.setSelected(period);
            intervalDialog.show();
        }
    }

    /**
     * Null-safe so it can be called before the interval dialog exists.
     */
    final void dismissIntervalDialog() {
        if (intervalDialog != null)
            intervalDialog.dismiss();
    }

    /**
     * The parameters shadow the fields of the same name, which is why the assignments below use
     * this.
     */
    private void showDateDialog(String selectedYear, String selectedMonth, String selectedDay) {

        if (dateDialog == null) {
            dateDialog = new CustomDialog(MenstrualSettingActivity.this);
            dateDialogView = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            dateDialogParent = dateDialogView.findViewById(R.id.view);
            dateCancelButton = (Button)dateDialogView.findViewById(R.id.btn_cancel);
            dateSureButton = (Button)dateDialogView.findViewById(R.id.btn_sure);
            yearPicker = (SlidePickerView)dateDialogView.findViewById(R.id.spv_year);
            monthPicker = (SlidePickerView)dateDialogView.findViewById(R.id.spv_month);
            dayPicker = (SlidePickerView)dateDialogView.findViewById(R.id.spv_day);
            dateCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            dateSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            List<String> years = new ArrayList<>();
            // Years run from 1920 to the current year inclusive; currentYear() is called again on
            // each loop test.
            for (int i = 1920; i <= currentYear(); i++) {
                years.add(i + "");
            }
            yearPicker.setData(years);

            List<String> months = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                // Months are zero-padded, "01" to "12", so they match the month part of a date
                // such as "2016-03-07".
                if (i < 10) {
                    months.add("0" + i);
                } else {
                    months.add(i + "");
                }
            }
            monthPicker.setData(months);

            // The day list is sized once, from the year and month passed on the first call, and is
            // not rebuilt on later openings. Example: "2016" and "02" give 29 entries, "01" to
            // "29".
            int dayCount = daysInMonth(selectedYear, selectedMonth);

            List<String> days = new ArrayList<>();
            for (int i = 1; i <= dayCount; i++) {
                if (i < 10) {
                    days.add("0" + i);
                } else {
                    days.add(i + "");
                }
            }
            dayPicker.setData(days);

            // Empty parts leave that wheel at its default position and leave the matching field
            // unchanged.
            if (!selectedYear.isEmpty()) {
                yearPicker.setSelected(selectedYear);
                this.selectedYear = selectedYear;
            }
            if (!selectedMonth.isEmpty()) {
                monthPicker.setSelected(selectedMonth);
                this.selectedMonth = selectedMonth;
            }

            if (!selectedDay.isEmpty()) {
                dayPicker.setSelected(selectedDay);
                this.selectedDay = selectedDay;
            }
            yearPicker.setOnSelectListener(new MenstrualStartMonthPickerListener(this));
            monthPicker.setOnSelectListener(new MenstrualEndMonthPickerListener(this));
            dayPicker.setOnSelectListener(new MenstrualDayPickerListener(this));
            dateDialogParent.setOnClickListener(new MenstrualPickerClickListener(this));

            dateCancelButton.setOnClickListener(new MenstrualConfirmClickListener(this));
            dateSureButton.setOnClickListener(new MenstrualSaveClickListener(this));

            dateDialog.setContentView(dateDialogView);
            dateDialog.show();
        } else {
            // On reuse, empty parts fall back to "2015", "3" and "30" instead of being skipped as
            // on first build.
            if (!selectedYear.isEmpty()) {
                yearPicker.setSelected(selectedYear);
                this.selectedYear = selectedYear;
            } else {
                yearPicker.setSelected("2015");
                this.selectedYear = "2015";
            }
            if (!selectedMonth.isEmpty()) {
                monthPicker.setSelected(selectedMonth);
                this.selectedMonth = selectedMonth;
            } else {
                monthPicker.setSelected("3");
                this.selectedMonth = "3";
            }
            if (!selectedDay.isEmpty()) {
                dayPicker.setSelected(selectedDay);
                this.selectedDay = selectedDay;
            } else {

                dayPicker.setSelected("30");
                this.selectedDay = "30";
            }
            dateDialog.show();
        }
    }

    /**
     * Null-safe so handlers can call it before the date dialog exists.
     */
    final void dismissDateDialog() {
        if (dateDialog != null)
            dateDialog.dismiss();
    }

    /**
     * Strips a leading zero from the month, converts to Calendar's 0-based month and asks for the
     * real length of that month, leap years included. Example: "2016", "02" → month 1 → set(2016,
     * 1, 1) → 29. clear() first resets every field, so time-of-day values left over from
     * getInstance() play no part; non-numeric input throws NumberFormatException.
     */
    final int daysInMonth(String year, String month) {
        int yearInt = Integer.parseInt(year);
        int monthInt = Integer.parseInt(month.startsWith("0") ?
                month.substring(1, 2) : month);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearInt, monthInt - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Uses the default-time-zone Calendar, so the last selectable year follows the device clock.
     */
    private int currentYear() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        return year;
    }

    /**
     * Passes this activity as the IBleWriteResponse for the write, and a
     * MenstrualSaveResultListener built with this activity as the separate result callback.
     */
    private void sendWomenSetting(WomenSetting womenSetting) {
        VPOperateManager.getMangerInstance(getApplicationContext()).settingWomenState(this, new MenstrualSaveResultListener(this), womenSetting);
    }

    @Override
    public void onResponse(int code) {

    }
}
