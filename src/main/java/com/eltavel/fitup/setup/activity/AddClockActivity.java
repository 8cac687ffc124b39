/*
 * Runs one screen that either creates a new alarm or edits an existing one, then sends it to a
 * connected wristband through VPOperateManager. readIntent picks the mode and fills the shared
 * fields hour, minute, repeatType and repeatDays. setupContent then shows those fields in two
 * pickers and a repeat label, and updateRemainingTime turns them into a "rings in N hours M
 * minutes" text. The repeat mode is chosen in a dialog, and custom weekdays in a second dialog;
 * both dialogs are built the first time they open and reused after that. Saving copies the fields
 * into an Alarm2Setting and sends it with addAlarm or modifyAlarm. The activity itself receives
 * the write status, which it only logs. readIntent must run before setupContent, because
 * setupContent and the countdown read the fields it sets.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.SlidePickerView2;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.settings.Alarm2Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click handler for the back button, the save button and the repeat row, and as the
 * IBleWriteResponse passed to both VPOperateManager calls. Several fields and methods are
 * package-private rather than private, so other classes in the same package can reach them.
 */
public class AddClockActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {


    /**
     * Log tag used only by onResponse when it reports the write status.
     */
    private final String tag = "AddClockActivity";

    //新增闹钟还是修改闹钟
    private int type = 0;

    //是否打开
    private boolean isOpen = true;

    //小时
    String hour = "00";
    //分钟
    String minute = "00";
    //重复模式 0表示一次性 1表示工作日 2表示每天 3表示自定义
    int repeatType = 0;
    //自定义重复模式下的具体重复时间 从左到右依次为星期天、星期六、星期五……星期一
    String repeatDays = "0000000";

    //闹钟id
    private int alarmId = 0;
    //手环地址
    private String bluetoothAddress = "";
    //MA标志
    private String maFlag = "";
    //闹钟场景
    private int scene = 0;


    /**
     * The repeat-mode dialog and its views stay null until the first call to showRepeatDialog,
     * which builds them once and reuses them on every later opening. repeatDialog is
     * package-private, so dismissRepeatDialog has to check it for null.
     */
    Dialog repeatDialog;
    private View repeatDialogView;
    private View repeatDismissView;
    private RecyclerView repeatList;
    private NumberAdapter repeatAdapter;
    /**
     * Holds string resource IDs for the repeat choices. A choice's position in this list is the
     * same number as the repeatType code: 0 one-time, 1 work days, 2 every day, 3 custom.
     */
    private List<Integer> repeatOptions;

    /**
     * The custom-weekday dialog, built on the first call to showWeekDayDialog and kept for later
     * calls.
     */
    private Dialog weekDayDialog;
    private View weekDayDialogView;
    private Button cancelButton;
    private Button sureButton;
    private RecyclerView weekDayList;
    /**
     * Package-private adapter over weekDays. showWeekDayDialog refreshes it after it rewrites the
     * selection flags.
     */
    RepeatAdapter weekDayAdapter;
    /**
     * Ordered Monday first (index 0) to Sunday (index 6). This runs the opposite way from
     * repeatDays, where index 6 is Monday and index 0 is Sunday, so weekDays index = 6 −
     * repeatDays index.
     */
    private List<WeekDay> weekDays;




    private TextView titleView;
    private ImageButton backButton;
    private Button saveButton;

    /**
     * Shows the countdown text built by updateRemainingTime. The text only changes when a ring
     * time can be worked out.
     */
    private TextView timeDescView;

    /**
     * Its entries are the strings "00" to "23" built in setupContent, and it is selected by string
     * value.
     */
    private SlidePickerView2 hourPicker;
    private TextView hourUnitView;

    /**
     * Its entries are the strings "00" to "59". Like the hour picker, it is matched by string
     * value.
     */
    private SlidePickerView2 minutePicker;
    private TextView minuteUnitView;

