/*
 * Lets the user view and edit the long-sit reminder window and its threshold, then sends them to
 * the device through VPOperateManager. onCreate reads the starting values from the launching
 * Intent into int fields and matching zero-padded string fields, binds the views and shows the
 * strings. Tapping a row opens a picker dialog that is built on first use and seeded from the
 * current string. The confirm button parses the string fields back to ints, rejects an end time
 * that is not after the start time, and otherwise writes a LongSeatSetting.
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
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.model.settings.LongSeatSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own rows and buttons, and passes itself as the first argument
 * to the device read and write calls.
 */
public class LongSitSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    /**
     * Log tag used when device data is shown.
     */
    private final String tag = "LongSitSettingActivity";

    private ImageButton backButton;
    private TextView titleView;
    private RelativeLayout beginTimeRow;
    private TextView beginTimeLabel;
    /**
     * Package-private, unlike most views here, so other classes in this package can set the
     * displayed start time directly; the same holds for endTimeValue and thresholdValue.
     */
    TextView beginTimeValue;
    private RelativeLayout endTimeRow;
    private TextView endTimeLabel;
    TextView endTimeValue;
    private RelativeLayout thresholdRow;
    private TextView thresholdLabel;
    private TextView thresholdUnit;
    TextView thresholdValue;
    private Button sureButton;

    /**
     * Created on the first open of the start-time picker and reused afterwards; it stays null
     * until then, which the dismiss method checks.
     */
    private Dialog beginTimeDialog;
    private View beginTimeView, beginTimeRoot;
    private SlidePickerView beginHourPicker, beginMinutePicker;
    private Button beginCancelButton, beginSureButton;

    private Dialog endTimeDialog;
    private View endTimeView, endTimeRoot;
    private SlidePickerView endHourPicker, endMinutePicker;
    private Button endCancelButton, endSureButton;

    private Dialog thresholdDialog;
    private View thresholdView, thresholdRoot;
    private SlidePickerView thresholdPicker;
    private Button thresholdCancelButton, thresholdSureButton;

    /**
     * Int forms of the settings; these defaults stay only when the activity has no Intent.
     * longSitOpen starts false here, but reads as true when the Intent lacks the extra, and it is
     * the only one of these the confirm button reads directly.
     */
    private boolean longSitOpen = false;
    private int startHour = 8;
    private int startMinute = 0;
    private int endHour = 18;
    private int endMinute = 0;
    private int threshold = 30;

    /**
     * Zero-padded forms that match the picker entries, so they can be handed to setSelected as
     * they are; the confirm button parses these, not the ints.
     */
    String beginHourText = "08";
    String beginMinuteText = "00";
    String endHourText = "18";
    String endMinuteText = "00";
    String thresholdText = "30";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_sit_setting);
        // Extras are read first so refreshTimeTexts shows them; bindViews must come before
        // refreshTimeTexts and setClickListeners, which dereference the bound views.
        readIntentExtras();
        bindViews();
        refreshTimeTexts();
        setClickListeners();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            longSitOpen = intent.getBooleanExtra("longSitFlag", true);
            startHour = intent.getIntExtra("startHour", 8);
            startMinute = intent.getIntExtra("startMin", 0);
            endHour = intent.getIntExtra("endHour", 18);
            endMinute = intent.getIntExtra("endMin", 0);
            threshold = intent.getIntExtra("threshold", 30);

            // Pads single digits to two characters: startHour 8 gives "08", and 14 gives "14". The
            // same rule is applied to the other three time parts.
            if (startHour > 9) {
                beginHourText = startHour + "";
            } else {
                beginHourText = "0" + startHour;
            }
            if (startMinute > 9) {
                beginMinuteText = startMinute + "";
            } else {
                beginMinuteText = "0" + startMinute;
            }
            if (endHour > 9) {
                endHourText = endHour + "";
            } else {
                endHourText = "0" + endHour;
            }
            if (endMinute > 9) {
                endMinuteText = endMinute + "";
            } else {
                endMinuteText = "0" + endMinute;
            }
            // The threshold is left unpadded; the picker only offers values of 30 and above.
            thresholdText = threshold + "";
        }
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        beginTimeRow = (RelativeLayout) findViewById(R.id.rl_begin_time);
        beginTimeLabel = (TextView) findViewById(R.id.tv_begin_time);
        beginTimeValue = (TextView) findViewById(R.id.tv_begin_time_value);
        endTimeRow = (RelativeLayout) findViewById(R.id.rl_end_time);
        endTimeLabel = (TextView) findViewById(R.id.tv_end_time);
        endTimeValue = (TextView) findViewById(R.id.tv_end_time_value);
        thresholdRow = (RelativeLayout) findViewById(R.id.rl_threshold);
        thresholdLabel = (TextView) findViewById(R.id.tv_threshold);
        thresholdUnit = (TextView) findViewById(R.id.tv_threshold_unit);
        thresholdValue = (TextView) findViewById(R.id.tv_threshold_value);
        sureButton = (Button) findViewById(R.id.btn_sure);
    }

    /**
     * Also applies the fonts, so it has to run after bindViews.
     */
    private void refreshTimeTexts() {
        applyTypefaces();

        String beginTime = beginHourText + ":" + beginMinuteText;
        String endTime = endHourText + ":" + endMinuteText;
        beginTimeValue.setText(beginTime);
        endTimeValue.setText(endTime);
        thresholdValue.setText(thresholdText);
    }

    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        beginTimeLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        beginTimeValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        endTimeLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        endTimeValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        thresholdLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        thresholdUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        thresholdValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        sureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        beginTimeRow.setOnClickListener(this);
        endTimeRow.setOnClickListener(this);
        thresholdRow.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the five ids registered in setClickListeners can reach this switch; anything else
        // falls to the default branch and does nothing.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_begin_time:
                // An empty text falls back to the same default as the field's initial value, so
                // the picker always receives an entry to select.
                if (beginHourText.isEmpty()) {
                    beginHourText = "08";
                }
                if (beginMinuteText.isEmpty()) {
                    beginMinuteText = "00";
                }
                showBeginTimePicker(beginHourText, beginMinuteText);
                break;
            case R.id.rl_end_time:
                if (endHourText.isEmpty()) {
                    endHourText = "18";
                }
                if (endMinuteText.isEmpty()) {
                    endMinuteText = "00";
                }
                showEndTimePicker(endHourText, endMinuteText);
                break;
            case R.id.rl_threshold:
                if (thresholdText.isEmpty()) {
                    thresholdText = "30";
                }
                showThresholdPicker(thresholdText);
                break;
            // Reads the string fields rather than the int fields, so whatever last wrote those
            // strings decides what is sent.
            case R.id.btn_sure: {
                int startHourIntValue = parseTimeValue(beginHourText);
                int startMinIntValue = parseTimeValue(beginMinuteText);
                int endHourIntValue = parseTimeValue(endHourText);
                int endMinIntValue = parseTimeValue(endMinuteText);
                int thresholdIntValue = parseTimeValue(thresholdText);

                // The end must fall strictly later within one day: 18:00 to 08:00 fails on the
                // hour, 09:30 to 09:30 fails on the minute, while 09:10 to 09:30 and 08:50 to
                // 09:00 are saved. longSitOpen is passed through unchanged.
                if (startHourIntValue > endHourIntValue) {
                    showInfoToast(getString(R.string.app_endtime_error));
                } else if (startHourIntValue == endHourIntValue) {
                    if (startMinIntValue >= endMinIntValue) {
                        showInfoToast(getString(R.string.app_endtime_error));
                    } else {
                        saveLongSeat(startHourIntValue, startMinIntValue, endHourIntValue, endMinIntValue, thresholdIntValue, longSitOpen);
                    }
                } else {
                    saveLongSeat(startHourIntValue, startMinIntValue, endHourIntValue, endMinIntValue, thresholdIntValue, longSitOpen);
                }
                break;
            }
            default:
                break;
        }
    }



    /**
     * Shows settings read from the device, or the current strings when it gets null. With data, it
     * overwrites the time ints, the open flag and the time strings, so a later confirm sends the
     * device's window. The threshold text built here is a local variable, so only the displayed
     * threshold changes.
     */
    void showLongSeatData(LongSeatData longSeatData) {
        if (longSeatData == null) {
            beginTimeValue.setText(beginHourText + ":" + beginMinuteText);
            endTimeValue.setText(endHourText + ":" + endMinuteText);
            thresholdValue.setText(thresholdText);
        } else {
            Logger.info(tag, "longSeatData.isOpen()=" + longSeatData.isOpen());
            startHour = longSeatData.getStartHour();
            startMinute = longSeatData.getStartMinute();
            endHour = longSeatData.getEndHour();
            endMinute = longSeatData.getEndMinute();
            longSitOpen = longSeatData.isOpen();
            // time1 and time2 use the same padding as the string fields; startHour 7 with
            // startMinute 5 gives "07:05".
            String time1 = "", time2 = "", thresholdText = "";

            if (startHour > 9) {
                beginHourText = startHour + "";
                time1 = startHour + ":";
            } else {
                beginHourText = "0" + startHour;
                time1 = "0" + startHour + ":";
            }

            if (startMinute > 9) {
                beginMinuteText = startMinute + "";
                time1 = time1 + startMinute;
            } else {
                beginMinuteText = "0" + startMinute;
                time1 = time1 + "0" + startMinute;
            }

            if (endHour > 9) {
                endHourText = endHour + "";
                time2 = endHour + ":";
            } else {
                endHourText = "0" + endHour;
                time2 = "0" + endHour + ":";
            }

            if (endMinute > 9) {
                endMinuteText = endMinute + "";
                time2 = time2 + endMinute;
            } else {
                endMinuteText = "0" + endMinute;
                time2 = time2 + "0" + endMinute;
            }

            thresholdText = longSeatData.getThreshold() + "";

            beginTimeValue.setText(time1);
            endTimeValue.setText(time2);
            thresholdValue.setText(thresholdText);
        }
    }

    /**
     * The body is empty, so write results delivered to this callback change nothing on screen.
     */
    @Override
    public void onResponse(int i) {

    }


    /**
     * Asks the device for its stored long-sit settings, passing a LongSitSettingDataListener that
     * holds this activity.
     */
    private void loadLongSeat() {
        LongSitSettingDataListener longSeatDataListener2 = new LongSitSettingDataListener(this);
        VPOperateManager.getMangerInstance(getApplicationContext()).readLongSeat(this, longSeatDataListener2);
    }

    /**
     * The parameters shadow the fields of the same name, and the fields are not updated here. The
     * outcome is handled by a LongSeatResultListener that holds this activity.
     */
    private void saveLongSeat(int startHour, int startMinute, int endHour, int endMinute, int threshold, boolean open) {
        LongSeatSetting longSeatSetting = new LongSeatSetting(startHour, startMinute, endHour, endMinute, threshold, open);
        VPOperateManager.getMangerInstance(getApplicationContext()).settingLongSeat(this, longSeatSetting, new LongSeatResultListener(this));
    }



    /**
     * Builds the dialog only on the first call. Later calls just reselect the given hour and
     * minute and show it again, so the lists and listeners are set once.
     */
    private void showBeginTimePicker(String beginHour, String beginMinute) {
        List<String> hourList, minuteList;
        if (beginTimeDialog == null) {
            beginTimeDialog = new CustomDialog(this);
            beginTimeView = LayoutInflater.from(this).inflate(R.layout.view_time, null);
            beginTimeRoot = beginTimeView.findViewById(R.id.view);
            beginCancelButton = (Button) beginTimeView.findViewById(R.id.btn_cancel);
            beginSureButton = (Button) beginTimeView.findViewById(R.id.btn_sure);
            beginHourPicker = (SlidePickerView) beginTimeView.findViewById(R.id.spv_hour);
            beginMinutePicker = (SlidePickerView) beginTimeView.findViewById(R.id.spv_min);
            beginCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            beginSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            hourList = new ArrayList<>();
            // Hours offered run from 08 through 18, eleven entries, padded to match the stored
            // strings.
            for (int i = 8; i <= 18; i++) {
                if (i <= 9) {
                    hourList.add("0" + i);
                } else {
                    hourList.add("" + i);
                }
            }

            minuteList = new ArrayList<>();
            // Minutes run from 00 through 59, padded the same way.
            for (int i = 0; i < 60; i++) {
                if (i <= 9) {
                    minuteList.add("0" + i);
                } else {
                    minuteList.add("" + i);
                }
            }
            // The lists are set before selecting, because setSelected is given one of the entry
            // strings.
            beginHourPicker.setData(hourList);
            beginMinutePicker.setData(minuteList);
            beginHourPicker.setSelected(beginHour);
            beginMinutePicker.setSelected(beginMinute);

            beginTimeRoot.setOnClickListener(new LongSitBackClickListener(this));
            beginCancelButton.setOnClickListener(new LongSitCloseClickListener(this));
            beginSureButton.setOnClickListener(new LongSitTimeDisplayClickListener(this));
            beginHourPicker.setOnSelectListener(new LongSitFromPickerListener(this));
            beginMinutePicker.setOnSelectListener(new LongSitToPickerListener(this));
            beginTimeDialog.setContentView(beginTimeView);
            beginTimeDialog.show();
        } else {
            beginHourPicker.setSelected(beginHour);
            beginMinutePicker.setSelected(beginMinute);
            beginTimeDialog.show();
        }
    }

    /**
     * Does nothing if the start-time picker was never opened, since its dialog is still null.
     */
    final void dismissBeginTimePicker() {
        if (beginTimeDialog != null) {
            beginTimeDialog.dismiss();
        }
    }

    /**
     * Uses the same lazy build as the start-time picker, but on a separate dialog and view set
     * with its own listener objects.
     */
    private void showEndTimePicker(String endHour, String endMinute) {
        List<String> hourList, minuteList;
        if (endTimeDialog == null) {
            endTimeDialog = new CustomDialog(this);
            endTimeView = LayoutInflater.from(this).inflate(R.layout.view_time, null);
            endTimeRoot = endTimeView.findViewById(R.id.view);
            endCancelButton = (Button) endTimeView.findViewById(R.id.btn_cancel);
            endSureButton = (Button) endTimeView.findViewById(R.id.btn_sure);
            endHourPicker = (SlidePickerView) endTimeView.findViewById(R.id.spv_hour);
            endMinutePicker = (SlidePickerView) endTimeView.findViewById(R.id.spv_min);
            endCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            endSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            hourList = new ArrayList<>();
            // Uses the same 08 to 18 hour range as the start picker, so neither end can be set
            // outside it from here.
            for (int i = 8; i <= 18; i++) {
                if (i <= 9) {
                    hourList.add("0" + i);
                } else {
                    hourList.add("" + i);
                }
            }

            minuteList = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                if (i <= 9) {
                    minuteList.add("0" + i);
                } else {
                    minuteList.add("" + i);
                }
            }

            endHourPicker.setData(hourList);
            endMinutePicker.setData(minuteList);
            endHourPicker.setSelected(endHour);
            endMinutePicker.setSelected(endMinute);
            endTimeRoot.setOnClickListener(new LongSitResetClickListener(this));
            endCancelButton.setOnClickListener(new LongSitDoneClickListener(this));
            endSureButton.setOnClickListener(new LongSitTimeConfirmClickListener(this));
            endHourPicker.setOnSelectListener(new LongSitStartPickerListener(this));
            endMinutePicker.setOnSelectListener(new LongSitEndPickerListener(this));
            endTimeDialog.setContentView(endTimeView);
            endTimeDialog.show();
        } else {
            endHourPicker.setSelected(endHour);
            endMinutePicker.setSelected(endMinute);
            endTimeDialog.show();
        }
    }

    /**
     * Does nothing if the end-time picker was never opened.
     */
    final void dismissEndTimePicker() {
        if (endTimeDialog != null) {
            endTimeDialog.dismiss();
        }
    }

    /**
     * Built once like the time pickers; later calls only reselect the given value and show the
     * dialog.
     */
    private void showThresholdPicker(String thresholdTextValue) {
        List<String> thresholdList;

        if (thresholdDialog == null) {
            thresholdDialog = new CustomDialog(this);
            thresholdView = LayoutInflater.from(this).inflate(R.layout.view_threshold, null);
            thresholdRoot = thresholdView.findViewById(R.id.view);
            thresholdCancelButton = (Button) thresholdView.findViewById(R.id.btn_cancel);
            thresholdSureButton = (Button) thresholdView.findViewById(R.id.btn_sure);
            thresholdPicker = (SlidePickerView) thresholdView.findViewById(R.id.spv_threshold);
            thresholdCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            thresholdSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            thresholdList = new ArrayList<>();
            // Offers 30 through 240, which is 211 entries; since every entry is at least 30, none
            // gets a leading zero.
            for (int i = 30; i <= 240; i++) {
                if (i <= 9) {
                    thresholdList.add("0" + i);
                } else {
                    thresholdList.add("" + i);
                }
            }

            thresholdPicker.setData(thresholdList);
            thresholdPicker.setSelected(thresholdTextValue);
            thresholdRoot.setOnClickListener(new LongSitSaveClickListener(this));
            thresholdCancelButton.setOnClickListener(new LongSitCancelClickListener(this));
            thresholdSureButton.setOnClickListener(new LongSitDisplayClickListener(this));
            thresholdPicker.setOnSelectListener(new LongSitRepeatPickerListener(this));
            thresholdDialog.setContentView(thresholdView);
            thresholdDialog.show();
        } else {
            thresholdPicker.setSelected(thresholdTextValue);
            thresholdDialog.show();
        }
    }

    /**
     * Does nothing if the threshold picker was never opened.
     */
    final void dismissThresholdPicker() {
        if (thresholdDialog != null) {
            thresholdDialog.dismiss();
        }
    }

    // Values with a leading zero are read from their second character only.
    private int parseTimeValue(String timeValue) {
        // For "08" this takes "8" and returns 8, and "00" gives 0. A lone "0" would make
        // substring(1, 2) throw StringIndexOutOfBoundsException. Threshold strings from the picker
        // never start with "0", so they are parsed whole.
        return timeValue.startsWith("0")
                ? Integer.parseInt(timeValue.substring(1, 2))
                : Integer.parseInt(timeValue);
    }
}
