/*
 * Edits and stores a pregnancy setting made of a due date and a last menstrual date, and can push
 * it to a connected band. initData loads the saved FemaleSetting and shows both dates as text.
 * Tapping either row splits the shown date and opens a year/month/day picker dialog, built on
 * first use, whose listener objects hold this activity and the package-visible pickers and date
 * strings. Save replaces the stored setting and marks the female feature. It then either sends a
 * WomenSetting over the band protocol or confirms with a toast and finishes.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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

public class PregnalSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private ImageButton backButton;
    private TextView titleView;
    private RelativeLayout dueDateLayout;
    private TextView dueDateLabel;
    TextView dueDateValue;
    private TextView smartPredictionView;
    private RelativeLayout lastMenstrualLayout;
    private TextView lastMenstrualLabel;
    TextView lastMenstrualValue;
    private TextView lastMenstrualDescView;
    private Button saveButton;

    private Dialog dueDateDialog;
    private Dialog lastMenstrualDialog;
    private View dueDateDialogView;
    private View lastMenstrualDialogView;
    private View dueDateMaskView;
    private View lastMenstrualMaskView;

    private Button dueDateCancelButton;
    private Button dueDateSureButton;
    private Button lastMenstrualCancelButton;
    private Button lastMenstrualSureButton;

    private SlidePickerView dueYearPicker;
    private SlidePickerView dueMonthPicker;
    SlidePickerView dueDayPicker;
    private SlidePickerView lastYearPicker;
    private SlidePickerView lastMonthPicker;
    SlidePickerView lastDayPicker;

    /**
     * Current picker values as strings, such as "05" for a month; each dialog method seeds them
     * from the date that opened it.
     */
    String dueYear;
    String dueMonth;
    String dueDay;
    String lastYear;
    String lastMonth;
    String lastDay;
    /**
     * The two dates that save writes out; in this class only initData assigns them.
     */
    String dueDate;
    String lastMenstrualDate;

    private FemaleSettingDao settingStore;
    private FemaleSetting setting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnal_setting);

        bindViews();
        initData();
        setListeners();
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        dueDateLayout = (RelativeLayout) findViewById(R.id.rl_due_date);
        dueDateLabel = (TextView) findViewById(R.id.tv_due_date);
        dueDateValue = (TextView) findViewById(R.id.tv_due_date_value);
        smartPredictionView = (TextView) findViewById(R.id.tv_smart_prediction);
        lastMenstrualLayout = (RelativeLayout) findViewById(R.id.rl_last_menstrual);
        lastMenstrualLabel = (TextView) findViewById(R.id.tv_last_menstrual);
        lastMenstrualValue = (TextView) findViewById(R.id.tv_last_menstrual_value);
        lastMenstrualDescView = (TextView) findViewById(R.id.tv_last_menstrual_value_des);
        saveButton = (Button) findViewById(R.id.btn_save);
    }

    private void initData() {
        applyTypefaces();
        // Created lazily here and again in the save branch, so the store exists whichever path
        // runs first.
        if (settingStore == null) {
            settingStore = new FemaleSettingDao(this);
        }
        setting = settingStore.get();
        // Without a saved pregnancy setting, the last menstrual day is taken as 280 days before today
        if (setting == null) {
            dueDate = DateUtil2.getCurrentDate();
            lastMenstrualDate = DateUtil2.addDaysToString(dueDate, -280);
        } else if (setting.getType() == 3) {
            dueDate = setting.getDueDate();
            lastMenstrualDate = setting.getLastDay();
        } else {
            dueDate = DateUtil2.getCurrentDate();
            lastMenstrualDate = DateUtil2.addDaysToString(dueDate, -280);
        }

        // The rows hold the dates as text, and onClick later splits that text on '-' to seed the
        // pickers.
        dueDateValue.setText(dueDate);
        lastMenstrualValue.setText(lastMenstrualDate);
    }

    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        dueDateLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        dueDateValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        smartPredictionView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        lastMenstrualLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        lastMenstrualValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        lastMenstrualDescView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        saveButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        dueDateLayout.setOnClickListener(this);
        lastMenstrualLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * This activity is passed as the write-response listener in saveWomenSetting; the status code
     * it receives is not used.
     */
    @Override
    public void onResponse(int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_due_date:
                // Empty text falls back to today's date. The split must give at least three parts,
                // since indexes 0 to 2 are read. A year-month-day value yields strings such as
                // "05" that go to the picker unchanged.
                String dueDateText = dueDateValue.getText().toString().trim();
                dueDateText = dueDateText.isEmpty() ? DateUtil2.getCurrentDate() : dueDateText;
                String[] dueDateParts = dueDateText.split("-");

                showDueDatePicker(dueDateParts[0], dueDateParts[1], dueDateParts[2]);
                break;
            case R.id.rl_last_menstrual:
                String menstrualDateText = lastMenstrualValue.getText().toString().trim();
                menstrualDateText = menstrualDateText.isEmpty() ? DateUtil2.getCurrentDate() : menstrualDateText;
                String[] menstrualDateParts = menstrualDateText.split("-");

                showLastMenstrualPicker(menstrualDateParts[0], menstrualDateParts[1], menstrualDateParts[2]);
                break;
            case R.id.btn_save:
                if (settingStore == null) {
                    settingStore = new FemaleSettingDao(this);
                }
                // Built from the dueDate and lastMenstrualDate fields rather than the text views,
                // so the saved values are whatever those fields hold at this point.
                setting = new FemaleSetting(lastMenstrualDate, dueDate);
                // Existing rows are deleted first, so the new setting is not stored alongside
                // older ones.
                settingStore.deleteAll();
                settingStore.insert(setting);
                // Stores feature state 2 before any band write, so the local state is kept even
                // when the band branch is skipped.
                PrefsUtils.setFemaleOpen(getApplicationContext(), 2);
                // Push the setting to the band when it is connected; otherwise just confirm locally
                if (PrefsUtils.isFemaleBandNotify(getApplicationContext())) {
                    Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                    // The band path needs a device object, an active connection and the
                    // DeviceSettings flag; if any check fails, the setting is only kept locally.
                    if (myDevices != null && myDevices.isConnect() && DeviceSettings.getInstance().isFlagOne()) {
                        String[] parts = setting.getLastDay().split("-");
                        int year = Integer.parseInt(parts[0]);
                        String month = parts[1];
                        // A leading zero is dropped before parsing: "07" becomes "7" and gives 7,
                        // while "12" is parsed as is. The due date below is converted the same
                        // way.
                        int month1 = month.startsWith("0") ? Integer.parseInt(month.substring(1, 2)) : Integer.parseInt(month);
                        String day = parts[2];
                        int day1 = day.startsWith("0") ? Integer.parseInt(day.substring(1, 2)) : Integer.parseInt(day);
                        TimeData timeData = new TimeData(year, month1, day1);

                        parts = setting.getDueDate().split("-");
                        int year2 = Integer.parseInt(parts[0]);
                        month = parts[1];
                        int dueMonth = month.startsWith("0") ? Integer.parseInt(month.substring(1, 2)) : Integer.parseInt(month);
                        day = parts[2];
                        int dueDay = day.startsWith("0") ? Integer.parseInt(day.substring(1, 2)) : Integer.parseInt(day);
                        TimeData timeData2 = new TimeData(year2, dueMonth, dueDay);

                        // The last menstrual date is passed first and the due date second.
                        WomenSetting womenSetting = new WomenSetting(EWomenStatus.PREING, timeData, timeData2);
                        // On this path nothing here shows a toast or finishes the activity; the
                        // outcome goes to the listeners passed in saveWomenSetting.
                        saveWomenSetting(womenSetting);
                    } else {
                        showSuccessToast(getString(R.string.app_save_success));
                        finish();
                    }
                } else {
                    showSuccessToast(getString(R.string.app_save_success));
                    finish();
                }
                break;
        }
    }

    private void showDueDatePicker(final String year, final String month, final String day) {
        // The dialog and its pickers are built only on the first tap; later taps reuse them and
        // just move the selection.
        if (dueDateDialog == null) {
            dueDateDialog = new CustomDialog(this);
            dueDateDialogView = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            dueDateMaskView = dueDateDialogView.findViewById(R.id.view);
            dueDateCancelButton = (Button) dueDateDialogView.findViewById(R.id.btn_cancel);
            dueDateSureButton = (Button) dueDateDialogView.findViewById(R.id.btn_sure);
            dueYearPicker = (SlidePickerView) dueDateDialogView.findViewById(R.id.spv_year);
            dueMonthPicker = (SlidePickerView) dueDateDialogView.findViewById(R.id.spv_month);
            dueDayPicker = (SlidePickerView) dueDateDialogView.findViewById(R.id.spv_day);

            dueDateCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            dueDateSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            // Due years run from 1920 through next year, so a due date can fall after the current
            // year; with current year Y, the list has Y − 1918 entries.
            int startYear = 1920;
            int currentYear = getCurrentYear();

            List<String> yearList = new ArrayList<>();

            for (int i = startYear; i <= currentYear + 1; i++) {
                yearList.add(String.valueOf(i));
            }
            dueYearPicker.setData(yearList);

            List<String> monthList = new ArrayList<>();

            // Months and days are zero-padded to two digits, so a split part such as "05" is an
            // item in the list.
            for (int i = 1; i <= 12; i++) {
                if (i < 10) {
                    monthList.add("0" + i);
                } else {
                    monthList.add("" + i);
                }
            }
            dueMonthPicker.setData(monthList);

            // The day list is sized once, from the month that opened the dialog; for "02" in a
            // leap year it gets 29 entries, for "04" it gets 30.
            int daysInMonth = getDaysInMonth(year, month);

            List<String> dayList = new ArrayList<>();

            for (int i = 1; i <= daysInMonth; i++) {
                if (i < 10) {
                    dayList.add("0" + i);
                } else {
                    dayList.add("" + i);
                }
            }

            dueDayPicker.setData(dayList);

            // An empty part leaves that picker's default selection and its working string
            // untouched.
            if (!year.isEmpty()) {
                dueYearPicker.setSelected(year);
                dueYear = year;
            }
            if (!month.isEmpty()) {
                dueMonthPicker.setSelected(month);
                dueMonth = month;
            }
            if (!day.isEmpty()) {
                dueDayPicker.setSelected(day);
                dueDay = day;
            }

            // The year, month and day pickers, the mask view and the cancel and confirm buttons
            // each get their own listener object holding this activity.
            dueYearPicker.setOnSelectListener(new PregnancyYearPicked(this));

            dueMonthPicker.setOnSelectListener(new PregnancyMonthPicked(this));

            dueDayPicker.setOnSelectListener(new PregnancyDayPicked(this));

            dueDateMaskView.setOnClickListener(new PregnancySettingEditClick(this));

            dueDateCancelButton.setOnClickListener(new PregnancySettingEditCancelClick(this));

            dueDateSureButton.setOnClickListener(new PregnancyLunarConfirmClick(this));

            dueDateDialog.setContentView(dueDateDialogView);
            dueDateDialog.show();
        } else {
            // On reuse, an empty part falls back to a fixed selection instead of keeping the
            // previous one.
            if (!year.isEmpty()) {
                dueYearPicker.setSelected(year);
                dueYear = year;
            } else {
                dueYearPicker.setSelected("2015");
                dueYear = "2015";
            }
            if (!month.isEmpty()) {
                dueMonthPicker.setSelected(month);
                dueMonth = month;
            } else {
                dueMonthPicker.setSelected("3");
                dueMonth = "3";
            }
            if (!day.isEmpty()) {
                dueDayPicker.setSelected(day);
                dueDay = day;
            } else {
                dueDayPicker.setSelected("30");
                dueDay = "30";
            }
            dueDateDialog.show();
        }
    }

    /**
     * Package-visible so code outside this class can close the dialog; it does nothing before the
     * dialog has been built.
     */
    final void dismissDueDateDialog() {
        if (dueDateDialog != null) {
            dueDateDialog.dismiss();
        }
    }

    private void showLastMenstrualPicker(final String year, final String month, final String day) {
        // Built like the due-date dialog, with its own views and listener objects; only the year
        // range differs.
        if (lastMenstrualDialog == null) {
            lastMenstrualDialog = new CustomDialog(this);
            lastMenstrualDialogView = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            lastMenstrualMaskView = lastMenstrualDialogView.findViewById(R.id.view);
            lastMenstrualCancelButton = (Button) lastMenstrualDialogView.findViewById(R.id.btn_cancel);
            lastMenstrualSureButton = (Button) lastMenstrualDialogView.findViewById(R.id.btn_sure);
            lastYearPicker = (SlidePickerView) lastMenstrualDialogView.findViewById(R.id.spv_year);
            lastMonthPicker = (SlidePickerView) lastMenstrualDialogView.findViewById(R.id.spv_month);
            lastDayPicker = (SlidePickerView) lastMenstrualDialogView.findViewById(R.id.spv_day);

            lastMenstrualCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            lastMenstrualSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            int startYear = 1920;
            int currentYear = getCurrentYear();

            List<String> yearList = new ArrayList<>();

            // Years stop at the current year, so with current year Y there are Y − 1919 entries.
            for (int i = startYear; i <= currentYear; i++) {
                yearList.add(String.valueOf(i));
            }
            lastYearPicker.setData(yearList);

            List<String> monthList = new ArrayList<>();

            for (int i = 1; i <= 12; i++) {
                if (i < 10) {
                    monthList.add("0" + i);
                } else {
                    monthList.add("" + i);
                }
            }
            lastMonthPicker.setData(monthList);

            int daysInMonth = getDaysInMonth(year, month);

            List<String> dayList = new ArrayList<>();

            for (int i = 1; i <= daysInMonth; i++) {
                if (i < 10) {
                    dayList.add("0" + i);
                } else {
                    dayList.add("" + i);
                }
            }

            lastDayPicker.setData(dayList);

            if (!year.isEmpty()) {
                lastYearPicker.setSelected(year);
                lastYear = year;
            }
            if (!month.isEmpty()) {
                lastMonthPicker.setSelected(month);
                lastMonth = month;
            }
            if (!day.isEmpty()) {
                lastDayPicker.setSelected(day);
                lastDay = day;
            }

            lastYearPicker.setOnSelectListener(new PregnancyDueYearPicked(this));

            lastMonthPicker.setOnSelectListener(new PregnalMonthListener(this));

            lastDayPicker.setOnSelectListener(new PregnalDayListener(this));

            lastMenstrualMaskView.setOnClickListener(new PregnancyPickerClick(this));

            lastMenstrualCancelButton.setOnClickListener(new PregnancyPickerCancelClick(this));

            lastMenstrualSureButton.setOnClickListener(new PregnancyDateConfirmClick(this));

            lastMenstrualDialog.setContentView(lastMenstrualDialogView);
            lastMenstrualDialog.show();
        } else {
            if (!year.isEmpty()) {
                lastYearPicker.setSelected(year);
                lastYear = year;
            } else {
                lastYearPicker.setSelected("2015");
                lastYear = "2015";
            }
            if (!month.isEmpty()) {
                lastMonthPicker.setSelected(month);
                lastMonth = month;
            } else {
                lastMonthPicker.setSelected("3");
                lastMonth = "3";
            }
            if (!day.isEmpty()) {
                lastDayPicker.setSelected(day);
                lastDay = day;
            } else {
                lastDayPicker.setSelected("30");
                lastDay = "30";
            }
            lastMenstrualDialog.show();
        }
    }

    final void dismissLastMenstrualDialog() {
        if (lastMenstrualDialog != null) {
            lastMenstrualDialog.dismiss();
        }
    }

    /**
     * Accepts a month as "07" or "7". Calendar months are zero-based, so m − 1 is set together
     * with day 1. clear() first drops the current time fields so only the set date counts, and
     * getActualMaximum then gives the month's length, such as 31 for "01". A non-numeric part
     * makes Integer.parseInt throw NumberFormatException.
     */
    final int getDaysInMonth(final String year, final String month) {
        int y = Integer.parseInt(year);
        int m = month.startsWith("0") ? Integer.parseInt(month.substring(1, 2)) : Integer.parseInt(month);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(y, m - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Sends the setting through the band protocol manager. This activity is the write-response
     * listener, and a PregnancyDataSaved object holding this activity is the second listener.
     */
    private void saveWomenSetting(final WomenSetting womenSetting) {
        VPOperateManager.getMangerInstance(getApplicationContext()).settingWomenState(this,
                new PregnancyDataSaved(this), womenSetting);
    }
}
