/*
 * Android screen for editing nursing-period settings: the baby's gender and birth date, and the
 * mother's period length, cycle interval, smart-prediction flag and last period start date.
 * onCreate binds the views, then initData loads the stored FemaleSetting through FemaleSettingDao
 * and shows it, then initListeners wires the rows. Each row opens a CustomDialog with
 * SlidePickerView pickers, built on first use and reused later. Its picker and button listeners
 * are same-package classes that receive this activity, so they can reach the fields and dismiss
 * methods not marked private. Save replaces the stored rows with a FemaleSetting built from the
 * fields, then either writes a WomenSetting to a connected band through VPOperateManager or shows
 * a toast and finishes.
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
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.WomenSetting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the click listener for every row and button, and as the IBleWriteResponse handed to
 * the band write in saveWomenSetting.
 */
public class NurseSettingActivity extends BaseActivity implements View.OnClickListener ,IBleWriteResponse{
    /**
     * 返回按钮
     */
    private ImageButton backButton;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 宝宝信息标题
     */
    private TextView babyInfoView;
    /**
     * 性别选择按钮布局
     */
    private RelativeLayout babyGenderLayout;
    /**
     * 性别 标题
     */
    private TextView babyGenderLabel;
    /**
     * 性别 数值
     */
    TextView babyGenderValue;
    /**
     * 出生日期按钮布局
     */
    private RelativeLayout babyBirthDayLayout;
    /**
     * 出生日期 标题
     */
    private TextView babyBirthDayLabel;
    /**
     * 出生日期 数值
     */
    TextView babyBirthDayValue;
    /**
     * 个人信息 标题
     */
    private TextView meInfoView;
    /**
     * 月经持续时间按钮布局
     */
    private RelativeLayout menstrualLengthLayout;
    /**
     * 月经持续时间 标题
     */
    private TextView menstrualLengthLabel;
    /**
     * 月经持续时间 时长
     */
    TextView menstrualLengthValue;
    /**
     * 月经持续时间 单位（天）
     */
    private TextView menstrualLengthUnit;
    /**
     * 月经持续时间提示
     */
    private TextView menstrualLengthDes;
    /**
     * 月经周期按钮布局
     */
    private RelativeLayout menstrualIntervalLayout;
    /**
     * 月经周期 标题
     */
    private TextView menstrualIntervalLabel;
    /**
     * 月经周期 时长
     */
    TextView menstrualIntervalValue;
    /**
     * 月经周期 单位（天）
     */
    private TextView menstrualIntervalUnit;
    /**
     * 智能预测布局
     */
    private RelativeLayout smartPredictionLayout;
    /**
     * 智能预测标题
     */
    private TextView smartPredictionLabel;
    /**
     * 智能预测 开启开关
     */
    private Switch smartPredictionSwitch;
    /**
     * 月经周期提示
     */
    private TextView menstrualIntervalDes;
    /**
     * 上一个月经开始日期 按钮布局
     */
    private RelativeLayout lastMenstrualLayout;
    /**
     * 上一个月经开始日期 标题
     */
    private TextView lastMenstrualLabel;
    /**
     * 上一个月经开始日期 数值
     */
    TextView lastMenstrualValue;
    /**
     * 保存按钮
     */
    private Button saveButton;

    /************************************************ gender dialog ***********************************************************/
    private Dialog genderDialog;
    /**
     * Inflated from view_unit on the first showGenderDialog call and kept, so later calls only
     * change the selection.
     */
    private View genderDialogView;
    /**
     * The view with id view inside the gender layout; a click on it goes to NurseSettingEditClick,
     * separately from the cancel button.
     */
    private View genderDialogMask;
    private SlidePickerView genderPicker;
    private Button genderCancelButton;
    private Button genderSureButton;

    /**
     * Defaults to "FEMALE" until initData loads a stored value. initData shows the female string
     * only for exactly "FEMALE", and any other value shows the male string. At save, only "Male"
     * maps to ESex.MAN, and anything else, including null, maps to ESex.WOMEN.
     */
    String gender = "FEMALE";
    /**
     * Set by showGenderDialog to the localized male or female string that it preselects in the
     * picker, each time the dialog opens.
     */
    String genderValue;

