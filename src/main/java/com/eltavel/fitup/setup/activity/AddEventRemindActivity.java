/*
 * Builds an event alarm from a time, a one-time date or a weekly repeat pattern, and a scene tag,
 * then writes it to a connected device through VPOperateManager, either as a new alarm or as a
 * change to an existing one. Startup reads the launching Intent into state fields, binds and fills
 * the views, and then attaches listeners. The Intent's "type" extra decides whether save adds or
 * modifies. The repeat, week-day, date and tag dialogs are each built on first show and reused,
 * and every show re-syncs its selection from the shared fields repeatType, repeatDays,
 * year/month/day and scene. Several of those fields, and the dismiss methods, are package-private,
 * so the listener objects built with this activity can reach them from the same package.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.adapter.NumberAdapter;
import com.eltavel.fitup.setup.adapter.RepeatAdapter;
import com.eltavel.fitup.setup.bean.WeekDay;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.CustomCalendarView;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.SlidePickerView2;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.settings.Alarm2Setting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity for adding or editing event reminders (scheduled alarms).
 */
public class AddEventRemindActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    /**
     * Tag passed to Logger for the write-status message logged in onResponse.
     */
    private final String logTag = "AddEventRemindActivity";

    // Title bar views
    private TextView titleView;
    private ImageButton backButton;
    private Button saveButton;

    // Time picker views
    private TextView timeDescView;
    private SlidePickerView2 hourPicker;
    private TextView hourUnitView;
    private SlidePickerView2 minutePicker;
    private TextView minuteUnitView;

    // Date / repeat / tag row views
    private RelativeLayout dateRow;
    private TextView dateLabelView;
    /**
     * Package-private, unlike most neighbouring views, so other classes in this package can reach
     * it; populateViews blanks it for every repeat type except one-time.
     */
    TextView dateValueView;
    private RelativeLayout repeatRow;
    private TextView repeatLabelView;
    /**
     * Package-private like dateValueView; shows the repeat label, or the list of chosen day names
     * for the custom repeat type.
     */
    TextView repeatValueView;
    private RelativeLayout tagRow;
    private TextView tagLabelView;
    private ImageView tagIconView;

    // State fields
    private int remindType = 0; // 0: add new, 1: edit existing
    /**
     * Enabled state sent with a modified alarm. Only edit mode reads it from the Intent, and the
     * add path ignores it because new alarms are always saved enabled.
     */
    private boolean open = true;
    /**
     * Set by showDateDialog from the date being opened; month comes from Calendar.MONTH and is
     * zero-based, so January is 0 and December is 11.
     */
    int year;
    int month;
    /**
     * Day of month for the calendar view, set together with year and month in showDateDialog.
     */
    private int day;
    /**
     * Two-digit strings exactly as the pickers list them, "00" to "23" for hour and "00" to "59"
     * for minute; parseTimeValue turns them into ints only on save.
     */
    String hour = "00";
    String minute = "00";
    /**
     * Today's date string from DateUtil2, read once in populateViews and used as the default date
     * of a one-time alarm.
     */
    String currentDate;
    /**
     * Chosen one-time date in DateUtil2's date format. Save refuses an empty value for every
     * repeat type, and the date row opens the dialog on it when the row's text view is blank.
     */
    String date = "";
    /**
     * Also the row index in the repeat dialog, whose items are added in the same order: one time,
     * work day, every day, custom.
     */
    int repeatType = 0; // 0: once, 1: weekdays, 2: every day, 3: custom
    /**
     * Seven '0'/'1' flags. The display and dialog code map position 6 to Monday, 5 to Tuesday, and
     * so on down to 0 for Sunday, so "0011111" marks Monday through Friday.
     */
    String repeatDays = "0000000";
    /**
     * 0 means no tag is chosen and blocks saving; 1 to 20 match the buttons ib_tag1 to ib_tag20
     * and the icons chosen in populateViews.
     */
    private int scene = 0;
    /**
     * alarmId, bluetoothAddress and maFlag identify the alarm being edited; they are copied from
     * the Intent in edit mode and sent back unchanged in the modified Alarm2Setting.
     */
    private int alarmId = 0;
    private String bluetoothAddress = "";
    private String maFlag = "";

    // Repeat dialog state
    Dialog repeatDialog;
    /**
     * Views of the repeat dialog are created together with repeatDialog and stay null until its
     * first show.
     */
    private View repeatDialogRoot;
    private View repeatDialogBody;
    private RecyclerView repeatRecycler;
    /**
     * String resource ids of the repeat choices; their list position is the repeatType value each
     * row stands for.
     */
    private List<Integer> repeatItems;
    private NumberAdapter repeatAdapter;

    // Week day dialog state
    private Dialog weekDayDialog;
    private View weekDayDialogRoot;
    private RecyclerView weekDayRecycler;
    /**
     * Package-private, so classes in this package, such as the week-day dialog's listeners, can
     * reach the adapter and its week-day data.
     */
    RepeatAdapter weekDayAdapter;
    private Button weekDayCancelButton;
    private Button weekDaySureButton;
    /**
     * Monday to Sunday at list indices 0 to 6, the reverse of the repeatDays positions; selection
     * is rebuilt from repeatDays on every show.
     */
    private List<WeekDay> weekDays;

    // Date dialog state
    Dialog dateDialog;
    private View dateDialogBody;
    private DateMoveView dateMoveView;
    /**
     * Hidden whenever the date dialog opens on today's date, shown otherwise.
     */
    Button toTodayButton = null;
    TextView dateTitleView = null;
    private View dateDialogContent = null;
    private TextView turnLeftView = null;
    private TextView turnRightView = null;
    /**
     * Package-private, so the date listeners in this package can reach it; receives year, month
     * and day with a zero-based month.
     */
    CustomCalendarView calendarView = null;
    private Button dateCancelButton = null;
    private Button dateSureButton = null;

    // Tag/scene dialog state
    Dialog tagDialog;
    private View tagDialogRoot;
    private View tagDialogBody;
    /**
     * All twenty tag buttons exist only after showTagDialog has inflated its layout. resetTagIcons
     * and the tag click cases use them directly, so neither may run before the tag dialog has been
     * shown once.
     */
    private ImageButton tagButton1;
    private ImageButton tagButton2;
    private ImageButton tagButton3;
    private ImageButton tagButton4;
    private ImageButton tagButton5;
    private ImageButton tagButton6;
    private ImageButton tagButton7;
    private ImageButton tagButton8;
    private ImageButton tagButton9;
    private ImageButton tagButton10;
    private ImageButton tagButton11;
    private ImageButton tagButton12;
    private ImageButton tagButton13;
    private ImageButton tagButton14;
    private ImageButton tagButton15;
    private ImageButton tagButton16;
    private ImageButton tagButton17;
    private ImageButton tagButton18;
    private ImageButton tagButton19;
    private ImageButton tagButton20;

    // ==================== Activity Lifecycle ====================

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event_remind);

        // Order matters: readIntent fills hour, minute, repeatType, repeatDays, date and scene,
        // which populateViews shows, and bindViews must set the view references that populateViews
        // and bindListeners use.
        readIntent();
        bindViews();
        populateViews();
        bindListeners();
    }

    // ==================== Initialization ====================

    /**
     * Read passed-in event details from the launching Intent.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Only type 1 counts as editing; any other value, or a missing extra, which yields 0,
            // falls through to add mode.
            remindType = intent.getIntExtra("type", 0);
            if (remindType == 1) {
                // Editing an existing alarm
                open = intent.getBooleanExtra("isOpen", true);
                // getStringExtra returns null for an absent key. An edit launch is therefore
                // expected to carry hour, min, days, date, address and maFlag, with hour and min
                // as two-digit strings the pickers list, because later code calls isEmpty, length
                // and startsWith on these values.
                hour = intent.getStringExtra("hour");
                minute = intent.getStringExtra("min");
                repeatType = intent.getIntExtra("rType", 0);
                repeatDays = intent.getStringExtra("days");
                date = intent.getStringExtra("date");
                // Id, address and maFlag are never changed on this screen; onClick puts them back
                // into the alarm passed to modifyAlarm.
                alarmId = intent.getIntExtra("id", 0);
                bluetoothAddress = intent.getStringExtra("address");
                maFlag = intent.getStringExtra("maFlag");
                scene = intent.getIntExtra("scene", 0);
            } else {
                // Adding a new alarm - default to current time
                hour = DateUtil2.formatHour(DateUtil2.getCurrentMillis());
                minute = DateUtil2.formatMinute(DateUtil2.getCurrentMillis());
            }
        } else {
            // Without an Intent the screen behaves as add mode, with the same current-time
            // defaults.
            hour = DateUtil2.formatHour(DateUtil2.getCurrentMillis());
            minute = DateUtil2.formatMinute(DateUtil2.getCurrentMillis());
        }
    }

    /**
     * Find views by ID and bind references.
     */
    private void bindViews() {
        // Every id belongs to activity_add_event_remind; each cast must match the widget type
        // declared in that layout.
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        saveButton = (Button) findViewById(R.id.btn_add_clock_save);
        timeDescView = (TextView) findViewById(R.id.tv_time_des);
        hourPicker = (SlidePickerView2) findViewById(R.id.spv_hour);
        hourUnitView = (TextView) findViewById(R.id.tv_hour_unit);
        minutePicker = (SlidePickerView2) findViewById(R.id.spv_min);
        minuteUnitView = (TextView) findViewById(R.id.tv_min_unit);
        dateRow = (RelativeLayout) findViewById(R.id.rl_date);
        dateLabelView = (TextView) findViewById(R.id.tv_date);
        dateValueView = (TextView) findViewById(R.id.tv_date_value);
        repeatRow = (RelativeLayout) findViewById(R.id.rl_repeat);
        repeatLabelView = (TextView) findViewById(R.id.tv_repeat);
        repeatValueView = (TextView) findViewById(R.id.tv_repeat_value);
        tagRow = (RelativeLayout) findViewById(R.id.rl_tag);
        tagLabelView = (TextView) findViewById(R.id.tv_tag);
        tagIconView = (ImageView) findViewById(R.id.iv_tag);
    }

    /**
     * Fill in views with current alarm data.
     */
    private void populateViews() {
        // Typefaces only need the bound views, so they are applied before any state is shown.
        applyTypefaces();

        // Read once per creation; showDateDialog calls DateUtil2.getCurrentDate again on each show
        // for its own comparison.
        currentDate = DateUtil2.getCurrentDate();

        // Populate hour picker
        List<String> hours = new ArrayList();
        // Builds "00" to "23": values above 9 are used as they are, smaller ones get a leading
        // zero, so the entries match the two-digit hour strings.
        for (int i = 0; i < 24; i++) {
            if (i > 9) {
                hours.add(i + "");
            } else {
                hours.add("0" + i);
            }
        }
        hourPicker.setData(hours);
        // Selection is by string, so hour must equal one entry exactly, for example "07" and not
        // "7".
        hourPicker.setSelected(hour);

        // Populate minute picker
        List<String> minutes = new ArrayList();
        // Same padding for minutes, giving "00" to "59" so that minute can be selected by string.
        for (int i = 0; i < 60; i++) {
            if (i > 9) {
                minutes.add(i + "");
            } else {
                minutes.add("0" + i);
            }
        }
        minutePicker.setData(minutes);
        minutePicker.setSelected(minute);

        // Populate date value
        if (repeatType == 0) {
            // A one-time alarm with no stored date defaults to today. Add mode always starts with
            // repeatType 0, so this is also how a new alarm gets a date that passes the empty
            // check on save.
            if (date.isEmpty()) {
                date = currentDate;
            }
            dateValueView.setText(date);
            repeatValueView.setText(R.string.app_one_time);
        } else if (repeatType == 1) {
            // Repeating alarms show no date, but the date field itself keeps whatever the Intent
            // supplied.
            dateValueView.setText("");
            repeatValueView.setText(R.string.app_work_day);
        } else if (repeatType == 2) {
            dateValueView.setText("");
            repeatValueView.setText(R.string.app_every_day);
        } else if (repeatType == 3) {
            dateValueView.setText("");
            StringBuilder daysBuilder = new StringBuilder("");
            // Walks from position 6 down to 0, so labels come out Monday first. For example,
            // "1000001" gives Monday then Sunday. Positions past 6 match no branch and are
            // skipped.
            for (int i = repeatDays.length() - 1; i >= 0; i--) {
                String dayFlag = repeatDays.substring(i, i + 1);
                if (i == 6) {
                    if (dayFlag.equals("1")) {
                        daysBuilder.append(getString(R.string.app_monday)).append("  ");
                    }
                } else if (i == 5) {
                    if (dayFlag.equals("1")) {
                        daysBuilder.append(getString(R.string.app_tuesday2)).append(" ");
                    }
                } else if (i == 4) {
                    if (dayFlag.equals("1")) {
                        daysBuilder.append(getString(R.string.app_wednesday2)).append(" ");
                    }
                } else if (i == 3) {
                    if (dayFlag.equals("1")) {
                        daysBuilder.append(getString(R.string.app_thursday2)).append(" ");
                    }
                } else if (i == 2) {
                    if (dayFlag.equals("1")) {
                        daysBuilder.append(getString(R.string.app_friday2)).append(" ");
                    }
                } else if (i == 1) {
                    if (dayFlag.equals("1")) {
                        daysBuilder.append(getString(R.string.app_saturday2)).append(" ");
                    }
                } else if (i == 0 && dayFlag.equals("1")) {
                    daysBuilder.append(getString(R.string.app_sunday2)).append(" ");
                }
            }
            repeatValueView.setText(daysBuilder.toString());
        }

        // Populate scene/tag icon
        switch (scene) {
            case 1:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_sleep));
                break;
            case 2:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_runing));
                break;
            case 3:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_drinking));
                break;
            case 4:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_pills));
                break;
            case 5:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_dating));
                break;
            case 6:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_study));
                break;
            case 7:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_movie));
                break;
            case 8:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_music));
                break;
            case 9:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_shopping));
                break;
            case 10:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_hairdressing));
                break;
            case 11:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_birthday));
                break;
            case 12:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_anniversary));
                break;
            case 13:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_trip));
                break;
            case 14:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_feeding));
                break;
            case 15:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_picking_up));
                break;
            case 16:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_exchange));
                break;
            case 17:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_see_a_doctor));
                break;
            case 18:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_walking_dogs));
                break;
            case 19:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_fishing));
                break;
            case 20:
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_car));
                break;
        }
    }

    /**
     * Apply custom typefaces to text views.
     */
    private void applyTypefaces() {
        // Medium weight goes to the title and save button, regular to labels and units, and the SF
        // UI face to the date value.
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        saveButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        timeDescView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        hourUnitView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        minuteUnitView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        dateLabelView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        dateValueView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        repeatLabelView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        repeatValueView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        tagLabelView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    /**
     * Set up click and picker listeners.
     */
    private void bindListeners() {
        // Hour and minute pickers each get their own listener object built with this activity.
        hourPicker.setOnSelectListener(new EventRemindPickListener(this));
        minutePicker.setOnSelectListener(new AddEventPickerListener(this));
        // Back, save and the three setting rows share this activity's onClick, which tells them
        // apart by view id.
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        dateRow.setOnClickListener(this);
        repeatRow.setOnClickListener(this);
        tagRow.setOnClickListener(this);
    }

    // ==================== Event Handlers ====================

    @Override
    public void onClick(View v) {
        // One switch serves the title bar, the three setting rows and the twenty tag buttons, all
        // of which register this activity as their click listener.
        switch (v.getId()) {
            case R.id.btn_add_clock_save: {
                // remindType 0 builds a new alarm and 1 edits the one identified by alarmId; any
                // other value makes save do nothing.
                if (remindType == 0) {
                    // Adding a new alarm
                    if (date.isEmpty()) {
                        // Checked for every repeat type, so date must be non-empty even when the
                        // alarm only carries repeat flags.
                        showInfoToast(getString(R.string.app_selectDate_empty));
                        return;
                    }
                    // Scene 0 means no tag has been picked yet, so the user is told to choose one
                    // first.
                    if (scene == 0) {
                        showInfoToast(getString(R.string.app_screen_empty));
                        return;
                    }
                    Alarm2Setting newAlarm = new Alarm2Setting();
                    // New alarms are always sent enabled.
                    newAlarm.setOpen(true);
                    // parseTimeValue turns the two-digit strings into ints, for example "07" into
                    // 7 and "23" into 23.
                    newAlarm.setAlarmHour(parseTimeValue(hour));
                    newAlarm.setAlarmMinute(parseTimeValue(minute));
                    if (repeatType == 0) {
                        // One-time alarm
                        final long selectedTimestamp =
                                DateUtil2.parseDateTimeToMillis(date + " " + hour + ":" + minute);
                        // The parsed string joins date and "HH:mm", for example the date followed
                        // by " 07:05". A moment equal to or earlier than now is rejected, so
                        // today's date with a time that has already passed fails.
                        if (selectedTimestamp <= DateUtil2.getCurrentMillis()) {
                            showInfoToast(getString(R.string.app_choose_future_date));
                            return;
                        }
                        newAlarm.setUnRepeatDate(date);
                        // One-time alarms carry the real date and an all-zero flag string.
                        newAlarm.setRepeatStatus("0000000");
                    } else if (repeatType == 1) {
                        // Weekdays
                        newAlarm.setUnRepeatDate("0000-00-00");
                        // Repeating alarms carry a zero placeholder date plus the flags. Under the
                        // position mapping, "0011111" sets positions 2 to 6, Friday back to
                        // Monday.
                        newAlarm.setRepeatStatus("0011111");
                    } else if (repeatType == 2) {
                        // Every day
                        newAlarm.setUnRepeatDate("0000-00-00");
                        // All seven positions set: the alarm repeats every day.
                        newAlarm.setRepeatStatus("1111111");
                    } else if (repeatType == 3) {
                        // Custom
                        newAlarm.setUnRepeatDate("0000-00-00");
                        // Custom passes repeatDays as edited in the week-day dialog. A repeatType
                        // outside 0 to 3 sets neither the date nor the flags.
                        newAlarm.setRepeatStatus(repeatDays);
                    }
                    // The tag is applied after the repeat branch, so every path that reaches here
                    // carries a scene from 1 to 20.
                    newAlarm.setScene(scene);
                    // The device write starts here; its outcome goes to the listener built inside
                    // addAlarm, and onResponse logs the write status.
                    addAlarm(newAlarm);
                } else if (remindType == 1) {
                    // Editing an existing alarm
                    if (date.isEmpty()) {
                        showInfoToast(getString(R.string.app_selectDate_empty));
                        return;
                    }
                    if (scene == 0) {
                        showInfoToast(getString(R.string.app_screen_empty));
                        return;
                    }
                    Alarm2Setting updatedAlarm = new Alarm2Setting();
                    // Editing keeps the enabled state read from the Intent instead of forcing it
                    // on.
                    updatedAlarm.setOpen(open);
                    updatedAlarm.setAlarmHour(parseTimeValue(hour));
                    updatedAlarm.setAlarmMinute(parseTimeValue(minute));
                    // Same date, time and repeat rules as the add path, including the rejection of
                    // a one-time moment that is not in the future.
                    if (repeatType == 0) {
                        // One-time alarm
                        final long selectedTimestamp =
                                DateUtil2.parseDateTimeToMillis(date + " " + hour + ":" + minute);
                        if (selectedTimestamp <= DateUtil2.getCurrentMillis()) {
                            showInfoToast(getString(R.string.app_choose_future_date));
                            return;
                        }
                        updatedAlarm.setUnRepeatDate(date);
                        updatedAlarm.setRepeatStatus("0000000");
                    } else if (repeatType == 1) {
                        // Weekdays
                        updatedAlarm.setUnRepeatDate("0000-00-00");
                        updatedAlarm.setRepeatStatus("0011111");
                    } else if (repeatType == 2) {
                        // Every day
                        updatedAlarm.setUnRepeatDate("0000-00-00");
                        updatedAlarm.setRepeatStatus("1111111");
                    } else if (repeatType == 3) {
                        // Custom
                        updatedAlarm.setUnRepeatDate("0000-00-00");
                        updatedAlarm.setRepeatStatus(repeatDays);
                    }
                    // These three values tell the device which stored alarm to replace; they come
                    // unchanged from the Intent.
                    updatedAlarm.setAlarmId(alarmId);
                    updatedAlarm.setBluetoothAddress(bluetoothAddress);
                    updatedAlarm.setMAFlag(maFlag);
                    updatedAlarm.setScene(scene);
                    // Sent through modifyAlarm2 rather than addAlarm2, with a different result
                    // listener.
                    modifyAlarm(updatedAlarm);
                }
                break;
            }
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_tag1:
                // Each tag case follows the same steps: set scene, repaint every button
                // unselected, highlight the picked one with its _3 image, show the plain image in
                // the tag row, then close the dialog.
                scene = 1;
                resetTagIcons();
                tagButton1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_sleep_3));
                // The row icon uses the same plain image that populateViews picks for this scene,
                // so the row looks the same whether it was set here or from the Intent.
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_sleep));
                dismissTagDialog();
                break;
            case R.id.ib_tag2:
                scene = 2;
                resetTagIcons();
                tagButton2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_runing_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_runing));
                dismissTagDialog();
                break;
            case R.id.ib_tag3:
                scene = 3;
                resetTagIcons();
                tagButton3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_drinking_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_drinking));
                dismissTagDialog();
                break;
            case R.id.ib_tag4:
                scene = 4;
                resetTagIcons();
                tagButton4.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_pills_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_pills));
                dismissTagDialog();
                break;
            case R.id.ib_tag5:
                scene = 5;
                resetTagIcons();
                tagButton5.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_dating_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_dating));
                dismissTagDialog();
                break;
            case R.id.ib_tag6:
                scene = 6;
                resetTagIcons();
                tagButton6.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_study_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_study));
                dismissTagDialog();
                break;
            case R.id.ib_tag7:
                scene = 7;
                resetTagIcons();
                tagButton7.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_movie_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_movie));
                dismissTagDialog();
                break;
            case R.id.ib_tag8:
                scene = 8;
                resetTagIcons();
                tagButton8.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_music_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_music));
                dismissTagDialog();
                break;
            case R.id.ib_tag9:
                scene = 9;
                resetTagIcons();
                tagButton9.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_shopping_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_shopping));
                dismissTagDialog();
                break;
            case R.id.ib_tag10:
                scene = 10;
                resetTagIcons();
                tagButton10.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_hairdressing_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_hairdressing));
                dismissTagDialog();
                break;
            case R.id.ib_tag11:
                scene = 11;
                resetTagIcons();
                tagButton11.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_birthday_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_birthday));
                dismissTagDialog();
                break;
            case R.id.ib_tag12:
                scene = 12;
                resetTagIcons();
                tagButton12.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_anniversary_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_anniversary));
                dismissTagDialog();
                break;
            case R.id.ib_tag13:
                scene = 13;
                resetTagIcons();
                tagButton13.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_trip_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_trip));
                dismissTagDialog();
                break;
            case R.id.ib_tag14:
                scene = 14;
                resetTagIcons();
                tagButton14.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_feeding_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_feeding));
                dismissTagDialog();
                break;
            case R.id.ib_tag15:
                scene = 15;
                resetTagIcons();
                tagButton15.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_picking_up_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_picking_up));
                dismissTagDialog();
                break;
            case R.id.ib_tag16:
                scene = 16;
                resetTagIcons();
                tagButton16.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_exchange_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_exchange));
                dismissTagDialog();
                break;
            case R.id.ib_tag17:
                scene = 17;
                resetTagIcons();
                tagButton17.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_see_a_doctor_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_see_a_doctor));
                dismissTagDialog();
                break;
            case R.id.ib_tag18:
                scene = 18;
                resetTagIcons();
                tagButton18.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_walking_dogs_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_walking_dogs));
                dismissTagDialog();
                break;
            case R.id.ib_tag19:
                scene = 19;
                resetTagIcons();
                tagButton19.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_fishing_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_fishing));
                dismissTagDialog();
                break;
            case R.id.ib_tag20:
                scene = 20;
                resetTagIcons();
                tagButton20.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_car_3));
                tagIconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_car));
                dismissTagDialog();
                break;
            case R.id.rl_date: {
                // Uses the date shown in the row when present. Repeating types blank that text, so
                // the dialog then opens on the stored date field instead.
                String currentDateValue = dateValueView.getText().toString().trim();
                if (currentDateValue.isEmpty()) {
                    showDateDialog(date);
                } else {
                    showDateDialog(currentDateValue);
                }
                break;
            }
            case R.id.rl_repeat:
                // The current repeatType preselects its row in the dialog.
                showRepeatDialog(repeatType);
                break;
            case R.id.rl_tag:
                // The current scene decides which button is highlighted when the dialog opens.
                showTagDialog(scene);
                break;
        }
    }

    /**
     * Reset all tag buttons to their unselected icon state.
     */
    private void resetTagIcons() {
        // Paints all twenty buttons with their _2 images; callers then set at most one button to
        // its _3 image, so at most one appears selected.
        tagButton1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_sleep_2));
        tagButton2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_runing_2));
        tagButton3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_drinking_2));
        tagButton4.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_pills_2));
        tagButton5.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_dating_2));
        tagButton6.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_study_2));
        tagButton7.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_movie_2));
        tagButton8.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_music_2));
        tagButton9.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_shopping_2));
        tagButton10.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_hairdressing_2));
        tagButton11.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_birthday_2));
        tagButton12.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_anniversary_2));
        tagButton13.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_trip_2));
        tagButton14.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_feeding_2));
        tagButton15.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_picking_up_2));
        tagButton16.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_exchange_2));
        tagButton17.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_see_a_doctor_2));
        tagButton18.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_walking_dogs_2));
        tagButton19.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_fishing_2));
        tagButton20.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_car_2));
    }

    // ==================== BLE Response ====================

    @Override
    public void onResponse(int code) {
        // Only logs the status code of each BLE write; nothing on screen changes here and the
        // activity stays open.
        Logger.info(logTag, "write status=" + code);
    }

    // ==================== BLE Write Operations ====================

    private void addAlarm(Alarm2Setting alarm) {
        // The manager is fetched with the application context. This activity is passed as the
        // write-response callback, and a result listener built with this activity is passed
        // alongside the alarm.
        VPOperateManager.getMangerInstance(getApplicationContext()).addAlarm2(this,
                new AddEventAlarmSuccessListener(this), alarm);
    }

    /**
     * Same path as addAlarm, but calls modifyAlarm2; the alarm must already carry the id, address
     * and maFlag of the one being replaced.
     */
    private void modifyAlarm(Alarm2Setting alarm) {
        VPOperateManager.getMangerInstance(getApplicationContext()).modifyAlarm2(this,
                new AddEventAlarmResultListener(this), alarm);
    }

    // ==================== Repeat Dialog ====================

    private void showRepeatDialog(int selectedRepeat) {
        // Built once and reused; this null check guards every field created in the block, so those
        // fields stay null until the first show.
        if (repeatDialog == null) {
            repeatDialog = new CustomDialog(this);
            // Inflated with a null parent because the view becomes the CustomDialog's content
            // view.
            repeatDialogRoot = LayoutInflater.from(this).inflate(R.layout.view_repeat_time, null);
            repeatDialogBody = repeatDialogRoot.findViewById(R.id.view);
            repeatRecycler = (RecyclerView) repeatDialogRoot.findViewById(R.id.rcy_repeat);
            // The dialog's background view R.id.view gets its own listener, separate from the list
            // rows.
            repeatDialogBody.setOnClickListener(new AddEventCancelClickListener(this));
            repeatItems = new ArrayList();
            repeatItems.add(R.string.app_one_time);
            repeatItems.add(R.string.app_work_day);
            repeatItems.add(R.string.app_every_day);
            repeatItems.add(R.string.app_custom);
            repeatAdapter = new NumberAdapter(this, repeatItems);
            // This preselection is overwritten by the setSelected call below on every show,
            // including the first.
            repeatAdapter.setSelected(repeatType);
            repeatAdapter.setListener(new AddEventRepeatListener(this));
            repeatRecycler.setLayoutManager(new LinearLayoutManager(this));
            repeatRecycler.setAdapter(repeatAdapter);
            repeatDialog.setContentView(repeatDialogRoot);
        }
        // Re-synced on each show because repeatType may have changed since the dialog was built;
        // notifyDataSetChanged makes the rows redraw the new selection.
        repeatAdapter.setSelected(selectedRepeat);
        repeatAdapter.notifyDataSetChanged();
        repeatDialog.show();
    }

    final void dismissRepeatDialog() {
        // Does nothing if the repeat dialog has never been built.
        if (repeatDialog != null) {
            repeatDialog.dismiss();
        }
    }

    // ==================== Week Day Dialog ====================

    final void showWeekDayDialog() {
        // Built once and reused; the days, adapter and buttons are created only inside this block.
        if (weekDayDialog == null) {
            weekDayDialog = new CustomDialog(this);
            weekDayDialogRoot = LayoutInflater.from(this).inflate(R.layout.view_week_day, null);
            weekDayCancelButton = (Button) weekDayDialogRoot.findViewById(R.id.btn_cancel);
            weekDaySureButton = (Button) weekDayDialogRoot.findViewById(R.id.btn_sure);
            weekDayRecycler = (RecyclerView) weekDayDialogRoot.findViewById(R.id.rcy_week_day);
            weekDayCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            weekDaySureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            weekDays = new ArrayList();
            // Every day starts unselected at build time; the real selection is applied after this
            // block on every show.
            WeekDay monday = new WeekDay(R.string.app_monday, false);
            WeekDay tuesday = new WeekDay(R.string.app_tuesday, false);
            WeekDay wednesday = new WeekDay(R.string.app_wednesday, false);
            WeekDay thursday = new WeekDay(R.string.app_thursday, false);
            WeekDay friday = new WeekDay(R.string.app_friday, false);
            WeekDay saturday = new WeekDay(R.string.app_saturday, false);
            WeekDay sunday = new WeekDay(R.string.app_sunday, false);
            // The add order fixes list index 0 as Monday and 6 as Sunday, which the flag mapping
            // below relies on.
            weekDays.add(monday);
            weekDays.add(tuesday);
            weekDays.add(wednesday);
            weekDays.add(thursday);
            weekDays.add(friday);
            weekDays.add(saturday);
            weekDays.add(sunday);
            weekDayAdapter = new RepeatAdapter(this, weekDays);
            weekDayRecycler.setLayoutManager(new LinearLayoutManager(this));
            weekDayRecycler.setAdapter(weekDayAdapter);
            // Cancel and confirm each get their own listener built with this activity.
            weekDayCancelButton.setOnClickListener(new AddEventShowClickListener(this));
            weekDaySureButton.setOnClickListener(new AddEventWeekdayClickListener(this));
            weekDayDialog.setContentView(weekDayDialogRoot);
        }
        // Clearing first stops days that are no longer flagged in repeatDays from staying checked
        // from an earlier show.
        for (WeekDay weekDay : weekDays) {
            weekDay.setSelected(false);
        }
        // Maps flag position p to list index 6 - p. For example, "0000011" checks list indices 0
        // and 1, Monday and Tuesday, and "1000000" checks index 6, Sunday.
        for (int i = repeatDays.length() - 1; i >= 0; i--) {
            String dayFlag = repeatDays.substring(i, i + 1);
            if (i == 6) {
                if (dayFlag.equals("1")) {
                    weekDays.get(0).setSelected(true);
                }
            } else if (i == 5) {
                if (dayFlag.equals("1")) {
                    weekDays.get(1).setSelected(true);
                }
            } else if (i == 4) {
                if (dayFlag.equals("1")) {
                    weekDays.get(2).setSelected(true);
                }
            } else if (i == 3) {
                if (dayFlag.equals("1")) {
                    weekDays.get(3).setSelected(true);
                }
            } else if (i == 2) {
                if (dayFlag.equals("1")) {
                    weekDays.get(4).setSelected(true);
                }
            } else if (i == 1) {
                if (dayFlag.equals("1")) {
                    weekDays.get(5).setSelected(true);
                }
            } else if (i == 0 && dayFlag.equals("1")) {
                weekDays.get(6).setSelected(true);
            }
        }
        // Redraws the rows with the selection just rebuilt before the dialog appears.
        weekDayAdapter.notifyDataSetChanged();
        weekDayDialog.show();
    }

    final void dismissWeekDayDialog() {
        // Does nothing if the week-day dialog has never been built.
        if (weekDayDialog != null) {
            weekDayDialog.dismiss();
        }
    }

    // ==================== Date Dialog ====================

    void showDateDialog(String selectedDate) {
        // selectedDate must be in the form DateUtil2.parseDateToMillis accepts, the same form as
        // date and the date row text.
        final Long dateMillis = DateUtil2.parseDateToMillis(selectedDate);
        Calendar cal = Calendar.getInstance();
        // clear() resets every field and setTimeInMillis then sets the whole instant, so year,
        // month and day below come only from dateMillis in the default time zone.
        cal.clear();
        cal.setTimeInMillis(dateMillis);
        // Stored on the activity rather than kept local, so the dialog's listener objects in this
        // package can read the shown year, month and day.
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        // First show builds the views, typefaces and listeners; later shows take the else branch
        // and only refresh the content.
        if (dateDialog == null) {
            dateDialog = new CustomDialog(this);
            dateDialogContent = LayoutInflater.from(this).inflate(R.layout.view_date_dialog, null);
            dateDialogBody = dateDialogContent.findViewById(R.id.view);
            dateMoveView = (DateMoveView) dateDialogContent.findViewById(R.id.dmv_date);
            toTodayButton = (Button) dateDialogContent.findViewById(R.id.btn_to_today);
            toTodayButton.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            dateTitleView = (TextView) dateDialogContent.findViewById(R.id.tv_date);
            dateTitleView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
            turnLeftView = (TextView) dateDialogContent.findViewById(R.id.tv_turn_left);
            turnLeftView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
            turnRightView = (TextView) dateDialogContent.findViewById(R.id.tv_turn_right);
            turnRightView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
            calendarView = (CustomCalendarView) dateDialogContent.findViewById(R.id.ccv_date);
            dateCancelButton = (Button) dateDialogContent.findViewById(R.id.btn_cancel);
            dateCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            dateSureButton = (Button) dateDialogContent.findViewById(R.id.btn_sure);
            dateSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            // Every listener receives this activity: the move view, the calendar's month paging,
            // the background, the to-today button, the left and right arrows, cancel and confirm.
            dateMoveView.setListener(new AddEventCalendarListener(this));
            calendarView.setListener(new PrevNextMonthListener(this));
            dateDialogBody.setOnClickListener(new DismissDialogListener(this));
            toTodayButton.setOnClickListener(new TodayClickListener(this));
            turnLeftView.setOnClickListener(new PrevMonthClickListener(this));
            turnRightView.setOnClickListener(new NextMonthClickListener(this));
            dateCancelButton.setOnClickListener(new DismissPickerListener(this));
            dateSureButton.setOnClickListener(new AddEventDateConfirmListener(this));
            // month is zero-based, so month > 8 means display months 10 to 12, which need no
            // padding. For example, month 8 gives "-09" and month 9 gives "-10".
            String yearMonth = month > 8 ?
                    (year + "-" + (month + 1)) :
                    (year + "-0" + (month + 1));
            dateTitleView.setText(yearMonth);
            // The calendar view takes the same zero-based month that Calendar returned.
            calendarView.setDate(year, month, day);
            calendarView.setHasData(null);
            dateDialog.setContentView(dateDialogContent);
            dateDialog.setCanceledOnTouchOutside(true);
            // Plain string comparison with today, so both values must come from DateUtil2's same
            // date format to match.
            if (selectedDate.equals(DateUtil2.getCurrentDate())) {
                toTodayButton.setVisibility(View.INVISIBLE);
            } else {
                toTodayButton.setVisibility(View.VISIBLE);
            }
            dateDialog.show();
        } else {
            // The reuse path repeats the title, calendar and to-today updates without rebuilding
            // views or listeners.
            String yearMonth = month > 8 ?
                    (year + "-" + (month + 1)) :
                    (year + "-0" + (month + 1));
            dateTitleView.setText(yearMonth);
            calendarView.setDate(year, month, day);
            calendarView.setHasData(null);
            if (selectedDate.equals(DateUtil2.getCurrentDate())) {
                toTodayButton.setVisibility(View.INVISIBLE);
            } else {
                toTodayButton.setVisibility(View.VISIBLE);
            }
            dateDialog.show();
        }
    }

    // ==================== Tag / Scene Dialog ====================

    private void showTagDialog(int currentTag) {
        // Built once and reused; the twenty buttons and the background listener are bound only
        // inside this block.
        if (tagDialog == null) {
            tagDialog = new CustomDialog(this);
            tagDialogRoot = LayoutInflater.from(this).inflate(R.layout.view_event_tag, null);
            tagDialogBody = tagDialogRoot.findViewById(R.id.view);
            // Button ids ib_tag1 to ib_tag20 match the scene values 1 to 20 that onClick sets.
            tagButton1 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag1);
            tagButton2 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag2);
            tagButton3 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag3);
            tagButton4 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag4);
            tagButton5 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag5);
            tagButton6 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag6);
            tagButton7 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag7);
            tagButton8 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag8);
            tagButton9 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag9);
            tagButton10 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag10);
            tagButton11 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag11);
            tagButton12 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag12);
            tagButton13 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag13);
            tagButton14 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag14);
            tagButton15 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag15);
            tagButton16 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag16);
            tagButton17 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag17);
            tagButton18 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag18);
            tagButton19 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag19);
            tagButton20 = (ImageButton) tagDialogRoot.findViewById(R.id.ib_tag20);
            // The dialog's background view gets its own close listener, separate from the tag
            // buttons.
            tagDialogBody.setOnClickListener(new AddEventCloseClickListener(this));
            // Highlights the current scene. 0 leaves every button unselected, and a value outside
            // 0 to 20 leaves the images as inflated.
            switch (currentTag) {
                case 0:
                    resetTagIcons();
                    break;
                case 1:
                    resetTagIcons();
                    tagButton1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_sleep_3));
                    break;
                case 2:
                    resetTagIcons();
                    tagButton2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_runing_3));
                    break;
                case 3:
                    resetTagIcons();
                    tagButton3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_drinking_3));
                    break;
                case 4:
                    resetTagIcons();
                    tagButton4.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_pills_3));
                    break;
                case 5:
                    resetTagIcons();
                    tagButton5.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_dating_3));
                    break;
                case 6:
                    resetTagIcons();
                    tagButton6.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_study_3));
                    break;
                case 7:
                    resetTagIcons();
                    tagButton7.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_movie_3));
                    break;
                case 8:
                    resetTagIcons();
                    tagButton8.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_music_3));
                    break;
                case 9:
                    resetTagIcons();
                    tagButton9.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_shopping_3));
                    break;
                case 10:
                    resetTagIcons();
                    tagButton10.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_hairdressing_3));
                    break;
                case 11:
                    resetTagIcons();
                    tagButton11.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_birthday_3));
                    break;
                case 12:
                    resetTagIcons();
                    tagButton12.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_anniversary_3));
                    break;
                case 13:
                    resetTagIcons();
                    tagButton13.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_trip_3));
                    break;
                case 14:
                    resetTagIcons();
                    tagButton14.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_feeding_3));
                    break;
                case 15:
                    resetTagIcons();
                    tagButton15.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_picking_up_3));
                    break;
                case 16:
                    resetTagIcons();
                    tagButton16.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_exchange_3));
                    break;
                case 17:
                    resetTagIcons();
                    tagButton17.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_see_a_doctor_3));
                    break;
                case 18:
                    resetTagIcons();
                    tagButton18.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_walking_dogs_3));
                    break;
                case 19:
                    resetTagIcons();
                    tagButton19.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_fishing_3));
                    break;
                case 20:
                    resetTagIcons();
                    tagButton20.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_car_3));
                    break;
            }
            // Tag buttons route to this activity's onClick, where the ib_tag cases set scene and
            // close the dialog.
            tagButton1.setOnClickListener(this);
            tagButton2.setOnClickListener(this);
            tagButton3.setOnClickListener(this);
            tagButton4.setOnClickListener(this);
            tagButton5.setOnClickListener(this);
            tagButton6.setOnClickListener(this);
            tagButton7.setOnClickListener(this);
            tagButton8.setOnClickListener(this);
            tagButton9.setOnClickListener(this);
            tagButton10.setOnClickListener(this);
            tagButton11.setOnClickListener(this);
            tagButton12.setOnClickListener(this);
            tagButton13.setOnClickListener(this);
            tagButton14.setOnClickListener(this);
            tagButton15.setOnClickListener(this);
            tagButton16.setOnClickListener(this);
            tagButton17.setOnClickListener(this);
            tagButton18.setOnClickListener(this);
            tagButton19.setOnClickListener(this);
            tagButton20.setOnClickListener(this);
            tagDialog.setContentView(tagDialogRoot);
            tagDialog.show();
        } else {
            // Later shows re-apply the highlight because scene may have changed since the last
            // show; a value outside 0 to 20 keeps the previous images.
            switch (currentTag) {
                case 0:
                    resetTagIcons();
                    break;
                case 1:
                    resetTagIcons();
                    tagButton1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_sleep_3));
                    break;
                case 2:
                    resetTagIcons();
                    tagButton2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_runing_3));
                    break;
                case 3:
                    resetTagIcons();
                    tagButton3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_drinking_3));
                    break;
                case 4:
                    resetTagIcons();
                    tagButton4.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_pills_3));
                    break;
                case 5:
                    resetTagIcons();
                    tagButton5.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_dating_3));
                    break;
                case 6:
                    resetTagIcons();
                    tagButton6.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_study_3));
                    break;
                case 7:
                    resetTagIcons();
                    tagButton7.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_movie_3));
                    break;
                case 8:
                    resetTagIcons();
                    tagButton8.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_music_3));
                    break;
                case 9:
                    resetTagIcons();
                    tagButton9.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_shopping_3));
                    break;
                case 10:
                    resetTagIcons();
                    tagButton10.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_hairdressing_3));
                    break;
                case 11:
                    resetTagIcons();
                    tagButton11.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_birthday_3));
                    break;
                case 12:
                    resetTagIcons();
                    tagButton12.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_anniversary_3));
                    break;
                case 13:
                    resetTagIcons();
                    tagButton13.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_trip_3));
                    break;
                case 14:
                    resetTagIcons();
                    tagButton14.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_feeding_3));
                    break;
                case 15:
                    resetTagIcons();
                    tagButton15.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_picking_up_3));
                    break;
                case 16:
                    resetTagIcons();
                    tagButton16.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_exchange_3));
                    break;
                case 17:
                    resetTagIcons();
                    tagButton17.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_see_a_doctor_3));
                    break;
                case 18:
                    resetTagIcons();
                    tagButton18.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_walking_dogs_3));
                    break;
                case 19:
                    resetTagIcons();
                    tagButton19.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_fishing_3));
                    break;
                case 20:
                    resetTagIcons();
                    tagButton20.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting_events_tag_car_3));
                    break;
            }
            tagDialog.show();
        }
    }

    private void dismissTagDialog() {
        // Does nothing if the tag dialog has never been built.
        if (tagDialog != null) {
            tagDialog.dismiss();
        }
    }

    // ==================== Utility Methods ====================

    /**
     * Parse a time string to an integer hour/minute value.
     */
    private int parseTimeValue(String timeValue) {
        // Expects the two-digit strings the pickers and DateUtil2 produce. A leading '0' parses
        // only the second character, for example "09" gives 9 and "00" gives 0; otherwise the
        // whole string is parsed, for example "23" gives 23.
        return timeValue.startsWith("0") ?
                Integer.parseInt(timeValue.substring(1, 2)) :
                Integer.parseInt(timeValue);
    }
}
