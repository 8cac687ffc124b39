/*
 * Lets the user change the daily step goal and sleep goal. loadTargets reads the goals from the
 * logged-in user's info held by MyApplication, or from VisitDao when no user bean exists. It turns
 * zero goals into the defaults of 10000 steps and 8 hours and shows them. Tapping a row opens a
 * CustomDialog with a SlidePickerView, built on the first tap and reused after that; its mask,
 * buttons and picker pass events to listener classes that receive this activity. uploadUserInfo
 * sends a bean to the server, and syncPersonInfo4 pushes PersonInfoData to the device only when a
 * connected device is recorded; device write results come back to onResponse, which only logs
 * them.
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
import com.eltavel.fitup.band.database.SportStepDao;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.UpdateUserInfoBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.PersonInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置目标计步和睡眠
 */
public class TargetSetActivity extends BaseActivity implements View.OnClickListener,IBleWriteResponse {

    private final String tag = "TargetSetActivity"; // 日志标识

    // 界面元素
    private ImageButton backButton;
    private RelativeLayout stepLayout,sleepLayout;
    TextView stepValue,sleepValue;
    private TextView titleView,stepLabel,stepUnit,sleepLabel,sleepUnit;

    // 计步修改设置
    private Dialog stepDialog;
    private View stepDialogView,stepDialogMask;
    private Button stepCancelButton,stepSureButton;
    private SlidePickerView stepPicker;

    // 睡眠修改设置
    private Dialog sleepDialog;
    private View sleepDialogView,sleepDialogMask;
    private Button sleepCancelButton,sleepSureButton;
    private SlidePickerView sleepPicker;

    // 变量字段
    int targetStep = 10000; // 计步目标
    int targetSleep = 8; // 睡眠目标
    /**
     * The picked goals; they start at the loaded goals.
     */
    int savedStep,savedSleep; // 已保存的计步目标和睡眠目标

    // 数据持久化层
    UserInfoResultDao personHelper; // 人员信息持久化
    VisitDao visitInfoLoader; // 游客信息持久化
    SportStepDao bandManager; // 终端信息持久化

    /**
     * 初始化Activity
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_set);
        // bindViews must run first, because loadTargets sets fonts and text on the found views.
        bindViews();
        loadTargets();
        bindListeners();
    }
    /**
     * 加载界面元素
     */
    private void bindViews() {
        backButton = (ImageButton)findViewById(R.id.ib_back);
        titleView = (TextView)findViewById(R.id.tv_title);
        stepLayout = (RelativeLayout)findViewById(R.id.rl_target_step);
        stepLabel = (TextView)findViewById(R.id.tv_target_step);
        stepUnit = (TextView)findViewById(R.id.tv_target_step_unit);
        stepValue = (TextView)findViewById(R.id.tv_target_step_value);
        sleepLayout = (RelativeLayout)findViewById(R.id.rl_target_sleep);
        sleepLabel = (TextView)findViewById(R.id.tv_target_sleep);
        sleepUnit = (TextView)findViewById(R.id.tv_target_sleep_unit);
        sleepValue = (TextView)findViewById(R.id.tv_target_sleep_value);

    }

    /**
     * 加载数据
     */
    private void loadTargets() {
        applyTypefaces(); // 设置界面字体
        MyApplication application = (MyApplication) getApplication();
        UserInfoResultBean bean = application.getUirb(); // 获取用户信息
        if (bean != null) { // 已登录
            UserInfo info = bean.getUserinfo();
            if (info != null) {
                targetStep = info.getTargetStep();
                targetSleep = info.getTargetSleep();
                // A stored zero means no goal was set, so the default is used.
                if (targetStep == 0) {
                    targetStep = 10000;
                }
                if (targetSleep == 0) {
                    targetSleep = 8;
                }
            } else {
                targetStep = 10000; // 默认初始值
                targetSleep = 8;
            }
        } else { // 游客模式
            // The VisitDao is created lazily, only on the guest path.
            if (visitInfoLoader == null) {
                visitInfoLoader = new VisitDao(this);
            }
            VisitInfo info = visitInfoLoader.loadVisit();
            if (info != null) { // 已存储，非第一次
                targetStep = info.getTargetStep();
                targetSleep = info.getTargetSleep();
            }
            // savedStep briefly holds the loaded step goal, so a stored zero becomes 10000. For
            // example, stored values 0 and 0 give 10000 steps and 8 hours.
            savedStep = targetStep;
            if (savedStep == 0) {
                targetStep = 10000;
            }
            if (targetSleep == 0) {
                targetSleep = 8;
            }
        }
        // Both saved values start equal to the goals shown, overwriting the temporary value above.
        savedStep = targetStep;
        savedSleep = targetSleep;
        // Concatenating with "" turns the int into text.
        stepValue.setText("" + targetStep);
        sleepValue.setText("" + targetSleep);
    }