    /*************************************************** birth day dialog ***************************************************/
    String birthDay;
    private Dialog birthDayDialog;
    /**
     * Inflated from view_candlar, the same layout the last-period dialog uses; each dialog
     * inflates its own copy, so the two sets of pickers and selections stay separate.
     */
    private View birthDayDialogView;
    private View birthDayDialogMask;
    private Button birthDayCancelButton;
    private Button birthDaySureButton;

    private SlidePickerView yearPicker;
    /**
     * Set by showBirthDayDialog to the year it preselects, as is selectedMonth below for the month
     * and selectedDay for the day.
     */
    String selectedYear;

    private SlidePickerView monthPicker;
    String selectedMonth;

    /**
     * Left without private, unlike the year and month pickers, so same-package listener classes
     * can reach it.
     */
    SlidePickerView dayPicker;
    String selectedDay;

    /****************************************** menstrual lengh dialog ***************************************************/
    private Dialog menstrualLengthDialog;
    private View menstrualLengthDialogView;
    private View menstrualLengthDialogMask;
    private Button menstrualLengthCancelButton;
    private Button menstrualLengthSureButton;

    private SlidePickerView menstrualLengthPicker;
    String selectedMenstrualLength;

    /**
     * Defaults to 5 days when nothing is stored; the length picker offers 2 to 14.
     */
    int menstrualLength = 5;

    /*******************************************interval dialog ********************************************************************/
    private Dialog intervalDialog;
    private View intervalDialogView;
    private View intervalDialogMask;
    private Button intervalCancelButton;
    private Button intervalSureButton;

    private SlidePickerView intervalPicker;
    String selectedInterval;

    /**
     * Defaults to 28 days when nothing is stored; the interval picker offers 15 to 100.
     */
    int menstrualInterval = 28;

    /*************************************switch    **********************************************************************************/
    boolean smartPrediction;
    /**************************************last menstrual dialog ***********************************************************************************/
    private Dialog lastMenstrualDialog;
    private View lastMenstrualDialogView;
    private View lastMenstrualDialogMask;
    private Button lastMenstrualCancelButton;
    private Button lastMenstrualSureButton;

    private SlidePickerView lastYearPicker;
    /**
     * Set by showLastMenstrualDialog to the preselected year; lastMonth and lastDay hold the month
     * and day the same way.
     */
    String lastYear;

    private SlidePickerView lastMonthPicker;
    String lastMonth;

    SlidePickerView lastDayPicker;
    String lastDay;