    private RelativeLayout repeatLayout;
    private TextView repeatLabel;
    /**
     * Package-private label showing the current repeat choice. setupContent fills it from
     * repeatType and repeatDays.
     */
    TextView repeatValueView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. readIntent fills the fields that setupContent shows. bindViews must
        // come before setupContent, which sets text and fonts on those views. Listeners are
        // attached last, after the first picker selection has been applied.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_clock);
        readIntent();
        bindViews();
        setupContent();
        bindListeners();
    }

    /**
     * Decides between add mode (type 0) and edit mode (type 1). A missing intent, or any type
     * other than 1, is treated like a new alarm that starts at the current hour and minute.
     */
    private void readIntent(){
        Intent intent = getIntent();
        if (intent != null){
            type = intent.getIntExtra("type",0);
            // Only edit mode reads the alarm values from the extras. The keys are "isOpen",
            // "hour", "min", "rType", "days", "id", "address", "maFlag" and "scene". The number
            // and boolean extras fall back to their stated defaults, but the string extras replace
            // the field defaults with whatever the caller sent.
            if (type == 1){
                isOpen = intent.getBooleanExtra("isOpen",true);
                hour = intent.getStringExtra("hour");
                minute = intent.getStringExtra("min");
                repeatType = intent.getIntExtra("rType",0);
                repeatDays = intent.getStringExtra("days");
                alarmId = intent.getIntExtra("id",0);
                bluetoothAddress = intent.getStringExtra("address");
                maFlag = intent.getStringExtra("maFlag");
                scene = intent.getIntExtra("scene",0);
            }else {
                // New alarm: start from the current time. setupContent selects these strings in
                // pickers whose entries are two-digit strings such as "07", so they must use the
                // same form to match.
                hour = DateUtil2.formatHour(DateUtil2.getCurrentMillis());
                minute = DateUtil2.formatMinute(DateUtil2.getCurrentMillis());
            }
        }else {
            // No intent at all: use the same current-time starting values as add mode.
            hour = DateUtil2.formatHour(DateUtil2.getCurrentMillis());
            minute = DateUtil2.formatMinute(DateUtil2.getCurrentMillis());
        }
    }



    /**
     * Looks up every view of the main layout. It must run before applyTypefaces and setupContent,
     * which use these references.
     */
    private void bindViews(){
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.ib_back);
        saveButton = findViewById(R.id.btn_add_clock_save);

        timeDescView = findViewById(R.id.tv_time_des);

        hourPicker = findViewById(R.id.spv_hour);
        hourUnitView = findViewById(R.id.tv_hour_unit);

        minutePicker = findViewById(R.id.spv_min);
        minuteUnitView = findViewById(R.id.tv_min_unit);

        repeatLayout = findViewById(R.id.rl_repeat);
        repeatLabel = findViewById(R.id.tv_repeat);
        repeatValueView = findViewById(R.id.tv_repeat_value);
    }

    /**
     * Fills both pickers, selects the current hour and minute in them, writes the repeat label
     * from repeatType and repeatDays, and finally computes the countdown. It reads fields only, so
     * readIntent must have run first.
     */
    private void setupContent(){
        applyTypefaces();

        //小时
        List<String> hours = new ArrayList<String>();
        // Zero-pads the hours below 10 so each entry has two characters. For example, 7 becomes
        // "07" and 15 stays "15", which is the same form that parseHour later reads back.
        for (int i = 0;i < 24;i++){
            if (i > 9){
                hours.add(i+ "");
            }else{
                hours.add("0" + i);
            }

        }

        hourPicker.setData(hours);
        // Picks the entry that equals the hour string, so an hour like "7" without padding would
        // not match any entry.
        hourPicker.setSelected(hour);

        //分钟
        List<String> mins = new ArrayList<String>();
        // Same zero-padding rule as the hours, over 0 to 59.
        for (int i = 0;i < 60;i++){
            if (i > 9){
                mins.add(i+ "");
            }else{
                mins.add("0" + i);
            }

        }

        minutePicker.setData(mins);
        minutePicker.setSelected(minute);

        //重复
        if (repeatType == 0){
            // Codes 0 to 2 map straight to fixed label strings. Code 3 spells out the chosen days
            // below, and any other code leaves the label as it is.
            repeatValueView.setText(R.string.app_one_time);
        }else if (repeatType == 1){
            repeatValueView.setText(R.string.app_work_day);
        }else if (repeatType == 2){
            repeatValueView.setText(R.string.app_every_day);
        }else if (repeatType == 3){//自定义

            // Custom repeat: builds a space-separated list of short day names from the '1'
            // characters in repeatDays.
            StringBuilder sb = new StringBuilder("");
            // Walks from index 6 down to 0, so the names come out Monday first and Sunday last.
            // For example, "0100001" sets index 6 (Monday) and index 1 (Saturday), giving "Monday
            // Saturday " with a trailing space.
            for (int i = repeatDays.length() - 1;i >= 0;i--){
                String day = repeatDays.substring(i,i + 1);

                if (i == 6){
                    if (day.equals("1")){
                        sb.append(getString(R.string.app_monday2)).append(" ");
                    }
                }else if (i == 5){
                    if (day.equals("1")){
                        sb.append(getString(R.string.app_tuesday2)).append(" ");
                    }
                }else if (i == 4){
                    if (day.equals("1")){
                        sb.append(getString(R.string.app_wednesday2)).append(" ");
                    }
                }else if (i == 3){
                    if (day.equals("1")){
                        sb.append(getString(R.string.app_thursday2)).append(" ");
                    }
                }else if (i == 2){
                    if (day.equals("1")){
                        sb.append(getString(R.string.app_friday2)).append(" ");
                    }
                }else if (i == 1){
                    if (day.equals("1")){
                        sb.append(getString(R.string.app_saturday2)).append(" ");
                    }
                }else if (i == 0){
                    if (day.equals("1")){
                        sb.append(getString(R.string.app_sunday2)).append(" ");
                    }
                }
            }
            // When repeatDays holds no '1', the builder stays empty and the label is cleared.
            repeatValueView.setText(sb.toString());
        }

        // Runs after the pickers and label are set, so the first countdown uses the starting
        // values from readIntent.
        updateRemainingTime();

    }

    /**
     * Sets the medium typeface on the title and save button and the regular typeface on the other
     * labels. It must run after bindViews.
     */
    private void applyTypefaces(){
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        saveButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

        timeDescView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        hourUnitView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        minuteUnitView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        repeatLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        repeatValueView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }


    /**
     * Each picker gets its own listener object, built with a reference to this activity. Back,
     * save and the repeat row all go to the onClick switch below.
     */
    private void bindListeners(){
        hourPicker.setOnSelectListener(new HourSelectListener(this));
        minutePicker.setOnSelectListener(new AddClockPickerListener(this));

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
    }

    /**
     * Dispatches on view ID. Back closes the screen, the repeat row opens the mode dialog with the
     * current mode preselected, and save builds and sends the alarm.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_repeat:
                // Passes the current mode so the dialog opens with it already selected.
                showRepeatDialog(repeatType);
                break;
            case R.id.btn_add_clock_save:
                if (type == 0){
                    // Add mode: a new alarm is always sent switched on. Alarm ID, address, MA flag
                    // and scene are left unset here, unlike the edit branch.
                    Alarm2Setting alarm2Setting = new Alarm2Setting();
                    alarm2Setting.setOpen(true);
                    // parseHour turns both two-digit strings into numbers. For example, "08" gives
                    // 8 and "45" gives 45.
                    alarm2Setting.setAlarmHour(parseHour(hour));
                    alarm2Setting.setAlarmMinute(parseHour(minute));

                    if (repeatType == 0){
                        // One-time alarm: it must carry the actual date it will ring on.
                        String today = DateUtil2.getCurrentDate();
                        String todayTimeStr = today + " " + hour +":" + minute;

                        // If the chosen time is still ahead today, ring today, otherwise tomorrow.
                        // For example, saving 08:30 at 15:00 stores tomorrow's date, while saving
                        // 18:00 at 15:00 stores today's date.
                        if (DateUtil2.getCurrentMillis() < DateUtil2.parseDateTimeToMillis(todayTimeStr)){
                            alarm2Setting.setUnRepeatDate(today);
                        }else {
                            alarm2Setting.setUnRepeatDate(DateUtil2.addDaysToString(today,1));
                        }
                        // A one-time alarm repeats on no weekday, so every position is '0'.
                        alarm2Setting.setRepeatStatus("0000000");

                    }else if (repeatType == 1){//工作日 周一到周五
                        // Repeating alarms get the fixed string "0000-00-00" instead of a real
                        // date. "0011111" sets indexes 2 to 6, which in this layout are Friday,
                        // Thursday, Wednesday, Tuesday and Monday.
                        alarm2Setting.setUnRepeatDate("0000-00-00");
                        alarm2Setting.setRepeatStatus("0011111");

                    }else if (repeatType == 2){//每天 周日到周六
                        // Every day: all seven positions are '1'.
                        alarm2Setting.setUnRepeatDate("0000-00-00");
                        alarm2Setting.setRepeatStatus("1111111");

                    }else if (repeatType == 3){//自定义
                        // Custom: repeatDays is sent as is, with index 0 for Sunday up to index 6
                        // for Monday.
                        alarm2Setting.setUnRepeatDate("0000-00-00");
                        alarm2Setting.setRepeatStatus(repeatDays);

                    }
                    // Add mode sends a new alarm and doesn't touch the ID fields.
                    addAlarm(alarm2Setting);

                }else if (type == 1){
                    // Edit mode builds the time and repeat the same way as add mode. It keeps the
                    // on/off state from the intent instead of forcing it on.
                    Alarm2Setting alarm2Setting = new Alarm2Setting();
                    alarm2Setting.setOpen(isOpen);
                    alarm2Setting.setAlarmHour(parseHour(hour));
                    alarm2Setting.setAlarmMinute(parseHour(minute));

                    if (repeatType == 0){
                        // Same today-or-tomorrow choice as in add mode, based on whether the
                        // chosen time is still ahead of the current clock.
                        String today = DateUtil2.getCurrentDate();
                        String todayTimeStr = today + " " + hour +":" + minute;

                        if (DateUtil2.getCurrentMillis() < DateUtil2.parseDateTimeToMillis(todayTimeStr)){
                            alarm2Setting.setUnRepeatDate(today);
                        }else {
                            alarm2Setting.setUnRepeatDate(DateUtil2.addDaysToString(today,1));
                        }
                        alarm2Setting.setRepeatStatus("0000000");
                        alarm2Setting.setRepeatStatus("0000000");
                    }else if (repeatType == 1){//工作日 周一到周五
                        // Same fixed date string and work-day layout as in add mode.
                        alarm2Setting.setUnRepeatDate("0000-00-00");
                        alarm2Setting.setRepeatStatus("0011111");
                    }else if (repeatType == 2){//每天 周日到周六
                        alarm2Setting.setUnRepeatDate("0000-00-00");
                        alarm2Setting.setRepeatStatus("1111111");
                    }else if (repeatType == 3){//自定义
                        alarm2Setting.setUnRepeatDate("0000-00-00");
                        alarm2Setting.setRepeatStatus(repeatDays);
                    }


                    // The ID, address, MA flag and scene come unchanged from the extras read in
                    // readIntent. They are what separate this edit call from the add call above.
                    alarm2Setting.setAlarmId(alarmId);
                    alarm2Setting.setBluetoothAddress(bluetoothAddress);
                    alarm2Setting.setMAFlag(maFlag);
                    alarm2Setting.setScene(scene);
                    // Sends the edited setting with a separate listener class from the add path.
                    modifyAlarm(alarm2Setting);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the repeat-mode list with selIndex highlighted. The dialog, list, adapter and
     * listeners are built only on the first call; later calls just reselect and show.
     */
    private void showRepeatDialog(int selIndex){
        if (repeatDialog == null){
            repeatDialog = new CustomDialog(this);
            repeatDialogView = LayoutInflater.from(this).inflate(R.layout.view_repeat_time,null);
            repeatDismissView = (View) repeatDialogView.findViewById(R.id.view);
            repeatList = (RecyclerView) repeatDialogView.findViewById(R.id.rcy_repeat);

            // Tapping the view with ID "view" is handled by its own listener object built with
            // this activity.
            repeatDismissView.setOnClickListener(new ClockDialogDismissListener(this));

            // The choices are added in the order of the repeatType codes (0 to 3), so an adapter
            // position can be used directly as a repeatType value.
            repeatOptions = new ArrayList<Integer>();
            repeatOptions.add(R.string.app_one_time);
            repeatOptions.add(R.string.app_work_day);
            repeatOptions.add(R.string.app_every_day);
            repeatOptions.add(R.string.app_custom);

            repeatAdapter = new NumberAdapter(this,repeatOptions);
            // This selection only matters at build time. It is replaced right after by the
            // selIndex from the caller.
            repeatAdapter.setSelected(repeatType);
            repeatAdapter.setListener(new AddClockFrequencyListener(this));
            repeatList.setLayoutManager(new LinearLayoutManager(this));
            repeatList.setAdapter(repeatAdapter);
            // Sets the content only once, when the dialog is first built.
            repeatDialog.setContentView(repeatDialogView);
        }

        // Runs on every opening, so the highlight follows the caller's index, not whatever was
        // highlighted last time.
        repeatAdapter.setSelected(selIndex);
        repeatDialog.show();
    }

    /**
     * Closes the repeat dialog if it has been built. The null check covers a call made before
     * showRepeatDialog ever ran.
     */
    final void dismissRepeatDialog(){
        if (repeatDialog != null){
            repeatDialog.dismiss();
        }
    }

    /**
     * Opens the custom-weekday picker. It builds the dialog and its seven-day list the first time.
     * On every call it resets the selection flags from repeatDays, so the list always shows the
     * stored days.
     */
    final void showWeekDayDialog(){
        if (weekDayDialog == null){
            weekDayDialog = new CustomDialog(this);
            weekDayDialogView = LayoutInflater.from(this).inflate(R.layout.view_week_day,null);

            cancelButton = (Button) weekDayDialogView.findViewById(R.id.btn_cancel);
            sureButton = (Button) weekDayDialogView.findViewById(R.id.btn_sure);
            weekDayList = (RecyclerView) weekDayDialogView.findViewById(R.id.rcy_week_day);

            // The Cancel and Sure buttons use the medium typeface, like the title and save button
            // on the main screen.
            cancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            sureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            // The list is built Monday to Sunday, all unselected at first. Selection is set
            // further down from repeatDays on each opening.
            weekDays = new ArrayList<WeekDay>();
            WeekDay monday = new WeekDay(R.string.app_monday,false);
            WeekDay tuesday = new WeekDay(R.string.app_tuesday,false);
            WeekDay wednesday = new WeekDay(R.string.app_wednesday,false);
            WeekDay thursday = new WeekDay(R.string.app_thursday,false);
            WeekDay friday = new WeekDay(R.string.app_friday,false);
            WeekDay saturday = new WeekDay(R.string.app_saturday,false);
            WeekDay sunday = new WeekDay(R.string.app_sunday,false);

            weekDays.add(monday);
            weekDays.add(tuesday);
            weekDays.add(wednesday);
            weekDays.add(thursday);
            weekDays.add(friday);
            weekDays.add(saturday);
            weekDays.add(sunday);

            // The adapter holds the same weekDays list, so changing the WeekDay objects below
            // changes what it shows once it is notified.
            weekDayAdapter = new RepeatAdapter(this,weekDays);

            weekDayList.setLayoutManager(new LinearLayoutManager(this));
            weekDayList.setAdapter(weekDayAdapter);

            // Cancel and Sure each get their own listener object built with this activity.
            cancelButton.setOnClickListener(new AddClockClickListener(this));

            sureButton.setOnClickListener(new RepeatDaysClickListener(this));

            // Sets the content only once, when the dialog is first built.
            weekDayDialog.setContentView(weekDayDialogView);

        }

        // The list is reused between openings, so every flag is cleared first. After this loop,
        // only the days marked '1' in repeatDays end up selected.
        for (WeekDay weekDay : weekDays){
            weekDay.setSelected(false);
        }
        // Maps each repeatDays index i to weekDays index 6 − i. For example, "0000011" has '1' at
        // index 6 (Monday) and index 5 (Tuesday), so weekDays entries 0 and 1 become selected.
        for (int i = repeatDays.length() - 1;i >= 0;i--){
            String day = repeatDays.substring(i,i + 1);

            if (i == 6){
                if (day.equals("1")){
                    weekDays.get(0).setSelected(true);
                }
            }else if (i == 5){
                if (day.equals("1")){
                    weekDays.get(1).setSelected(true);
                }
            }else if (i == 4){
                if (day.equals("1")){
                    weekDays.get(2).setSelected(true);
                }
            }else if (i == 3){
                if (day.equals("1")){
                    weekDays.get(3).setSelected(true);
                }
            }else if (i == 2){
                if (day.equals("1")){
                    weekDays.get(4).setSelected(true);
                }
            }else if (i == 1){
                if (day.equals("1")){
                    weekDays.get(5).setSelected(true);
                }
            }else if (i == 0){
                if (day.equals("1")){
                    weekDays.get(6).setSelected(true);
                }
            }
        }

        // Needed because the flags were changed directly on the list objects, and the adapter is
        // not told about such changes on its own.
        weekDayAdapter.notifyDataSetChanged();

        weekDayDialog.show();
    }

    /**
     * Closes the weekday dialog if it has been built. It does nothing before showWeekDayDialog has
     * run once.
     */
    final void dismissWeekDayDialog(){
        if (weekDayDialog != null){
            weekDayDialog.dismiss();
        }
    }


    /**
     * Sends a new alarm. The activity is passed as the IBleWriteResponse (its onResponse logs the
     * status), and a separate listener object gets the second callback.
     */
    private void addAlarm(Alarm2Setting alarm2Setting){
        VPOperateManager.getMangerInstance(getApplicationContext()).addAlarm2(this,new AlarmSettingListener(this),alarm2Setting);
    }

    /**
     * Sends an edited alarm the same way as addAlarm, but with a different listener class for the
     * second callback.
     */
    private void modifyAlarm(Alarm2Setting alarm2Setting){
        VPOperateManager.getMangerInstance(getApplicationContext()).modifyAlarm2(this,new AddClockAlarmListener(this),alarm2Setting);
    }

    //解析小时和分钟
    private int parseHour(String data){
        // Reads a two-character hour or minute string. With a leading '0', only the second
        // character is read, so "00" gives 0 and "07" gives 7. Any other string goes through
        // Integer.parseInt, so "23" gives 23.
        int min = 0;
        if (data.startsWith("0")){
            String min1 = data.substring(1,2);
            min = Integer.parseInt(min1);
        }else {
            min = Integer.parseInt(data);
        }
        return min;
    }

    /**
     * Works out the milliseconds from now until the next ring for the current hour, minute,
     * repeatType and repeatDays, then writes it as hours and minutes into timeDescView. It reads
     * the fields every time it runs, so calling it again after they change refreshes the text.
     */
    final void updateRemainingTime(){
        // −1 means no ring time was found. It stays −1 for any repeatType outside 0 to 3, and in
        // that case the old text is left on screen.
        long remainTime = -1;
        if (repeatType == 0){
            //获取当前时间
            String timeStr = hour + ":" +minute;
            // One-time: the alarm rings either later today or at the same time tomorrow, so both
            // moments are worked out.
            String today = DateUtil2.getCurrentDate();
            String tomorrow = DateUtil2.addDaysToString(today,1);

            String todayTimeStr = today + " " + timeStr;
            String tomorrowTimeStr = tomorrow + " " + timeStr;

            long todayMillis = DateUtil2.parseDateTimeToMillis(todayTimeStr);
            long tomorrowMillis = DateUtil2.parseDateTimeToMillis(tomorrowTimeStr);

            long currentMillis = DateUtil2.getCurrentMillis();

            // Strictly earlier means today. If the chosen minute equals the current clock, it
            // counts as passed and tomorrow is used.
            if (currentMillis < todayMillis){
                remainTime = todayMillis - currentMillis;
            }else {
                remainTime = tomorrowMillis - currentMillis;
            }


        }else if (repeatType == 2){
            // Every day uses the same two moments as one-time. Here an exact match falls into the
            // else branch and gives 0 remaining.
            String timeStr = hour + ":" +minute;
            String today = DateUtil2.getCurrentDate();
            String tomorrow = DateUtil2.addDaysToString(today,1);

            String todayTimeStr = today + " " + timeStr;
            String tomorrowTimeStr = tomorrow + " " + timeStr;

            long todayMillis = DateUtil2.parseDateTimeToMillis(todayTimeStr);
            long tomorrowMillis = DateUtil2.parseDateTimeToMillis(tomorrowTimeStr);

            long currentMillis = DateUtil2.getCurrentMillis();

            if (currentMillis > todayMillis){
                remainTime = tomorrowMillis - currentMillis;
            }else {
                remainTime = todayMillis - currentMillis;
            }

        }else if (repeatType == 1){//工作日 周一到周五
            // Work days. The branches treat dayOfWeek 1 as Sunday through 7 as Saturday. Sunday
            // and Saturday skip today completely, because they are not work days.
            String timeStr = hour + ":" +minute;
            String today = DateUtil2.getCurrentDate();
            int dayOfWeek = DateUtil2.getDayOfWeekFromString(today);
            if (dayOfWeek == 1){//星期日
                // Sunday: the next work day is Monday, one day ahead. Today's time is never
                // checked.
                String nextWorkDay = DateUtil2.addDaysToString(today,1);
                String nextWorkDayTimeStr = nextWorkDay + " " + timeStr;
                long nextWorkDayMillis = DateUtil2.parseDateTimeToMillis(nextWorkDayTimeStr);
                remainTime = nextWorkDayMillis - DateUtil2.getCurrentMillis();
            }else if (dayOfWeek == 6){//星期五
                // Friday: if today's time has passed, the next work day is Monday, three days
                // ahead. For example, Friday 20:00 with a 07:00 alarm gives Monday 07:00, which is
                // 59 hours away.
                String monday = DateUtil2.addDaysToString(today,3);

                String todayTimeStr = today + " " + timeStr;
                String mondayTimeStr = monday + " " + timeStr;

                long todayMillis = DateUtil2.parseDateTimeToMillis(todayTimeStr);
                long mondayMillis = DateUtil2.parseDateTimeToMillis(mondayTimeStr);
                long currentMillis = DateUtil2.getCurrentMillis();
                if (currentMillis > todayMillis){
                    remainTime = mondayMillis - currentMillis;
                }else {
                    remainTime = todayMillis - currentMillis;
                }
            }else if (dayOfWeek == 7){//星期六
                // Saturday: Monday is two days ahead, whatever the time is now.
                String monday = DateUtil2.addDaysToString(today,2);
                String mondayTimeStr = monday + " " + timeStr;
                long mondayMillis = DateUtil2.parseDateTimeToMillis(mondayTimeStr);
                remainTime = mondayMillis - DateUtil2.getCurrentMillis();
            }else {
                // Monday to Thursday: ring today if the time is still ahead, otherwise tomorrow,
                // which is also a work day.
                String tomorrow = DateUtil2.addDaysToString(today,1);

                String todayTimeStr = today + " " + timeStr;
                String tomorrowTimeStr = tomorrow + " " + timeStr;

                long todayMillis = DateUtil2.parseDateTimeToMillis(todayTimeStr);
                long tomorrowMillis = DateUtil2.parseDateTimeToMillis(tomorrowTimeStr);

                long currentMillis = DateUtil2.getCurrentMillis();
                if (currentMillis > todayMillis){
                    remainTime = tomorrowMillis - currentMillis;
                }else {
                    remainTime = todayMillis - currentMillis;
                }
            }
        }else if (repeatType == 3){
            // Custom days. Each weekday has its own branch. If today's bit is set and the time is
            // still ahead, the alarm rings today. Otherwise the branch checks the following days
            // in calendar order and takes the first set bit, adding one day per step. In
            // repeatDays, going forward in time means counting the index down and wrapping from 0
            // back to 6.
            String timeStr = hour + ":" +minute;
            String today = DateUtil2.getCurrentDate();
            Long currentMillis = DateUtil2.getCurrentMillis();
            int dayOfWeek = DateUtil2.getDayOfWeekFromString(today);

            // Sunday is index 0. The days after it are Monday (6), Tuesday (5) and so on, down to
            // Saturday (1).
            if (dayOfWeek == 1){//星期天
                if (repeatDays.substring(0,1).equals("1")){
                    String todayTimeStr = today + " " + timeStr;
                    Long todayMillis = DateUtil2.parseDateTimeToMillis(todayTimeStr);
                    if (currentMillis < todayMillis){
                        remainTime = todayMillis - currentMillis;
                    }else {
                        String timeStr2 = "";


                        // Today's bit is set but its time has passed. Check Monday (+1) through
                        // Saturday (+6), then Sunday again at +7.
                        if (repeatDays.substring(6,7).equals("1")){//如果repeatDays的值为 0000001时 表示只有属组序号为6的星期一响铃
                            String tomorrow = DateUtil2.addDaysToString(today,1);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(5,6).equals("1")){//如果repeatDays的值为 0000010时 表示只有属组序号为5的星期二响铃
                            String tomorrow = DateUtil2.addDaysToString(today,2);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(4,5).equals("1")){//如果repeatDays的值为 0000100时 表示只有属组序号为4的星期三响铃
                            String tomorrow = DateUtil2.addDaysToString(today,3);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(3,4).equals("1")){//如果repeatDays的值为 0001000时 表示只有属组序号为3的星期四响铃
                            String tomorrow = DateUtil2.addDaysToString(today,4);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(2,3).equals("1")){//如果repeatDays的值为 0010000时 表示只有属组序号为2的星期五响铃
                            String tomorrow = DateUtil2.addDaysToString(today,5);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(1,2).equals("1")){//如果repeatDays的值为 0100000时 表示只有属组序号为1的星期六响铃
                            String tomorrow = DateUtil2.addDaysToString(today,6);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(0,1).equals("1")){//如果repeatDays的值为 1000000时 表示只有属组序号为0的星期天响铃
                            // The +7 case is reached only when Sunday is the only set day, so the
                            // next ring is one week away.
                            String tomorrow = DateUtil2.addDaysToString(today,7);
                            timeStr2 = tomorrow + " " + timeStr;
                        }

                        // An empty timeStr2 means no day matched. Because index 0 is known to be
                        // set here, the +7 case above always fills it.
                        if (!timeStr2.equals("")){
                            Long mondayMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                            remainTime = mondayMillis - currentMillis;
                        }else {
                            remainTime = -1;
                        }
                    }
                }else if (repeatDays.substring(6,7).equals("1")){//如果repeatDays的值为 0000001时 表示只有属组序号为6的星期一响铃
                    // Today's bit is not set, so the ring is on a later day: Monday (+1) through
                    // Saturday (+6). No +7 case is needed, because Sunday is not set.
                    String tomorrow = DateUtil2.addDaysToString(today,1);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if (repeatDays.substring(5,6).equals("1")){//如果repeatDays的值为 0000010时 表示只有属组序号为5的星期二响铃
                    String tomorrow = DateUtil2.addDaysToString(today,2);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if (repeatDays.substring(4,5).equals("1")){//如果repeatDays的值为 0000100时 表示只有属组序号为4的星期三响铃
                    String tomorrow = DateUtil2.addDaysToString(today,3);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if (repeatDays.substring(3,4).equals("1")){//如果repeatDays的值为 0001000时 表示只有属组序号为3的星期四响铃
                    String tomorrow = DateUtil2.addDaysToString(today,4);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if (repeatDays.substring(2,3).equals("1")){//如果repeatDays的值为 0010000时 表示只有属组序号为2的星期五响铃
                    String tomorrow = DateUtil2.addDaysToString(today,5);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if (repeatDays.substring(1,2).equals("1")){//如果repeatDays的值为 0100000时 表示只有属组序号为1的星期六响铃
                    String tomorrow = DateUtil2.addDaysToString(today,6);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else {
                    // No bit set at all, so there is no ring time and the countdown text is left
                    // as it was.
                    remainTime = -1;
                }


            }else if (dayOfWeek == 2){//星期一
                // Monday is index 6. The days after it are indexes 5, 4, 3, 2, 1 and 0 (Tuesday to
                // Sunday), then 6 again a week later.
                if (repeatDays.substring(6,7).equals("1")){//星期一
                    String todayTimeStr = today + " " + timeStr;
                    Long todayMillis = DateUtil2.parseDateTimeToMillis(todayTimeStr);
                    if (currentMillis < todayMillis){
                        remainTime = todayMillis - currentMillis;
                    }else {
                        String timeStr2 = "";


                        // For example, Monday at 20:00 with a 07:00 alarm and repeatDays "0100001"
                        // (Saturday and Monday): Monday's time has passed, indexes 5 to 2 are '0',
                        // and index 1 matches at +5 days. That gives Saturday 07:00, which is 131
                        // hours away.
                        if (repeatDays.substring(5,6).equals("1")){//星期二
                            String tomorrow = DateUtil2.addDaysToString(today,1);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(4,5).equals("1")){//星期三
                            String tomorrow = DateUtil2.addDaysToString(today,2);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(3,4).equals("1")){//星期四
                            String tomorrow = DateUtil2.addDaysToString(today,3);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(2,3).equals("1")){//星期五
                            String tomorrow = DateUtil2.addDaysToString(today,4);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(1,2).equals("1")){//星期六
                            String tomorrow = DateUtil2.addDaysToString(today,5);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(0,1).equals("1")){//星期天
                            String tomorrow = DateUtil2.addDaysToString(today,6);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(6,7).equals("1")){
                            // Reached only when Monday is the only set day, so the alarm rings
                            // again one week later.
                            String tomorrow = DateUtil2.addDaysToString(today,7);
                            timeStr2 = tomorrow + " " + timeStr;
                        }

                        // Index 6 is known to be set in this branch, so the +7 case always fills
                        // timeStr2 when nothing else does.
                        if (!timeStr2.equals("")){
                            Long mondayMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                            remainTime = mondayMillis - currentMillis;
                        }
                    }
                }else if(repeatDays.substring(5,6).equals("1")){//星期二
                    // Monday isn't set: take the first set day from Tuesday (+1) to Sunday (+6).
                    // If none are set, remainTime stays −1.
                    String tomorrow = DateUtil2.addDaysToString(today,1);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(4,5).equals("1")){//星期三
                    String tomorrow = DateUtil2.addDaysToString(today,2);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(3,4).equals("1")){//星期四
                    String tomorrow = DateUtil2.addDaysToString(today,3);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(2,3).equals("1")){//星期五
                    String tomorrow = DateUtil2.addDaysToString(today,4);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(1,2).equals("1")){//星期六
                    String tomorrow = DateUtil2.addDaysToString(today,5);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(0,1).equals("1")){//星期天
                    String tomorrow = DateUtil2.addDaysToString(today,6);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }
            }else if (dayOfWeek == 3){//星期二
                // Tuesday is index 5. The days after it are indexes 4, 3, 2, 1 and 0 (Wednesday to
                // Sunday), then 6 (Monday), then index 5 itself at +7.
                if (repeatDays.substring(5,6).equals("1")){//星期二
                    String todayTimeStr = today + " " + timeStr;
                    Long todayMillis = DateUtil2.parseDateTimeToMillis(todayTimeStr);
                    if (currentMillis < todayMillis){
                        remainTime = todayMillis - currentMillis;
                    }else {
                        String timeStr2 = "";


                        // Today's time has passed. The first later day with its bit set gives the
                        // offset, and Tuesday itself at +7 is the last case.
                        if (repeatDays.substring(4,5).equals("1")){//星期三
                            String tomorrow = DateUtil2.addDaysToString(today,1);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(3,4).equals("1")){//星期四
                            String tomorrow = DateUtil2.addDaysToString(today,2);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(2,3).equals("1")){//星期五
                            String tomorrow = DateUtil2.addDaysToString(today,3);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(1,2).equals("1")){//星期六
                            String tomorrow = DateUtil2.addDaysToString(today,4);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(0,1).equals("1")){//星期天
                            String tomorrow = DateUtil2.addDaysToString(today,5);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(6,7).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,6);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(5,6).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,7);
                            timeStr2 = tomorrow + " " + timeStr;
                        }

                        if (!timeStr2.equals("")){
                            Long mondayMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                            remainTime = mondayMillis - currentMillis;
                        }
                    }
                }else if(repeatDays.substring(4,5).equals("1")){//星期三
                    // Tuesday isn't set: check Wednesday (+1) through Monday (+6). If all are '0',
                    // the countdown is left unchanged.
                    String tomorrow = DateUtil2.addDaysToString(today,1);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(3,4).equals("1")){//星期四
                    String tomorrow = DateUtil2.addDaysToString(today,2);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(2,3).equals("1")){//星期五
                    String tomorrow = DateUtil2.addDaysToString(today,3);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(1,2).equals("1")){//星期六
                    String tomorrow = DateUtil2.addDaysToString(today,4);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(0,1).equals("1")){//星期天
                    String tomorrow = DateUtil2.addDaysToString(today,5);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(6,7).equals("1")){
                    String tomorrow = DateUtil2.addDaysToString(today,6);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }
            }else if (dayOfWeek == 4){//星期三
                // Wednesday is index 4. The order after it is 3, 2, 1, 0, 6, 5, then index 4
                // itself at +7.
                if (repeatDays.substring(4,5).equals("1")){//星期三
                    String todayTimeStr = today + " " + timeStr;
                    Long todayMillis = DateUtil2.parseDateTimeToMillis(todayTimeStr);
                    if (currentMillis < todayMillis){
                        remainTime = todayMillis - currentMillis;
                    }else {
                        String timeStr2 = "";


                        // Today's time has passed. Thursday comes at +1 and Tuesday at +6;
                        // Wednesday at +7 applies only when it is the sole day.
                        if (repeatDays.substring(3,4).equals("1")){//星期四
                            String tomorrow = DateUtil2.addDaysToString(today,1);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(2,3).equals("1")){//星期五
                            String tomorrow = DateUtil2.addDaysToString(today,2);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(1,2).equals("1")){//星期六
                            String tomorrow = DateUtil2.addDaysToString(today,3);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(0,1).equals("1")){//星期天
                            String tomorrow = DateUtil2.addDaysToString(today,4);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(6,7).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,5);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(5,6).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,6);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(4,5).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,7);
                            timeStr2 = tomorrow + " " + timeStr;
                        }

                        if (!timeStr2.equals("")){
                            Long mondayMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                            remainTime = mondayMillis - currentMillis;
                        }
                    }
                }else if(repeatDays.substring(3,4).equals("1")){//星期四
                    // Wednesday isn't set: check Thursday (+1) through Tuesday (+6). With no set
                    // bit, remainTime stays −1.
                    String tomorrow = DateUtil2.addDaysToString(today,1);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(2,3).equals("1")){//星期五
                    String tomorrow = DateUtil2.addDaysToString(today,2);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(1,2).equals("1")){//星期六
                    String tomorrow = DateUtil2.addDaysToString(today,3);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(0,1).equals("1")){//星期天
                    String tomorrow = DateUtil2.addDaysToString(today,4);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(6,7).equals("1")){
                    String tomorrow = DateUtil2.addDaysToString(today,5);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(5,6).equals("1")){
                    String tomorrow = DateUtil2.addDaysToString(today,6);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }
            }else if (dayOfWeek == 5){//星期四
                // Thursday is index 3. The order after it is 2, 1, 0, 6, 5, 4, then index 3 itself
                // at +7.
                if (repeatDays.substring(3,4).equals("1")){//星期四
                    String todayTimeStr = today + " " + timeStr;
                    Long todayMillis = DateUtil2.parseDateTimeToMillis(todayTimeStr);
                    if (currentMillis < todayMillis){
                        remainTime = todayMillis - currentMillis;
                    }else {
                        String timeStr2 = "";


                        // Today's time has passed. Friday comes at +1 and Wednesday at +6;
                        // Thursday at +7 applies only when it is the sole day.
                        if (repeatDays.substring(2,3).equals("1")){//星期五
                            String tomorrow = DateUtil2.addDaysToString(today,1);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(1,2).equals("1")){//星期六
                            String tomorrow = DateUtil2.addDaysToString(today,2);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(0,1).equals("1")){//星期天
                            String tomorrow = DateUtil2.addDaysToString(today,3);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(6,7).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,4);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(5,6).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,5);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(4,5).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,6);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(3,4).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,7);
                            timeStr2 = tomorrow + " " + timeStr;
                        }

                        if (!timeStr2.equals("")){
                            Long mondayMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                            remainTime = mondayMillis - currentMillis;
                        }
                    }
                }else if(repeatDays.substring(2,3).equals("1")){//星期五
                    // Thursday isn't set: check Friday (+1) through Wednesday (+6). With no set
                    // bit, remainTime stays −1.
                    String tomorrow = DateUtil2.addDaysToString(today,1);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(1,2).equals("1")){//星期六
                    String tomorrow = DateUtil2.addDaysToString(today,2);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(0,1).equals("1")){//星期天
                    String tomorrow = DateUtil2.addDaysToString(today,3);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(6,7).equals("1")){
                    String tomorrow = DateUtil2.addDaysToString(today,4);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(5,6).equals("1")){
                    String tomorrow = DateUtil2.addDaysToString(today,5);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(4,5).equals("1")){
                    String tomorrow = DateUtil2.addDaysToString(today,6);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }
            }else if (dayOfWeek == 6){//星期五
                // Friday is index 2. The order after it is 1, 0, 6, 5, 4, 3, then index 2 itself
                // at +7.
                if (repeatDays.substring(2,3).equals("1")){//星期五
                    String todayTimeStr = today + " " + timeStr;
                    Long todayMillis = DateUtil2.parseDateTimeToMillis(todayTimeStr);
                    if (currentMillis < todayMillis){
                        remainTime = todayMillis - currentMillis;
                    }else {
                        String timeStr2 = "";


                        // Today's time has passed. Saturday comes at +1, Monday at +3 and Thursday
                        // at +6; Friday at +7 applies only when it is the sole day.
                        if (repeatDays.substring(1,2).equals("1")){//星期六
                            String tomorrow = DateUtil2.addDaysToString(today,1);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(0,1).equals("1")){//星期天
                            String tomorrow = DateUtil2.addDaysToString(today,2);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(6,7).equals("1")){//星期一
                            String tomorrow = DateUtil2.addDaysToString(today,3);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(5,6).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,4);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(4,5).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,5);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(3,4).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,6);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(2,3).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,7);
                            timeStr2 = tomorrow + " " + timeStr;
                        }

                        if (!timeStr2.equals("")){
                            Long mondayMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                            remainTime = mondayMillis - currentMillis;
                        }
                    }
                }else if(repeatDays.substring(1,2).equals("1")){//星期六
                    // Friday isn't set: check Saturday (+1) through Thursday (+6). With no set
                    // bit, remainTime stays −1.
                    String tomorrow = DateUtil2.addDaysToString(today,1);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(0,1).equals("1")){//星期天
                    String tomorrow = DateUtil2.addDaysToString(today,2);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(6,7).equals("1")){
                    String tomorrow = DateUtil2.addDaysToString(today,3);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(5,6).equals("1")){
                    String tomorrow = DateUtil2.addDaysToString(today,4);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(4,5).equals("1")){
                    String tomorrow = DateUtil2.addDaysToString(today,5);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(3,4).equals("1")){
                    String tomorrow = DateUtil2.addDaysToString(today,6);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }
            }else if (dayOfWeek == 7){//星期六
                // Saturday is index 1. The order after it is 0, 6, 5, 4, 3, 2, then index 1 itself
                // at +7.
                if (repeatDays.substring(1,2).equals("1")){//星期六
                    String todayTimeStr = today + " " + timeStr;
                    Long todayMillis = DateUtil2.parseDateTimeToMillis(todayTimeStr);
                    if (currentMillis < todayMillis){
                        remainTime = todayMillis - currentMillis;
                    }else {
                        String timeStr2 = "";


                        // Today's time has passed. Sunday comes at +1, Monday at +2 and Friday at
                        // +6; Saturday at +7 applies only when it is the sole day.
                        if (repeatDays.substring(0,1).equals("1")){//星期天
                            String tomorrow = DateUtil2.addDaysToString(today,1);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(6,7).equals("1")){//星期一
                            String tomorrow = DateUtil2.addDaysToString(today,2);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(5,6).equals("1")){//星期二
                            String tomorrow = DateUtil2.addDaysToString(today,3);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(4,5).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,4);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(3,4).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,5);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(2,3).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,6);
                            timeStr2 = tomorrow + " " + timeStr;
                        }else if (repeatDays.substring(1,2).equals("1")){
                            String tomorrow = DateUtil2.addDaysToString(today,7);
                            timeStr2 = tomorrow + " " + timeStr;
                        }

                        if (!timeStr2.equals("")){
                            Long mondayMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                            remainTime = mondayMillis - currentMillis;
                        }
                    }
                }else if(repeatDays.substring(0,1).equals("1")){//星期天
                    // Saturday isn't set: check Sunday (+1) through Friday (+6). With no set bit,
                    // remainTime stays −1.
                    String tomorrow = DateUtil2.addDaysToString(today,1);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(6,7).equals("1")){//星期一
                    String tomorrow = DateUtil2.addDaysToString(today,2);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(5,6).equals("1")){//星期二
                    String tomorrow = DateUtil2.addDaysToString(today,3);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(4,5).equals("1")){
                    String tomorrow = DateUtil2.addDaysToString(today,4);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(3,4).equals("1")){
                    String tomorrow = DateUtil2.addDaysToString(today,5);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }else if(repeatDays.substring(2,3).equals("1")){
                    String tomorrow = DateUtil2.addDaysToString(today,6);
                    String timeStr2 = tomorrow + " " + timeStr;

                    Long timeMillis = DateUtil2.parseDateTimeToMillis(timeStr2);
                    remainTime = timeMillis - currentMillis;
                }
            }

        }

        // Splits the milliseconds into whole hours and minutes and rounds any leftover seconds up
        // to a full minute. The view is updated only when a ring time was found.
        if (remainTime != -1){
            // For example, with 5,430,500 ms left: 5,430,500 / 3,600,000 = 1 hour, and the
            // 1,830,500 ms left over give 30 minutes, leaving 30,500 ms.
            int diffHour = (int) (remainTime / (1000 * 60 * 60));        //计算差多少小时
            int diffMinute = (int) (remainTime % (1000 * 60 * 60) / (1000 * 60));
            //计算差多少分钟
            int diffMillis = (int) (remainTime % (1000 * 60 * 60) % (1000 * 60));
            //不足一分钟的部分按一分钟计
            if (diffMillis > 0){
                // In the example, the 30,500 leftover ms push the minutes from 30 to 31, so the
                // text says 1 hour 31 minutes. The countdown never shows less time than is really
                // left.
                diffMinute = diffMinute + 1;
                // Rounding up can reach 60. For example, 3,599,500 ms is 0 hours, 59 minutes and
                // 59,500 ms, which rounds to 60 minutes and is carried over to 1 hour 0 minutes.
                if (diffMinute == 60){
                    diffMinute = 0;
                    diffHour = diffHour + 1;
                }
            }

            StringBuilder timeDesc = new StringBuilder();


            // The hour part is left out when it is 0. For example, 0 hours 5 minutes shows only
            // the minutes, their unit and the ring suffix.
            if (diffHour > 0){
                timeDesc.append(diffHour).append(getString(R.string.app_hour_unit2));
            }

            // Minutes are always shown, even when 0, followed by the minute unit and the ring
            // suffix.
            timeDesc.append(diffMinute).append(getString(R.string.app_min_unit3)).append(getString(R.string.app_ring));


            timeDescView.setText(timeDesc.toString());
        }


    }

    /**
     * Callback for both addAlarm2 and modifyAlarm2, because this activity is passed as their
     * IBleWriteResponse. It only logs the status code it receives and doesn't close the screen or
     * change any field.
     */
    @Override
    public void onResponse(int i) {
        Logger.log(tag,"write status=" + i);
    }
}