    /**
     * 设置界面字体
     */
    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        stepLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        stepUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        stepValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        sleepLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        sleepUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        sleepValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        stepLayout.setOnClickListener(this);
        sleepLayout.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.ib_back:
                finish();
                break;
            // 修改计步
            case R.id.rl_target_step:
                // The picker opens at the current targetStep.
                showStepPicker(targetStep);
                break;
            // 修改睡眠
            case R.id.rl_target_sleep:
                showSleepPicker(targetSleep);
                break;
            default:
                break;
        }
    }

    /**
     * 显示计步目标选择器
     */
    private void showStepPicker(int step) {
        // The dialog, its views and its listeners are built only once; later calls just reselect
        // the value and show the same dialog.
        if(stepDialog==null){
            stepDialog = new CustomDialog(this);
            stepDialogView = LayoutInflater.from(this).inflate(R.layout.view_target_step, null);
            stepDialogMask = stepDialogView.findViewById(R.id.view); // 遮罩
            stepCancelButton = (Button)stepDialogView.findViewById(R.id.btn_cancel);
            stepSureButton = (Button)stepDialogView.findViewById(R.id.btn_sure);
            stepPicker = (SlidePickerView)stepDialogView.findViewById(R.id.spv_step);
            stepCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            stepSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            // 构建数据源
            List<String> steps = new ArrayList<>();
            // 65 entries from 1000 to 65000 in steps of 1000; setSelected matches by that text.
            for (int i = 1; i <= 65; i++) {
                steps.add("" + (i * 1000));
            }
            stepPicker.setData(steps);
            stepPicker.setSelected("" + step);
            TargetSetClickListener clickListener = new TargetSetClickListener(this);
            stepDialogMask.setOnClickListener(clickListener);
            stepCancelButton.setOnClickListener(new TargetSetSaveClickListener(this));
            stepSureButton.setOnClickListener(new TargetStepSaveClickListener(this));
            stepPicker.setOnSelectListener(new TargetStepPickerListener(this));
            stepDialog.setContentView(stepDialogView);
            stepDialog.show();

        } else {
            stepPicker.setSelected("" + step);
            stepDialog.show();
        }
    }

    /**
     * 取消步数输入框
     */
    final void dismissStepPicker() {
        if (stepDialog != null) {
            stepDialog.dismiss();
        }
    }

    /**
     * 显示睡眠目标选择器
     */
    private void showSleepPicker(int sleep) {
        if(sleepDialog==null){
            sleepDialog = new CustomDialog(this);
            sleepDialogView = LayoutInflater.from(this).inflate(R.layout.view_target_sleep, null);
            sleepDialogMask = sleepDialogView.findViewById(R.id.view); // 遮罩
            sleepCancelButton = (Button)sleepDialogView.findViewById(R.id.btn_cancel);
            sleepSureButton = (Button)sleepDialogView.findViewById(R.id.btn_sure);
            sleepPicker = (SlidePickerView)sleepDialogView.findViewById(R.id.spv_sleep);
            sleepCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            sleepSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            // 构建数据源
            List<String> sleeps = new ArrayList<>();
            // 13 entries, from 3 to 15 hours.
            for (int i = 3; i <= 15; i++) {
                sleeps.add("" + i);
            }
            sleepPicker.setData(sleeps);
            sleepPicker.setSelected("" + sleep);
            TargetSetBackClickListener clickListener = new TargetSetBackClickListener(this);
            sleepDialogMask.setOnClickListener(clickListener);
            sleepCancelButton.setOnClickListener(new TargetSetCancelClickListener(this));
            sleepSureButton.setOnClickListener(new TargetSleepSaveClickListener(this));
            sleepPicker.setOnSelectListener(new TargetSleepPickerListener(this));
            sleepDialog.setContentView(sleepDialogView);
            sleepDialog.show();
        } else {
            sleepPicker.setSelected("" + sleep);
            sleepDialog.show();
        }
    }


    /**
     * 取消睡眠弹出框
     */
    final void dismissSleepPicker() {
        if (sleepDialog != null) {
            sleepDialog.dismiss();
        }
    }

    /**
     * 上传用户信息
     */
    void uploadUserInfo(UpdateUserInfoBean bean) {
        // The server result is handled by TargetSetStepCallback, which receives this activity.
        FitupHttpUtil.getInstance((MyApplication)getApplication()).updateUserInfo(bean, new TargetSetStepCallback(this));
    }

    /**
     * 同步数据到设备
     */
    void syncPersonInfo4(PersonInfoData personInfoData) {
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        // Without a recorded device, or when it is disconnected, nothing is sent and no message is
        // shown.
        if (devices == null || !devices.isConnect()) { // 设备未连接
            return;
        }

        // 发送同步请求
        VPOperateManager.getMangerInstance(getApplicationContext()).syncPersonInfo(this, new TargetSetPersonInfoListener(this), personInfoData);
    }

    /**
     * 写出响应
     */
    @Override
    public void onResponse(int status) {
        Logger.log(tag,"write status=" + status);
    }
}