    /**
     * Read as year, month and day joined by "-", since onClick and the save path split it on "-"
     * and take parts 0, 1 and 2.
     */
    String lastMenstrualDate;
    /**
     * 产妇数据操作接口
     */
    private FemaleSettingDao settingManager;
    /**
     * 产妇设置数据
     */
    private FemaleSetting femaleSetting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order below matters: initData writes text and typefaces into views that initViews
        // must look up first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_setting);
        initViews();
        initData();
        initListeners();
    }

    /**
     * 初始化界面元素
     */
    private void initViews(){
        // findViewById returns null for an id missing from the layout, and that would surface
        // later as a NullPointerException in initData or initListeners.
        backButton = (ImageButton)findViewById(R.id.ib_back);
        /************************************************ top ************************************************************/
        titleView = (TextView)this.findViewById(R.id.tv_title);
        /************************************** baby info ******************************************/
        babyInfoView = (TextView)this.findViewById(R.id.tv_baby_info);
        babyGenderLayout = (RelativeLayout)this.findViewById(R.id.rl_baby_gender);
        babyGenderLabel = (TextView)this.findViewById(R.id.tv_baby_gender);
        babyGenderValue = (TextView)this.findViewById(R.id.tv_baby_gender_value);
        babyBirthDayLayout = (RelativeLayout)this.findViewById(R.id.rl_baby_birth_day);
        babyBirthDayLabel = (TextView)this.findViewById(R.id.tv_baby_birth_day);
        babyBirthDayValue = (TextView)this.findViewById(R.id.tv_baby_birth_day_value);
        /*************************************** me info ************************************************/
        meInfoView = (TextView)this.findViewById(R.id.tv_me_info);
        menstrualLengthLayout = (RelativeLayout)this.findViewById(R.id.rl_menstrual_lengh);
        menstrualLengthLabel = (TextView)this.findViewById(R.id.tv_menstrual_lengh);
        menstrualLengthValue = (TextView)this.findViewById(R.id.tv_menstrual_lengh_value);
        menstrualLengthUnit = (TextView)this.findViewById(R.id.tv_menstrual_lengh_unit);
        menstrualLengthDes = (TextView)this.findViewById(R.id.tv_menstrual_lengh_des);
        menstrualIntervalLayout = (RelativeLayout)this.findViewById(R.id.rl_menstrual_interval);
        menstrualIntervalLabel = (TextView)this.findViewById(R.id.tv_menstrual_interval);
        menstrualIntervalValue = (TextView)this.findViewById(R.id.tv_menstrual_interval_value);
        menstrualIntervalUnit = (TextView)this.findViewById(R.id.tv_menstrual_interval_unit);
        smartPredictionLayout = (RelativeLayout)this.findViewById(R.id.rl_smart_prediction);
        smartPredictionLabel = (TextView)this.findViewById(R.id.tv_smart_prediction);
        smartPredictionSwitch = (Switch)this.findViewById(R.id.sb_smart_predicion);
        menstrualIntervalDes = (TextView)this.findViewById(R.id.tv_menstrual_interval_des);
        lastMenstrualLayout = (RelativeLayout)this.findViewById(R.id.rl_last_menstrual);
        lastMenstrualLabel = (TextView)this.findViewById(R.id.tv_last_menstrual);
        lastMenstrualValue = (TextView)this.findViewById(R.id.tv_last_menstrual_value);
        saveButton = (Button)this.findViewById(R.id.btn_save);
    }
    /**
     * Fills the fields from storage, or from defaults, and then copies them into the row texts and
     * the switch.
     */
    private void initData() {
        //字体
        initTypefaces();
        //数据库操作实例
        if(settingManager==null){
            // Created lazily; the save branch repeats this check before using the DAO.
            settingManager = new FemaleSettingDao(this);
        }
        // May be null when nothing is stored. A stored setting is only shown when its type is 4,
        // and any other type is treated like no setting.
        femaleSetting = settingManager.get();
        //数据回显
        if (femaleSetting != null && femaleSetting.getType()==4) {
            /**
             * 孩子生理数据
             */
            gender = femaleSetting.getGender();
            // Both dates come back as stored strings and are shown as they are.
            birthDay = femaleSetting.getBirthDay();
            /**
             * 母亲生理数据
             */
            menstrualLength = femaleSetting.getLengh();
            // The stored values replace the 5 and 28 defaults.
            menstrualInterval = femaleSetting.getInterval();
            /**
             *智能预测
             */
            smartPrediction = femaleSetting.isSmartPrediction();
            /**
             * 末次月经
             */
            lastMenstrualDate = femaleSetting.getLastDay();
        }else {
            // Without a usable stored setting, both dates start at today; gender stays "FEMALE",
            // length 5, interval 28 and smart prediction false.
            birthDay = DateUtil2.getCurrentDate();
            lastMenstrualDate = DateUtil2.getCurrentDate();
        }
        /**
         * 性别
         */
        if(gender.equals("FEMALE")){
            // Shows the localized label, not the stored code, so the row text cannot be fed back
            // as a gender value.
            babyGenderValue.setText(getString(R.string.app_female));
        }else{
            babyGenderValue.setText(getString(R.string.app_male));
        }
        /**
         * 出生日期
         */
        babyBirthDayValue.setText(birthDay);
        /**
         * 月经持续时间
         */
        menstrualLengthValue.setText(menstrualLength + "");
        /**
         * 月经周期
         */
        menstrualIntervalValue.setText(menstrualInterval + "");
        // Set before initListeners attaches NurseSettingCheckChanged, so this initial state does
        // not reach that listener.
        if(smartPrediction){
            smartPredictionSwitch.setChecked(true);
        } else {
            smartPredictionSwitch.setChecked(false);
        }
        /**
         * 上次月经日期
         */
        lastMenstrualValue.setText(lastMenstrualDate);
    }
    /**
     * 设置界面字体
     */
    private void initTypefaces(){
        // Labels use the SourceHan faces and numeric values use the SfUiText medium face;
        // FontManager.getInstance is called again for each view.
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        babyInfoView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        babyGenderLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        babyGenderValue.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        babyBirthDayLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        babyBirthDayValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        meInfoView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        menstrualLengthLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        menstrualLengthValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        menstrualLengthUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        menstrualLengthDes.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        menstrualIntervalLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        menstrualIntervalValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        menstrualIntervalUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        smartPredictionLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        menstrualIntervalDes.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        lastMenstrualLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        lastMenstrualValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        saveButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }
    /**
     * 添加界面按钮监听
     */
    private void initListeners(){
        // Every row except the smart-prediction switch goes through onClick, which dispatches on
        // the view id.
        backButton.setOnClickListener(this);
        babyGenderLayout.setOnClickListener(this);
        babyBirthDayLayout.setOnClickListener(this);
        menstrualLengthLayout.setOnClickListener(this);
        menstrualIntervalLayout.setOnClickListener(this);

        // The switch has its own listener object, which receives this activity.
        smartPredictionSwitch.setOnCheckedChangeListener(new NurseSettingCheckChanged(this));
        lastMenstrualLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Rows open their picker, prefilled from the text currently shown in the row rather than
        // from the fields.
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_baby_gender:
                // Female or null preselects female (false), and anything else preselects male
                // (true); a null gender therefore opens on male.
                if (gender != null && gender.equals("FEMALE")) {
                    showGenderDialog(false);
                }else {
                    showGenderDialog(true);
                }
                break;
            case R.id.rl_baby_birth_day:
                // An empty row text falls back to today's date, so the split below always has a
                // date to work on.
                String birthday = babyBirthDayValue.getText().toString().trim();
                if(birthday.isEmpty()){
                    birthday = DateUtil2.getCurrentDate();
                }
                // Needs at least three "-" parts, or indexing throws; for example "2019-07-05"
                // yields "2019", "07" and "05".
                String[] birthdayStrings = birthday.split("-");
                showBirthDayDialog(birthdayStrings[0],birthdayStrings[1],birthdayStrings[2]);
                break;
            case R.id.rl_menstrual_lengh:
                // The shown number is passed through to setSelected as the initial picker value.
                String meLenghString = menstrualLengthValue.getText().toString();
                showMenstrualLengthDialog(meLenghString);
                break;
            case R.id.rl_menstrual_interval:
                String intervalString = menstrualIntervalValue.getText().toString();
                showMenstrualIntervalDialog(intervalString);
                break;
            case R.id.rl_last_menstrual:
                // Same steps as the birth-date row: an empty text falls back to today, and the
                // text is split on "-" into year, month and day.
                String lastDateString = lastMenstrualValue.getText().toString().trim();
                if(lastDateString.isEmpty()){
                    lastDateString = DateUtil2.getCurrentDate();
                }
                String[] splitDate = lastDateString.split("-");
                showLastMenstrualDialog(splitDate[0],splitDate[1],splitDate[2]);
                break;
            /**
             * 保存
             */
            case R.id.btn_save:
                //实例化数据库操作实例
                if(settingManager==null){
                    // Save deletes every stored row, inserts one FemaleSetting built from the
                    // current fields, then calls setFemaleOpen with 2, all before any band
                    // communication.
                    settingManager = new FemaleSettingDao(this);
                }
                //清数据库
                settingManager.deleteAll();
                //用界面数据创建新的设置
                femaleSetting = new FemaleSetting( menstrualLength,  menstrualInterval,gender,birthDay,smartPrediction,lastMenstrualDate);
                //更新数据库信息
                settingManager.insert(femaleSetting);
                PrefsUtils.setFemaleOpen(getApplicationContext(), 2);
                //绑定的运动腕表
                if (PrefsUtils.isFemaleBandNotify(getApplicationContext())) {
                    //查看是否连接
                    Devices bindDevice = ((MyApplication)getApplication()).getMyDevices();
                    // The band is only written when band notification is on, a bound device exists
                    // and is connected, and the DeviceSettings flag is set. In that branch no
                    // toast or finish happens here, and what follows depends on the callbacks
                    // passed in saveWomenSetting.
                    if(bindDevice!=null&& bindDevice.isConnect()&& DeviceSettings.getInstance().isFlagOne()){
                        // Read back from the saved setting, so these values match what was just
                        // stored.
                        String lastDate = femaleSetting.getLastDay();
                        String[] lastDateStrings = lastDate.split("-");
                        int year1 = Integer.parseInt(lastDateStrings[0]);
                        // A leading zero is cut off before parsing; for "2020-03-09" the result is
                        // 2020, 3 and 9. The cut keeps only the second character, so a part like
                        // "0" alone would throw.
                        int month1 = Integer.parseInt(lastDateStrings[1].startsWith("0") ? lastDateStrings[1].substring(1,2) : lastDateStrings[1]);
                        int day1 = Integer.parseInt(lastDateStrings[2].startsWith("0") ? lastDateStrings[2].substring(1,2) : lastDateStrings[2]);
                        TimeData lastMeData = new TimeData(year1, month1, day1);

                        // Gender is mapped to the protocol enum, with women as the fallback for
                        // null or any other value.
                        String gender1 = femaleSetting.getGender();
                        ESex sex;
                        if(gender1!=null){
                            sex = gender1.equals("Male")?ESex.MAN:ESex.WOMEN;
                        }else{
                            sex = ESex.WOMEN;
                        }
                        // The birth date is parsed the same way as the last period date, into a
                        // TimeData.
                        String birthDayStr = femaleSetting.getBirthDay();
                        String[] birthDayStrings = birthDayStr.split("-");
                        int year2 = Integer.parseInt(birthDayStrings[0]);
                        int month2 = Integer.parseInt(birthDayStrings[1].startsWith("0") ? birthDayStrings[1].substring(1,2) : birthDayStrings[1]);
                        int day2 = Integer.parseInt(birthDayStrings[2].startsWith("0") ? birthDayStrings[2].substring(1,2) : birthDayStrings[2]);
                        TimeData birthDayData = new TimeData(year2, month2, day2);

                        int lenghOfMenstrual = femaleSetting.getLengh();
                        int intervalOfMenstrual = femaleSetting.getInterval();
                        // EWomenStatus.MAMAMI is paired with length, interval, last period date,
                        // sex and birth date in this constructor's argument order.
                        WomenSetting setting = new WomenSetting(EWomenStatus.MAMAMI, lenghOfMenstrual, intervalOfMenstrual, lastMeData, sex, birthDayData);
                        saveWomenSetting(setting);
                    }else {
                        //表示数据库更新成功
                        showSuccessToast(getString(R.string.app_save_success));
                        // Covers a missing or disconnected device or an unset flag; the settings
                        // are already stored at this point.
                        finish();
                    }
                }else {
                    // Band notification is off, so saving ends after the database write.
                    showSuccessToast(getString(R.string.app_save_success));
                    finish();
                }

                break;
        }
    }
    /***************************************************baby gender dialog **********************************************************/
    /**
     * 显示选择性别Dialog
     */
    private void showGenderDialog(boolean b){
        // The dialog, its views and its listeners are created once; later calls only reset the
        // selection and show it.
        if(genderDialog==null){
            genderDialog = new CustomDialog(this);
            genderDialogView = LayoutInflater.from(this).inflate(R.layout.view_unit,null);
            genderDialogMask = genderDialogView.findViewById(R.id.view);
            genderPicker = (SlidePickerView)genderDialogView.findViewById(R.id.spv_unit);
            genderCancelButton = (Button)genderDialogView.findViewById(R.id.btn_cancel);
            genderSureButton = (Button)genderDialogView.findViewById(R.id.btn_sure);
            genderCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            genderSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            //准备数据源
            List<String> data = new ArrayList<>();
            // Male comes first and female second; the selection is by text, not by position.
            data.add(getString(R.string.app_male));
            data.add(getString(R.string.app_female));
            genderPicker.setData(data);

            genderPicker.setOnSelectListener(new NurseGenderPicked(this));
            genderDialogMask.setOnClickListener(new NurseSettingEditClick(this));
            genderCancelButton.setOnClickListener(new NurseSettingEditCancelClick(this));
            genderSureButton.setOnClickListener(new NurseGenderConfirmClick(this));
            genderDialog.setContentView(genderDialogView);
        }
        // Each opening resets genderValue to the preselected label, so a pick that was not
        // confirmed earlier does not carry over.
        if (b) {
            genderValue = getString(R.string.app_male);
            genderPicker.setSelected(genderValue);
        }else{
            genderValue = getString(R.string.app_female);
            genderPicker.setSelected(genderValue);
        }
        genderDialog.show();
    }
    /**
     * 关闭性别Dialog
     */
    final void dismissGenderDialog(){
        // Does nothing if the gender dialog was never built.
        if(genderDialog!=null){
            genderDialog.dismiss();
        }
    }

    /***********************************************************baby birth dialog ************************************************************/
    /**
     * 显示日历选择Dialog
     */
    private void showBirthDayDialog(String year,String month,String day){
        // The first call builds the dialog and fills the pickers. The day list is sized from the
        // year and month passed on that call, and later calls here do not rebuild it.
        if(birthDayDialog==null){
            birthDayDialog = new CustomDialog(this);
            birthDayDialogView = LayoutInflater.from(this).inflate(R.layout.view_candlar,null);
            birthDayDialogMask = birthDayDialogView.findViewById(R.id.view);
            birthDayCancelButton = (Button)birthDayDialogView.findViewById(R.id.btn_cancel);
            birthDaySureButton = (Button)birthDayDialogView.findViewById(R.id.btn_sure);
            yearPicker = (SlidePickerView)birthDayDialogView.findViewById(R.id.spv_year);
            monthPicker = (SlidePickerView)birthDayDialogView.findViewById(R.id.spv_month);
            dayPicker = (SlidePickerView)birthDayDialogView.findViewById(R.id.spv_day);
            birthDayCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            birthDaySureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            //载入年份数据
            List yearData = new ArrayList<String>();
            // Years run from 1920 to the current year inclusive, as plain strings.
            for(int i=1920;i<=getCurrentYear();i++){
                yearData.add(i+"");
            }
            yearPicker.setData(yearData);


            //载入月份数据
            List monthData = new ArrayList<String>();
            // Months are zero-padded "01" to "12", matching the "-"-split date parts that
            // setSelected receives.
            for(int i=1;i<=12;i++){
                if(i<10){
                    monthData.add("0"+i);
                } else {
                    monthData.add(i + "");
                }
            }
            monthPicker.setData(monthData);

            //载入日期数据
            int daysCount = getDaysInMonth(year,month);
            // Uses daysCount from getDaysInMonth; for "2020" and "02" that is 29, giving "01" to
            // "29". An empty year or month makes the parse throw before these lists are set.
            List dayData = new ArrayList<String>();
            for(int i=1;i<=daysCount;i++){
                if(i<10){
                    dayData.add("0"+i);
                } else {
                    dayData.add(i + "");
                }
            }
            dayPicker.setData(dayData);

            // On the first build, an empty part skips both the selection and the matching
            // selectedX field.
            if(!year.isEmpty()){
                yearPicker.setSelected(year);
                selectedYear = year;
            }
            if(!month.isEmpty()){
                monthPicker.setSelected(month);
                selectedMonth = month;
            }
            if(!day.isEmpty()){
                dayPicker.setSelected(day);
                selectedDay = day;
            }

            // Each picker and button gets its own listener object holding this activity.
            yearPicker.setOnSelectListener(new NurseYearPicked(this));
            monthPicker.setOnSelectListener(new NurseMonthPicked(this));
            dayPicker.setOnSelectListener(new NurseDayPicked(this));
            birthDayDialogMask.setOnClickListener(new NurseSettingCloseClick(this));
            birthDayCancelButton.setOnClickListener(new NurseSettingDialogClick(this));
            birthDaySureButton.setOnClickListener(new NurseEndDateConfirmClick(this));
            birthDayDialog.setContentView(birthDayDialogView);
            birthDayDialog.show();
        }else{
            // On later openings, empty parts fall back to the fixed values "2015", "3" and "30"
            // instead of being skipped.
            if(!year.isEmpty()){
                yearPicker.setSelected(year);
                selectedYear = year;
            } else {
                yearPicker.setSelected("2015");
                selectedYear = "2015";
            }
            if(!month.isEmpty()){
                monthPicker.setSelected(month);
                selectedMonth = month;
            } else {
                monthPicker.setSelected("3");
                selectedMonth = "3";
            }
            if(!day.isEmpty()){
                dayPicker.setSelected(day);
                selectedDay = day;
            } else {
                dayPicker.setSelected("30");
                selectedDay = "30";
            }
            birthDayDialog.show();
        }
    }
    /**
     * 关闭Dialog
     */
    final void dismissBirthDayDialog(){
        if(birthDayDialog!=null){
            birthDayDialog.dismiss();
        }
    }

    /****************************************************menstrual length dialog ***************************************/
    /**
     * 显示月经持续时间Dialog
     */
    private void showMenstrualLengthDialog(String value){
        // Length choices are "2" to "14"; the initial value is the text shown in the row.
        if(menstrualLengthDialog==null){
            menstrualLengthDialog = new CustomDialog(this);
            menstrualLengthDialogView = LayoutInflater.from(this).inflate(R.layout.view_target_step,null);
            menstrualLengthDialogMask = menstrualLengthDialogView.findViewById(R.id.view);
            menstrualLengthCancelButton = (Button)menstrualLengthDialogView.findViewById(R.id.btn_cancel);
            menstrualLengthSureButton = (Button)menstrualLengthDialogView.findViewById(R.id.btn_sure);
            menstrualLengthPicker = (SlidePickerView)menstrualLengthDialogView.findViewById(R.id.spv_step);
            menstrualLengthCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            menstrualLengthSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            //准备数据源
            List<String> data = new ArrayList<>();
                // Plain numbers without padding, matching the row text written by initData.
                for(int j=2;j<=14;j++){
                    data.add(j+"");
                }
            menstrualLengthPicker.setData(data);
            // Set on every opening, so the picker starts at the shown length rather than at an
            // earlier unconfirmed choice.
            menstrualLengthPicker.setSelected(value);
            menstrualLengthDialogMask.setOnClickListener(new NurseSettingPickerClick(this));
            menstrualLengthCancelButton.setOnClickListener(new NurseSettingPickerCancelClick(this));
            menstrualLengthSureButton.setOnClickListener(new NurseIntervalConfirmClick(this));
            menstrualLengthPicker.setOnSelectListener(new NurseCyclePicked(this));
            menstrualLengthDialog.setContentView(menstrualLengthDialogView);
            menstrualLengthDialog.show();
        }else{
            menstrualLengthPicker.setSelected(value);
            menstrualLengthDialog.show();
        }
    }
    /**
     * 关闭Dialog
     */
    final void dismissMenstrualLengthDialog(){
        // Does nothing if the length dialog was never built.
        if(menstrualLengthDialog!=null){
            menstrualLengthDialog.dismiss();
        }
    }
    /*****************************************interval dialog ***********************************************/
    /**
     * 显示月经周期Dialog
     */
    private void showMenstrualIntervalDialog(String value){
        // Uses the same view_target_step layout as the length dialog, but with its own inflated
        // copy and choices from "15" to "100".
        if(intervalDialog==null){
            intervalDialog = new CustomDialog(this);
            intervalDialogView = LayoutInflater.from(this).inflate(R.layout.view_target_step,null);
            intervalDialogMask = intervalDialogView.findViewById(R.id.view);
            intervalCancelButton = (Button)intervalDialogView.findViewById(R.id.btn_cancel);
            intervalSureButton = (Button)intervalDialogView.findViewById(R.id.btn_sure);
            intervalPicker = (SlidePickerView)intervalDialogView.findViewById(R.id.spv_step);
            intervalCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            intervalSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            //准备数据源
            List<String> data = new ArrayList<>();
            for(int j=15;j<=100;j++){
                data.add(j+"");
            }
            intervalPicker.setData(data);
            intervalPicker.setSelected(value);
            intervalDialogMask.setOnClickListener(new NurseSettingCycleClick(this));
            intervalCancelButton.setOnClickListener(new NurseSettingCycleCancelClick(this));
            intervalSureButton.setOnClickListener(new NurseCycleConfirmClick(this));
            intervalPicker.setOnSelectListener(new NurseIntervalPicked(this));
            intervalDialog.setContentView(intervalDialogView);
            intervalDialog.show();
        }else{
            // The dialog is already built, so only the selection is reset before showing it.
            intervalPicker.setSelected(value);
            intervalDialog.show();
        }
    }
    /**
     * 关闭Dialog
     */
    final void dismissMenstrualIntervalDialog(){
        // Does nothing if the interval dialog was never built.
        if(intervalDialog!=null){
            intervalDialog.dismiss();
        }
    }
    /**************************************** last menstrual dialog ******************************************************/
    private void showLastMenstrualDialog(String year,String month,String day){
        // Mirrors showBirthDayDialog, but with its own pickers, its own listener classes, and the
        // lastYear, lastMonth and lastDay fields.
        if(lastMenstrualDialog==null){
            lastMenstrualDialog = new CustomDialog(this);
            lastMenstrualDialogView = LayoutInflater.from(this).inflate(R.layout.view_candlar,null);
            lastMenstrualDialogMask = lastMenstrualDialogView.findViewById(R.id.view);
            lastMenstrualCancelButton = (Button)lastMenstrualDialogView.findViewById(R.id.btn_cancel);
            lastMenstrualSureButton = (Button)lastMenstrualDialogView.findViewById(R.id.btn_sure);
            lastYearPicker = (SlidePickerView)lastMenstrualDialogView.findViewById(R.id.spv_year);
            lastMonthPicker = (SlidePickerView)lastMenstrualDialogView.findViewById(R.id.spv_month);
            lastDayPicker = (SlidePickerView)lastMenstrualDialogView.findViewById(R.id.spv_day);
            lastMenstrualCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            lastMenstrualSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            //载入年份数据
            List yearData = new ArrayList<String>();
            // Same 1920-to-current-year range as the birth-date dialog.
            for(int i=1920;i<=getCurrentYear();i++){
                yearData.add(i+"");
            }
            lastYearPicker.setData(yearData);


            //载入月份数据
            List monthData = new ArrayList<String>();
            for(int i=1;i<=12;i++){
                if(i<10){
                    monthData.add("0"+i);
                } else {
                    monthData.add(i + "");
                }
            }
            lastMonthPicker.setData(monthData);

            //载入日期数据
            int daysCount = getDaysInMonth(year,month);
            List dayData = new ArrayList<String>();
            for(int i=1;i<=daysCount;i++){
                if(i<10){
                    dayData.add("0"+i);
                } else {
                    dayData.add(i + "");
                }
            }
            lastDayPicker.setData(dayData);

            // An empty part skips the selection on the first build; later openings fall back to
            // "2015", "3" and "30".
            if(!year.isEmpty()){
                lastYearPicker.setSelected(year);
                lastYear = year;
            }
            if(!month.isEmpty()){
                lastMonthPicker.setSelected(month);
                lastMonth = month;
            }
            if(!day.isEmpty()){
                lastDayPicker.setSelected(day);
                lastDay = day;
            }

            lastYearPicker.setOnSelectListener(new NurseStartYearPicked(this));
            lastMonthPicker.setOnSelectListener(new NurseStartMonthPicked(this));
            lastDayPicker.setOnSelectListener(new NurseCycleDayPicked(this));
            lastMenstrualDialogMask.setOnClickListener(new NurseStartDateClick(this));
            lastMenstrualCancelButton.setOnClickListener(new NurseStartDateCancelClick(this));
            lastMenstrualSureButton.setOnClickListener(new NurseStartDateConfirmClick(this));
            lastMenstrualDialog.setContentView(lastMenstrualDialogView);
            lastMenstrualDialog.show();
        }else{
            if(!year.isEmpty()){
                lastYearPicker.setSelected(year);
                lastYear = year;
            } else {
                lastYearPicker.setSelected("2015");
                lastYear = "2015";
            }
            if(!month.isEmpty()){
                lastMonthPicker.setSelected(month);
                this.lastMonth = month;
            } else {
                lastMonthPicker.setSelected("3");
                lastMonth = "3";
            }
            if(!day.isEmpty()){
                lastDayPicker.setSelected(day);
                lastDay = day;
            } else {
                lastDayPicker.setSelected("30");
                lastDay = "30";
            }
            lastMenstrualDialog.show();
        }
    }
    /**
     * Does nothing if the last-period dialog was never built.
     */
    final void dismissLastMenstrualDialog(){
        if(lastMenstrualDialog!=null){
            lastMenstrualDialog.dismiss();
        }
    }
    /*****************************************common ******************************************************************************/
    final int getDaysInMonth(String year,String month){
        // Parses the year and month; a single leading zero is dropped before parsing, and
        // non-numeric input throws NumberFormatException.
        int yearInt = Integer.parseInt(year);
        int monthInt = Integer.parseInt(month.startsWith("0") ? month.substring(1, 2) : month);
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields and day 1 is valid in every month, so the maximum
        // below is that month's length; "2024" and "02" set month index 1 and return 29.
        calendar.clear();
        calendar.set(yearInt,monthInt-1,1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
    private int getCurrentYear(){
        // Uses the default time zone, so the upper end of the year lists follows the device clock.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /******************************************* 月经相关操作 *************************************************************************/
    /**
     * 设置产妇模型
     */
    private void saveWomenSetting(WomenSetting setting){
        // This activity is passed as the IBleWriteResponse, and NurseWomenDataSaved is passed
        // as the second argument.
        VPOperateManager.getMangerInstance(getApplicationContext()).settingWomenState(this,new NurseWomenDataSaved(this),setting);
    }
    /**
     * Callback of IBleWriteResponse; this activity is passed as that listener in saveWomenSetting,
     * and the body ignores the code it receives.
     */
    @Override
    public void onResponse(int i) {

    }
}
