/*
 * Screen of switches for band functions that reads their state from the band and writes changes
 * back to it. onCreate finds the views, then loadSettings either fills the switches from the data
 * cached in DeviceSettings or, when there is none, asks the band for it by confirming the saved
 * password. applySettings hides the rows the band does not support and checks the ones it reports
 * open. It also sets selectAll, which decides whether the all-switches button turns everything on
 * or off. Per-switch listeners are detached while the code sets switches itself, and the bulk
 * writes are staggered through a handler whose pending tasks are cleared in onDestroy.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.services.BlueToothConnectService;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SystemUtils;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;

import java.lang.ref.WeakReference;

/**
 * 手环的设置开关
 */

public class SwitchControlActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private final String tag = "SwitchControlActivity";
    /**
     * True means the next press of optAllButton turns every switch on; applySettings clears it
     * when any supported function is already open.
     */
    boolean selectAll = true;
    private ImageButton backButton;
    private TextView titleView;
    Button optAllButton;

    private RelativeLayout lightRow;
    private TextView lightLabel;
    Switch lightSwitch;

    RelativeLayout wearRow;
    private TextView wearLabel;
    Switch wearSwitch;

    RelativeLayout heartRow;
    private TextView heartLabel;
    Switch heartSwitch;

    RelativeLayout bpRow;
    private TextView bpLabel;
    Switch bpSwitch;

    RelativeLayout findPhoneRow;
    private TextView findPhoneLabel;
    Switch findPhoneSwitch;

    /**
     * Used only to post the staggered tasks of the all-switches button; it overrides no message
     * handling.
     */
    private SwitchHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_control);

        initViews();
        initData();
        setListeners();
    }

    private void initViews() {
        backButton = findViewById(R.id.ib_back);
        titleView = findViewById(R.id.tv_title);
        optAllButton = findViewById(R.id.btn_opt_all);

        lightRow = findViewById(R.id.rl_turn_light);
        lightLabel = findViewById(R.id.tv_turn_light);
        lightSwitch = findViewById(R.id.sb_turn_light);

        wearRow = findViewById(R.id.rl_weare_test);
        wearLabel = findViewById(R.id.tv_weare_test);
        wearSwitch = findViewById(R.id.sb_weare_test);

        heartRow = findViewById(R.id.rl_rate_test);
        heartLabel = findViewById(R.id.tv_rate_test);
        heartSwitch = findViewById(R.id.sb_rate_test);

        bpRow = findViewById(R.id.rl_bp_test);
        bpLabel = findViewById(R.id.tv_bp_test);
        bpSwitch = findViewById(R.id.sb_bp_test);

        findPhoneRow = findViewById(R.id.rl_find_phone);
        findPhoneLabel = findViewById(R.id.tv_find_phone);
        findPhoneSwitch = findViewById(R.id.sb_find_phone);
    }

    private void initData() {
        setFonts();
        handler = new SwitchHandler(this);
        loadSettings();
    }

    private void loadSettings() {
        // With cached data the switches are filled at once; otherwise confirmPwd asks the band for
        // the data.
        if (DeviceSettings.getInstance().hasDeviceData()) {
            PwdData mData = DeviceSettings.getInstance().getPwdData();
            CustomSettingData customSetting = DeviceSettings.getInstance().getCustomSetting();
            FunctionSocailMsgData socialMsg = DeviceSettings.getInstance().getSocialMsgData();

            applySettings(customSetting, mData);

            // Night-turn state is read only when the cached password check succeeded, with or
            // without the time check.
            if (mData != null && (mData.getmStatus() == EPwdStatus.CHECK_SUCCESS ||
                    mData.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS)) {
                readNightTurn();
            }

            if (socialMsg != null) {
                // The application's phone listener follows the band's reported phone status: it is
                // registered for SUPPORT_OPEN and unregistered for any other status.
                if (socialMsg.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                    ((MyApplication) getApplication()).regiestPhoneListener();
                } else {
                    ((MyApplication) getApplication()).unRegiestPhoneListener();
                }
            }

        } else {
            confirmPwd(getDevicePwd());
        }
    }

    void applySettings(CustomSettingData customSetting, PwdData mData) {
        // Starts true and is cleared by any supported function that is already open. For example,
        // heart UNSUPPORT hides its row and leaves selectAll alone. bp SUPPORT_OPEN shows and
        // checks its switch and sets selectAll to false, so the next press of the all-switches
        // button turns everything off.
        selectAll = true;

        // A null customSetting leaves heartRow, bpRow and findPhoneRow as they were.
        if (customSetting != null) {
            EFunctionStatus heartStatus = customSetting.getAutoHeartDetect();
            EFunctionStatus bpStatus = customSetting.getAutoBpDetect();
            EFunctionStatus findPhoneStatus = customSetting.getFindPhoneUi();

            if (heartStatus == EFunctionStatus.UNSUPPORT) {
                heartRow.setVisibility(View.GONE);
            } else {
                heartRow.setVisibility(View.VISIBLE);

                if (heartStatus == EFunctionStatus.SUPPORT_OPEN) {
                    selectAll = false;
                    heartSwitch.setChecked(true);
                } else {
                    heartSwitch.setChecked(false);
                }
            }

            if (bpStatus == EFunctionStatus.UNSUPPORT) {
                bpRow.setVisibility(View.GONE);
            } else {
                bpRow.setVisibility(View.VISIBLE);

                if (bpStatus == EFunctionStatus.SUPPORT_OPEN) {
                    selectAll = false;
                    bpSwitch.setChecked(true);
                } else {
                    bpSwitch.setChecked(false);
                }
            }

            if (findPhoneStatus == EFunctionStatus.UNSUPPORT) {
                findPhoneRow.setVisibility(View.GONE);
            } else {
                findPhoneRow.setVisibility(View.VISIBLE);

                if (findPhoneStatus == EFunctionStatus.SUPPORT_OPEN) {
                    selectAll = false;
                    findPhoneSwitch.setChecked(true);
                } else {
                    findPhoneSwitch.setChecked(false);
                }
            }
        }

        // Wear detection comes from the password data rather than the custom setting, and it is
        // skipped when mData is null. The light switch is not touched anywhere in this method.
        if (mData != null) {
            EFunctionStatus wearStatus = mData.getWearDetectFunction();

            if (wearStatus == EFunctionStatus.UNSUPPORT) {
                wearRow.setVisibility(View.GONE);
            } else {
                wearRow.setVisibility(View.VISIBLE);

                if (wearStatus == EFunctionStatus.SUPPORT_OPEN) {
                    selectAll = false;
                    wearSwitch.setChecked(true);
                } else {
                    wearSwitch.setChecked(false);
                }
            }
        }
    }

    private void setFonts() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        optAllButton.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        lightLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        wearLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        heartLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        bpLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        findPhoneLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        optAllButton.setOnClickListener(this);

        addListeners();
    }

    /**
     * Cleared before the code sets switches itself, so setChecked does not run each switch's own
     * listener.
     */
    final void removeListeners() {
        lightSwitch.setOnCheckedChangeListener(null);
        wearSwitch.setOnCheckedChangeListener(null);
        heartSwitch.setOnCheckedChangeListener(null);
        bpSwitch.setOnCheckedChangeListener(null);
        findPhoneSwitch.setOnCheckedChangeListener(null);
    }

    /**
     * Pairs with removeListeners. Each call installs new listener objects, and it is
     * package-visible so other code in the package can restore them.
     */
    final void addListeners() {
        lightSwitch.setOnCheckedChangeListener(new WearDetectToggleListener(this));
        wearSwitch.setOnCheckedChangeListener(new WearDetectSwitchListener(this));
        heartSwitch.setOnCheckedChangeListener(new HeartDetectSwitchListener(this));
        bpSwitch.setOnCheckedChangeListener(new BpDetectSwitchListener(this));
        findPhoneSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.btn_opt_all:
                // The listeners stay detached after this branch; onClick itself does not call
                // addListeners again.
                removeListeners();

                if (selectAll) {
                    lightSwitch.setChecked(true);
                    wearSwitch.setChecked(true);
                    heartSwitch.setChecked(true);
                    bpSwitch.setChecked(true);
                    findPhoneSwitch.setChecked(true);

                    // Writes are spread out on the handler: the night turn is sent now, the
                    // check-wear task runs after 300 ms and the remaining switches after 600 ms,
                    // instead of all being sent together.
                    setNightTurn(true, false);
                    handler.postDelayed(new CheckWearOpenTask(this),
                            300);
                    handler.postDelayed(new AllSwitchOnTask(this),
                            600);
                } else {
                    // Same sequence as above, with every value off.
                    lightSwitch.setChecked(false);
                    wearSwitch.setChecked(false);
                    heartSwitch.setChecked(false);
                    bpSwitch.setChecked(false);
                    findPhoneSwitch.setChecked(false);

                    setNightTurn(false, false);
                    handler.postDelayed(new CheckWearCloseTask(this),
                            300);
                    handler.postDelayed(new AllSwitchOffTask(this),
                            600);
                }

                break;
        }


    }

    /**
     * 获取设备开关设置夜间自动转屏命令
     */
    final void readNightTurn() {
        // The reply goes to NightTurnWristDataListener, while this activity receives the write
        // status.
        VPOperateManager.getMangerInstance(getApplicationContext()).readNightTurnWriste(this, new NightTurnWristDataListener(this));
    }


    void setNightTurn(boolean isOpen, final boolean futureFitness) {

        // isOpen and futureFitness are both handed to the result listener that receives the band's
        // reply.
        VPOperateManager.getMangerInstance(getApplicationContext()).settingNightTurnWriste(this, new NightTurnWristResultListener(this, futureFitness, isOpen), isOpen);
    }

    void setCheckWear(CheckWearSetting setting, final boolean futureFitness) {
        VPOperateManager.getMangerInstance(getApplicationContext())
                .setttingCheckWear(this,
                        new CheckWearDataListener(this, futureFitness),
                        setting);
    }

    void setCustomSetting(CustomSetting customSetting, final boolean futureFitness) {
        // customSetting must be non-null, because it is read for this log line before the call.
        Logger.log(tag, "set custom setting" + customSetting.isOpenAutoBpDetect());
        VPOperateManager.getMangerInstance(getApplicationContext()).changeCustomSetting(this, new CustomSettingResultListener(this, futureFitness), customSetting);
    }

    private String getDevicePwd() {
        SharedPreferences devicePwd = getSharedPreferences("devicePwd", MODE_PRIVATE);
        // Falls back to "0000" when no password has been saved.
        return devicePwd.getString("pwd", "0000");
    }

    private void confirmPwd(String newPassword) {
        // The time-format flag comes from the phone's 24-hour setting. The write status goes to
        // BleWriteLogListener, and each data listener is built with this activity.
        VPOperateManager.getMangerInstance(getApplicationContext()).confirmDevicePwd(new BleWriteLogListener(this),
                new PwdDataListener(this),
                new FunctionSupportDataListener(this),
                new SocialMsgStatusListener(this),
                new CustomSettingStatusListener(this),
                newPassword, SystemUtils.is24HourFormat(getApplicationContext()));
    }

    /**
     * 断开手环
     */
    final void disconnect() {
        //断开连接
        Intent disconnectIntent = new Intent(getApplication(), BlueToothConnectService.class);
        // The service is told to disconnect first; the library disconnect's write status then goes
        // to ConnectFailDisconnectListener.
        disconnectIntent.putExtra("cmd", "disconnect");
        startService(disconnectIntent);
        VPOperateManager.getMangerInstance(getApplicationContext()).disconnectWatch(new ConnectFailDisconnectListener(this));
    }

    @Override
    public void onResponse(int code) {
        // Write status for the read and set calls above, which pass this activity as their write
        // response; the code is only logged.
        Logger.log(tag, "write status=" + code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any queued bulk-switch tasks so that none runs after the screen is gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    private static class SwitchHandler extends Handler {
        /**
         * Weak reference, so the handler and its queued tasks do not keep the activity alive
         * through this field.
         */
        private WeakReference<SwitchControlActivity> activityRef;

        SwitchHandler(SwitchControlActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

    }
}
