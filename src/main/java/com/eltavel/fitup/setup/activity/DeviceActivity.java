/*
 * Drives the settings screen for the currently connected band. onCreate reads the stored device,
 * binds every row, applies fonts, creates the shared click, write and connection listeners and
 * registers the connection listener for the device MAC. Each onResume either fills the screen from
 * the DeviceSettings singleton, once the band password is confirmed, or starts password
 * verification. Reads and writes go through the VPOperateManager singleton and are answered by
 * listener objects built with this activity. Those listeners call back through the package-private
 * fields and the static request* methods. onDestroy unregisters the connection listener and drops
 * the listener references.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.band.bean.DeleteHealthBean;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.services.BlueToothConnectService;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.DeviceScrollView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;

public class DeviceActivity extends BaseActivity {
    private final String tag = "DeviceActivity";
    /**
     * Device held by the application object; when it is null, the three string fields below keep
     * their empty defaults.
     */
    private Devices device;
    private String deviceName = "";
    private String deviceMac = "";
    private String deviceRssi = "";

    /**
     * Built lazily on the first showProgressDialog call and reused afterwards.
     */
    private ConfirmDialog progressDialog;
    private Dialog clearDataDialog;
    /**
     * The same instance is registered in initData and unregistered in onDestroy, so it must not be
     * replaced in between.
     */
    private IABleConnectStatusListener connectStatusListener;
    /**
     * Shared write callback for every read and save call below; it is created in initData, so none
     * of those calls should run before onCreate has finished.
     */
    private IBleWriteResponse writeResponse;
    /**
     * One handler serves every clickable row and the back button, so it has to tell clicks apart
     * by the view it receives.
     */
    private View.OnClickListener clickListener;

    private DeviceScrollView scrollView;

    /**
     * Fields without the private modifier can be reached by the listener classes of this package.
     */
    RelativeLayout  toolbarLayout;
    private ImageButton  backButton;
    private TextView  titleText;

    private TextView  nameText;
    private TextView  macText;
    TextView  deviceNumText;

    private TextView  notifyText;
    private RelativeLayout  smsRemindLayout;
    private TextView  smsRemindText;
    RelativeLayout  rateRemindLayout;
    private TextView  rateRemindText;
    Switch rateRemindSwitch;
    RelativeLayout  longSitRemindLayout;
    private TextView  longSitRemindText;
    Switch  longSitRemindSwitch;


    private TextView  toolText;

    RelativeLayout clockRemindLayout;
    private TextView  clockRemindText;
    RelativeLayout  eventRemindLayout;
    private TextView  eventRemindText;
    RelativeLayout  timerLayout;
    private TextView  timerText;
    Switch timerSwitch;

    RelativeLayout   stepWatchLayout;
    private TextView  stepWatchText;
    Switch stepWatchSwitch;

    RelativeLayout  takePhotoLayout;
    private TextView  takePhotoText;

    private TextView  otherText;
    RelativeLayout  privateBpLayout;
    private TextView  privateBpText;
    Switch privateBpSwitch;
    private RelativeLayout  switchControlLayout;
    private TextView  switchControlText;
    RelativeLayout  lightControlLayout;
    private TextView  lightControlText;
    RelativeLayout  homeStyleLayout;
    private TextView  homeStyleText;
    TextView homeStyleValueText;
    private RelativeLayout  firmwareUpdateLayout;
    private TextView  firmwareUpdateText;
    TextView firmwareVersionText;
    private RelativeLayout  resetPwdLayout;
    private TextView  resetPwdText;
    private RelativeLayout clearDataLayout;
    private TextView  clearDataText;
    private TextView dataSizeText;
    private RelativeLayout disconnectLayout;
    private TextView  disconnectText;

    private View clearDataView;
    private TextView clearDataTitleText;
    private TextView clearDataHintText;
    private Button  clearDataNoButton;
    private Button clearDataYesButton;


    /**
     * Package-private values that listener classes of this package can fill with what the band
     * reports.
     */
    int bpHighValue;
    int bpLowValue;
    int heartWarningHigh;
    int heartWarningLow;
    boolean heartWarningOpen;
    private String unusedText;
    int deviceNumber;
    String deviceVersion;
    String deviceTestVersion;
    boolean connectFlag;

    boolean angioAdjusterSupported;

    boolean settingFlag;
    /**
     * The watch-face style the band reported; handed to DeviceUiStyleActivity as "style".
     */
    int defaultValueF;
    /**
     * Default sedentary-reminder window of 08:00 to 18:00 with a threshold of 30, held until other
     * code in the package overwrites these package-private fields.
     */
    int  longSeatStartHour = 8;
    int  longSeatStartMinute = 0;
    int  longSeatEndHour = 18;
    int  longSeatEndMinute = 0;
    int longSeatThreshold = 30;
    /**
     * Countdown values start at 0 seconds, with 60 seconds as the default.
     */
    int  countDownSecond = 0;
    int  countDownDefaultSecond = 60;

    // Entry points for the listener classes of this package.
    static void requestDeleteHealthData(DeviceActivity activity, DeleteHealthBean bean) {
        // Each request* method forwards its argument unchanged, with no null or state check of its
        // own.
        activity.deleteHealthData(bean);
    }

    static void requestSavePrivateBpSetting(DeviceActivity activity, BpSetting setting) {
        activity.savePrivateBpSetting(setting);
    }

    static void requestSaveCountDownSetting(DeviceActivity activity, CountDownSetting setting) {
        activity.saveCountDownSetting(setting);
    }

    static void requestSaveCustomSetting(DeviceActivity activity, CustomSetting setting) {
        activity.saveCustomSetting(setting);
    }

    static void requestSaveHeartWarning(DeviceActivity activity, HeartWaringSetting setting) {
        activity.saveHeartWarning(setting);
    }

    static void requestSaveLongSeat(DeviceActivity activity, LongSeatSetting setting) {
        activity.saveLongSeat(setting);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        // The order matters. Device info comes first because initData shows its name and MAC and
        // registers for that MAC. Views are bound before initData sets fonts and text on them.
        // initData creates clickListener before bindEvents attaches it, so reversing them would
        // attach a null click handler.
        loadDeviceInfo();
        bindViews();
        initData();
        bindEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the support checks and band reads are issued again each time
        // the screen returns to the foreground.
        refreshDeviceState();
    }

    private void loadDeviceInfo () {
        // If the application holds no device, the name and MAC stay empty, macText shows "[]" and
        // the connection listener is registered under an empty MAC.
        device= ((MyApplication)getApplication()).getMyDevices();
        if(device!= null){
            deviceName= device.getName();
            deviceMac= device.getMac();
            deviceRssi= device.getRssi();
        }
    }

    private void bindViews () {
        scrollView = (DeviceScrollView) this.findViewById(R.id.sv_device);

        toolbarLayout = (RelativeLayout) this.findViewById(R.id.rl_toolbar);
        backButton = (ImageButton) this.findViewById(R.id.ib_back);
        titleText = (TextView) this.findViewById(R.id.tv_title);

        nameText = (TextView) this.findViewById(R.id.tv_name);
        macText = (TextView) this.findViewById(R.id.tv_mac);
        deviceNumText = (TextView) this.findViewById(R.id.tv_device_num);

        notifyText = (TextView) this.findViewById(R.id.tv_notify);
        smsRemindLayout = (RelativeLayout) this.findViewById(R.id.rl_sms_remind);
        smsRemindText = (TextView) this.findViewById(R.id.tv_sms_remind);
        rateRemindLayout = (RelativeLayout) this.findViewById(R.id.rl_rate_remind);
        rateRemindText = (TextView) this.findViewById(R.id.tv_rate_remind);
        rateRemindSwitch = (Switch) this.findViewById(R.id.sb_rate_remind);
        longSitRemindLayout = (RelativeLayout) this.findViewById(R.id.rl_long_sit_remind);
        longSitRemindText = (TextView) this.findViewById(R.id.tv_long_sit_remind);
        longSitRemindSwitch = (Switch) this.findViewById(R.id.sb_long_sit_remind);

        toolText = (TextView) this.findViewById(R.id.tv_tool);
        clockRemindLayout = (RelativeLayout) this.findViewById(R.id.rl_clock_remind);
        clockRemindText = (TextView) this.findViewById(R.id.tv_clock_remind);
        eventRemindLayout = (RelativeLayout) this.findViewById(R.id.rl_event_remind);
        eventRemindText = (TextView) this.findViewById(R.id.tv_event_remind);
        timerLayout = (RelativeLayout) this.findViewById(R.id.rl_timer);
        timerText = (TextView) this.findViewById(R.id.tv_timer);
        timerSwitch = (Switch) this.findViewById(R.id.sb_timer);

        stepWatchLayout = (RelativeLayout) this.findViewById(R.id.rl_step_watch);
        stepWatchText = (TextView) this.findViewById(R.id.tv_step_watch);
        stepWatchSwitch = (Switch) this.findViewById(R.id.sb_step_watch);

        takePhotoLayout = (RelativeLayout) this.findViewById(R.id.rl_take_photo);
        takePhotoText = (TextView) this.findViewById(R.id.tv_take_photo);

        otherText = (TextView) this.findViewById(R.id.tv_other);
        privateBpLayout = (RelativeLayout) this.findViewById(R.id.rl_private_bp);
        privateBpText = (TextView) this.findViewById(R.id.tv_private_bp);
        privateBpSwitch = (Switch) this.findViewById(R.id.sb_private_bp);
        switchControlLayout = (RelativeLayout) this.findViewById(R.id.rl_switch_control);
        switchControlText = (TextView) this.findViewById(R.id.tv_switch_control);
        lightControlLayout = (RelativeLayout) this.findViewById(R.id.rl_light_control);
        lightControlText = (TextView) this.findViewById(R.id.tv_light_control);
        homeStyleLayout = (RelativeLayout) this.findViewById(R.id.rl_home_style);
        homeStyleText = (TextView) this.findViewById(R.id.tv_home_style);
        homeStyleValueText = (TextView) this.findViewById(R.id.tv_home_style_value);
        firmwareUpdateLayout = (RelativeLayout) this.findViewById(R.id.rl_firmware_update);
        firmwareUpdateText = (TextView) this.findViewById(R.id.tv_firmware_update);
        firmwareVersionText = (TextView) this.findViewById(R.id.tv_firmware_version);
        resetPwdLayout = (RelativeLayout) this.findViewById(R.id.rl_reset_device_pwd);
        resetPwdText = (TextView) this.findViewById(R.id.tv_reset_device_pwd);
        clearDataLayout = (RelativeLayout) findViewById(R.id.rl_clear_data);
        clearDataText = (TextView) this.findViewById(R.id.tv_clear_data);
        dataSizeText = (TextView) this.findViewById(R.id.tv_data_size);
        disconnectLayout = (RelativeLayout) this.findViewById(R.id.rl_disconnect);
        disconnectText = (TextView) this.findViewById(R.id.tv_disconnect);
    }

    private void initData () {
        // Fonts are applied before the text is set; both need the views already bound by
        // bindViews.
        applyTypefaces();

        writeResponse = new DeviceIgnoreWriteResponse(this);
        connectStatusListener = new ConnectStatusListener(this);
        clickListener = new DeviceActivityClickListener(this);

        nameText.setText(deviceName);
        macText.setText("[" + deviceMac + "]");

        // Registered once per activity instance; onDestroy unregisters the same listener for the
        // same MAC.
        this.registerConnectStatusListener(deviceMac);
    }

    private void refreshDeviceState () {
        // With the password confirmed, the cached band data drives the screen; otherwise the else
        // branch asks the band to confirm the stored password, and this method does nothing more
        // on that pass.
        if(DeviceSettings.getInstance().isPwdConfirmed()){
            PwdData pwdData= DeviceSettings.getInstance().getPwdData();
            FunctionDeviceSupportData deviceSupportData= DeviceSettings.getInstance().getDeviceSupportData();
            CustomSettingData customSetting= DeviceSettings.getInstance().getCustomSetting();

            // Without password data, the firmware version and device number views keep their
            // previous text.
            if(pwdData!= null){
                deviceVersion = pwdData.getDeviceVersion();
                deviceNumber = pwdData.getDeviceNumber();
                deviceTestVersion = pwdData.getDeviceTestVersion();

                firmwareVersionText.setText(deviceVersion);
                // The device number is shown in brackets, so number 1024 appears as "[1024]".
                deviceNumText.setText("[" + deviceNumber + "]");
            }

            // Each function row below is shown only when its status is exactly SUPPORT, and hidden
            // otherwise. Supported rows that carry settings also start a band read. For example, a
            // band that supports heart warning but not the camera shows rateRemindLayout, calls
            // readHeartWarning, and hides takePhotoLayout. When the support data is null, every
            // row keeps the visibility it already had.
            if(deviceSupportData!= null){
                EFunctionStatus heartWaringStatus= deviceSupportData.getHeartWaring();
                EFunctionStatus longseatStatus= deviceSupportData.getLongseat();
                EFunctionStatus alarm2Status= deviceSupportData.getAlarm2();
                EFunctionStatus countDownStatus= deviceSupportData.getCountDown();
                EFunctionStatus cameraStatus= deviceSupportData.getCamera();
                EFunctionStatus privateBpStatus= deviceSupportData.getBp();
                EFunctionStatus angioAdjuster= deviceSupportData.getAngioAdjuster();
                EFunctionStatus screenLightStatus= deviceSupportData.getScreenLight();
                EFunctionStatus screenStyleFunctionStatus= deviceSupportData.getScreenStyleFunction();

                if (heartWaringStatus!= null && heartWaringStatus== EFunctionStatus.SUPPORT) {
                    rateRemindLayout.setVisibility(View.VISIBLE);
                    readHeartWarning();
                } else {
                    rateRemindLayout.setVisibility(View.GONE);
                }

                if (longseatStatus!= null && longseatStatus== EFunctionStatus.SUPPORT) {
                    longSitRemindLayout.setVisibility(View.VISIBLE);
                    readLongSeat();
                } else {
                    longSitRemindLayout.setVisibility(View.GONE);
                }

                // A single alarm2 status controls both the clock reminder and the event reminder
                // rows.
                if (alarm2Status!= null && alarm2Status== EFunctionStatus.SUPPORT) {
                    clockRemindLayout.setVisibility(View.VISIBLE);
                    eventRemindLayout.setVisibility(View.VISIBLE);
                } else {
                    clockRemindLayout.setVisibility(View.GONE);
                    eventRemindLayout.setVisibility(View.GONE);
                }

                if (countDownStatus!= null && countDownStatus== EFunctionStatus.SUPPORT) {
                    timerLayout.setVisibility(View.VISIBLE);
                    readCountDown();
                } else {
                    timerLayout.setVisibility(View.GONE);
                }

                if (cameraStatus!= null && cameraStatus== EFunctionStatus.SUPPORT) {
                    takePhotoLayout.setVisibility(View.VISIBLE);
                } else {
                    takePhotoLayout.setVisibility(View.GONE);
                }

                if (privateBpStatus!= null && privateBpStatus== EFunctionStatus.SUPPORT) {
                    privateBpLayout.setVisibility(View.VISIBLE);
                    readPrivateBp();
                } else {
                    privateBpLayout.setVisibility(View.GONE);
                }

                // Only a flag is stored for this function; no row's visibility depends on it here.
                if (angioAdjuster!= null && angioAdjuster== EFunctionStatus.SUPPORT) {
                    angioAdjusterSupported = true;
                } else {
                    angioAdjusterSupported = false;
                }

                if (screenLightStatus!= null && screenLightStatus== EFunctionStatus.SUPPORT) {
                    lightControlLayout.setVisibility(View.VISIBLE);
                } else {
                    lightControlLayout.setVisibility(View.GONE);
                }

                if (screenStyleFunctionStatus!= null && screenStyleFunctionStatus== EFunctionStatus.SUPPORT) {
                    homeStyleLayout.setVisibility(View.VISIBLE);
                    readScreenStyle();
                } else {
                    homeStyleLayout.setVisibility(View.GONE);
                }
            }

            if (customSetting != null) {
                EFunctionStatus secondsWatchStatus= customSetting.getSecondsWatch();
                // Here only UNSUPPORT hides the row, so a null or any other status still shows it,
                // with the switch checked only for SUPPORT_OPEN.
                if (secondsWatchStatus == EFunctionStatus.UNSUPPORT) {
                    stepWatchLayout.setVisibility(View.GONE);
                } else {
                    stepWatchLayout.setVisibility(View.VISIBLE);
                    // The listener is detached while the switch is set from band data, so this
                    // programmatic change does not trigger a custom-setting write. It is then
                    // reattached as a CustomSettingCheckListener, which replaces the listener set
                    // in bindEvents.
                    stepWatchSwitch.setOnCheckedChangeListener(null);
                    if (secondsWatchStatus== EFunctionStatus.SUPPORT_OPEN) {
                        stepWatchSwitch.setChecked(true);
                    } else {
                        stepWatchSwitch.setChecked(false);
                    }
                    stepWatchSwitch.setOnCheckedChangeListener(new CustomSettingCheckListener(this));
                }
            }

            // The application's phone listener is kept registered only while the band reports
            // phone messages as SUPPORT_OPEN; any other status unregisters it.
            if(DeviceSettings.getInstance().getSocialMsgData().getPhone()== EFunctionStatus.SUPPORT_OPEN){
                ((MyApplication)getApplication()).regiestPhoneListener();
            }else{
                ((MyApplication)getApplication()).unRegiestPhoneListener();
            }
        }else{
            // Uses the password stored in preferences and the system 12/24-hour setting; the
            // results arrive in the listeners built in verifyDevicePwd.
            verifyDevicePwd(PrefsUtils.getDevicePwd(getApplicationContext()), SystemUtils.is24HourFormat(getApplicationContext()));
        }
    }

    private void applyTypefaces () {
        // Titles use the medium weight; labels use the regular weight; MAC, device number,
        // firmware version and data size use a separate regular face.
        titleText.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

        nameText.setTypeface(FontManager.getInstance(this).getSfUiTextRegular());
        macText.setTypeface(FontManager.getInstance(this).getSfUiTextRegular());
        deviceNumText.setTypeface(FontManager.getInstance(this).getSfUiTextRegular());

        notifyText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        smsRemindText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        rateRemindText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        rateRemindText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        longSitRemindText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        toolText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        clockRemindText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        eventRemindText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        timerText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        stepWatchText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        takePhotoText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        otherText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        privateBpText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        switchControlText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        lightControlText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        homeStyleText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        homeStyleValueText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        firmwareUpdateText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        firmwareVersionText.setTypeface(FontManager.getInstance(this).getSfUiTextRegular());
        resetPwdText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        clearDataText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        dataSizeText.setTypeface(FontManager.getInstance(this).getSfUiTextRegular());
        disconnectText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void bindEvents () {
        // Every switch gets its own listener class, while every clickable row shares
        // clickListener.
        scrollView.setListener(new DeviceScrollListener(this));

        privateBpSwitch.setOnCheckedChangeListener(new DeviceBpSwitchListener(this));
        rateRemindSwitch.setOnCheckedChangeListener(new DeviceHeartWarningSwitchListener(this));
        longSitRemindSwitch.setOnCheckedChangeListener(new DeviceLongSeatSwitchListener(this));
        timerSwitch.setOnCheckedChangeListener(new DeviceCountDownSwitchListener(this));
        stepWatchSwitch.setOnCheckedChangeListener(new DeviceCustomSettingSwitchListener(this));

        backButton.setOnClickListener(clickListener);
        disconnectLayout.setOnClickListener(clickListener);

        smsRemindLayout.setOnClickListener(clickListener);
        eventRemindLayout.setOnClickListener(clickListener);
        clockRemindLayout.setOnClickListener(clickListener);
        longSitRemindLayout.setOnClickListener(clickListener);
        rateRemindLayout.setOnClickListener(clickListener);
        lightControlLayout.setOnClickListener(clickListener);
        switchControlLayout.setOnClickListener(clickListener);
        privateBpLayout.setOnClickListener(clickListener);
        takePhotoLayout.setOnClickListener(clickListener);
        timerLayout.setOnClickListener(clickListener);
        resetPwdLayout.setOnClickListener(clickListener);
        firmwareUpdateLayout.setOnClickListener(clickListener);
        homeStyleLayout.setOnClickListener(clickListener);
        clearDataLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        // Listener references are cleared after the superclass call, so later code that reaches
        // writeResponse or clickListener will find null.
        super.onDestroy();
        writeResponse = null;
        clickListener = null;
        // Must run before connectStatusListener is nulled, because it has to pass the same
        // instance that was registered for deviceMac.
        VPOperateManager.getMangerInstance(this.getApplicationContext()).unregisterConnectStatusListener(deviceMac, connectStatusListener);
        connectStatusListener = null;
        // scrollView is checked for null; nothing here assigns the other views except bindViews.
        if (scrollView != null) {
            scrollView.clearListener();
        }
    }

    final void verifyDevicePwd (String pwd, boolean is24Hour) {
        // A single call takes five result listeners, one each for the write log, password check,
        // function support, social messages and custom settings, plus the password and the
        // 12/24-hour flag.
        VPOperateManager.getMangerInstance(this.getApplicationContext()).confirmDevicePwd(new DeviceWriteLogResponse(this), new DevicePwdListener(this, pwd), new DeviceFunctionSupportListener(this), new DeviceSocialMsgListener(this), new DeviceCustomSettingListener(this), pwd, is24Hour);
    }

    final void showProgressDialog () {
        // Created once, with its input callback attached at that time; later calls only show the
        // same dialog again.
        if (progressDialog == null) {
            progressDialog = new ConfirmDialog(this, R.style.centerDialog);
            progressDialog.setInputCallback(new DeviceInputDialogListener(this));
        }
        progressDialog.show();
    }

    final void hideProgressDialog () {
        // Does nothing when the dialog was never created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    final void disconnectDevice () {
        // Sends a "disconnect" command to the connection service and turns off auto-connect before
        // the manager disconnects the band. DeviceDisconnectResponse gets the result.
        Intent chatIntent= new Intent(this, BlueToothConnectService.class);
        chatIntent.putExtra("cmd", "disconnect");
        startService(chatIntent);
        PrefsUtils.setAutoConnect(getApplicationContext(), false);
        VPOperateManager.getMangerInstance(getApplicationContext()).disconnectWatch(new DeviceDisconnectResponse(this));
    }

    final void readCountDown () {
        // The read result goes to DeviceCountDownListener; writeResponse only gets the write
        // acknowledgement.
        VPOperateManager.getMangerInstance(this.getApplicationContext()).readCountDown(writeResponse, new DeviceCountDownListener(this));
    }

    final void readPrivateBp () {
        VPOperateManager.getMangerInstance(this.getApplicationContext()).readDetectBP(writeResponse, new BpSettingDataListener(this));
    }

    void saveCountDownSetting (CountDownSetting setting) {
        // The argument order differs between these save calls: countdown and long-seat take the
        // setting before the listener, while BP, heart warning and custom settings take the
        // listener first.
        VPOperateManager.getMangerInstance(this.getApplicationContext()).settingCountDown(writeResponse, setting, new CountDownDataListener(this));
    }

    void savePrivateBpSetting (BpSetting setting) {
        VPOperateManager.getMangerInstance(this.getApplicationContext()).settingDetectBP(writeResponse, new BpDataLogListener(this), setting);
    }

    final void readHeartWarning () {
        VPOperateManager.getMangerInstance(this.getApplicationContext()).readHeartWarning(writeResponse, new HeartWarningDataListener(this));
    }

    void saveHeartWarning (HeartWaringSetting setting) {
        VPOperateManager.getMangerInstance(this.getApplicationContext()).settingHeartWarning(writeResponse, new HeartWarningLogListener(this), setting);
    }

    final void readLongSeat () {
        VPOperateManager.getMangerInstance(this.getApplicationContext()).readLongSeat(writeResponse, new LongSeatDataListener(this));
    }

    void saveCustomSetting (CustomSetting setting) {
        // setting must not be null, since toString is called on it for the log line before it is
        // sent.
        Logger.info(tag, "set custom setting"+ setting.toString());
        VPOperateManager.getMangerInstance(this.getApplicationContext()).changeCustomSetting(writeResponse, new CustomSettingDataListener(this), setting);
    }


    final void readScreenStyle () {
        VPOperateManager.getMangerInstance(this.getApplicationContext()).readScreenStyle(writeResponse, new ScreenStyleListener(this));
    }

    void saveLongSeat (LongSeatSetting setting) {
        VPOperateManager.getMangerInstance(this.getApplicationContext()).settingLongSeat(writeResponse, setting, new LongSeatLogListener(this));
    }

    final void showClearDataDialog () {
        // The dialog and its view are built only on the first call: layout inflated without a
        // parent, fonts set, buttons wired. Both branches end by showing it, so later calls reuse
        // the same buttons and listeners.
        if (clearDataDialog == null) {
            clearDataDialog = new CustomDialog(this);
            // Inflated with the application context and a null parent; the view is attached
            // through setContentView below.
            clearDataView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_clean, null);

            clearDataTitleText= (TextView)clearDataView.findViewById(R.id.tv_title);
            clearDataHintText= (TextView)clearDataView.findViewById(R.id.tv_hint);
            clearDataNoButton = (Button) clearDataView.findViewById(R.id.btn_no);
            clearDataYesButton = (Button) clearDataView.findViewById(R.id.btn_yes);

            clearDataTitleText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            clearDataHintText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            clearDataNoButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            clearDataYesButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            // The confirm button's text color is set apart from the cancel button's.
            clearDataYesButton.setTextColor(Color.parseColor("#fb4444"));

            // The "no" button gets an ActionClickListener; the "yes" button gets a
            // DeleteHealthClickListener, which can reach deleteHealthData through
            // requestDeleteHealthData.
            clearDataNoButton.setOnClickListener(new ActionClickListener(this));
            clearDataYesButton.setOnClickListener(new DeleteHealthClickListener(this));

            clearDataDialog.setContentView(clearDataView);
            clearDataDialog.show();
        } else {
            clearDataDialog.show();
        }
    }

    final void hideClearDataDialog () {
        // Does nothing when the dialog was never built.
        if (clearDataDialog != null) {
            clearDataDialog.dismiss();
        }
    }

    void deleteHealthData (DeleteHealthBean bean) {
        // Sends the delete request through the HTTP utility built from the application object;
        // HealthDataDeleteCallback receives the outcome.
        FitupHttpUtil.getInstance((MyApplication)getApplication()).deleteHealthData(bean, new HealthDataDeleteCallback(this));
    }

    final void clearDeviceData () {
        // Only the write callback is passed, so no separate data listener follows the result of
        // clearing the band.
        VPOperateManager.getMangerInstance(this.getApplicationContext()).clearDeviceData(writeResponse);
    }

    final void jumpToDeviceScan () {
        Intent intent = new Intent();
        intent.setClass(getApplication(), DeviceScanActivity.class);
        // Passes type 2 to the scan screen. finish() is called so this activity leaves the back
        // stack and Back does not return here.
        intent.putExtra("type", 2);
        startActivity(intent);
        finish();
    }

    private void registerConnectStatusListener (String mac) {
        // The listener is keyed by MAC, so onDestroy has to unregister it with the same deviceMac
        // value.
        VPOperateManager.getMangerInstance(this.getApplicationContext()).registerConnectStatusListener(mac, connectStatusListener);
    }
}
