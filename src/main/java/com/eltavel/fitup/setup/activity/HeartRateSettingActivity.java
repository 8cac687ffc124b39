/*
 * Shows the high heart rate warning setting page and talks to the band through the
 * VPOperateManager instance. On creation it binds the views, sets their fonts and sends a read
 * request for the warning setting, handing the result to a HeartWarningDataUpdater. Tapping the
 * high rate row opens a reusable dialog whose picker lists 70 to 200, preselected with
 * currentRate. The dialog's backdrop, buttons and picker get listener objects that hold this
 * activity; sendHeartWarning and dismissRatePicker are package-private so those classes, which
 * live in this package, can send a new setting and close the dialog. Write acknowledgements reach
 * onResponse, which only logs them.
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
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.settings.HeartWaringSetting;

import java.util.ArrayList;
import java.util.List;

public class HeartRateSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private final String TAG = HeartRateSettingActivity.class.getSimpleName();

    private ImageButton backButton;             //返回按钮
    private TextView titleView;                 //页面标题

    private RelativeLayout highRateLayout;      //高心率设置条目
    private TextView highRateText;              //心率提示
    /**
     * Package-private, unlike the other views here, so classes in this package can reach it
     * directly.
     */
    TextView highRateValue;             //心率值
    private TextView highRateUnit;              //心率单位

    private Dialog rateDialog;                  //心率设置Dialog
    private View rateDialogView;                //心率设置Dialog显示view
    private View dialogBody;                    //Dialog主体
    private Button cancelButton;                //取消按钮
    private Button sureButton;                  //保存按钮
    private SlidePickerView ratePicker;         //心率选择器

    /**
     * Value handed to the picker each time the row is tapped; 120 until a class in this package
     * changes it, since the field is package-private.
     */
    int currentRate = 120;                      //默认当前心率
    boolean pendingSync;
    int pendingRate;
    int lowRate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initViews looks views up, and initUi needs those views for
        // fonts, so listeners are bound last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_setting);
        initViews();
        initUi();
        bindListeners();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        highRateLayout = (RelativeLayout) findViewById(R.id.rl_high_rate);
        highRateText = (TextView) findViewById(R.id.tv_high_rate);
        highRateUnit = (TextView) findViewById(R.id.tv_high_rate_unit);
        highRateValue = (TextView) findViewById(R.id.tv_high_rate_value);
    }

    private void initUi() {
        applyTypefaces();
        readHeartWarning3();
    }

    /**
     * 设置字体
     */
    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        highRateText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        highRateUnit.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        highRateValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        highRateLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:          //返回
                finish();
                break;
            case R.id.rl_high_rate:     //高心率设置
                showRatePicker(currentRate);
                break;
            default:
                break;
        }
    }

    /**
     * 发送心率状态指令
     * @param setting 心率报警设置
     */
    void sendHeartWarning(HeartWaringSetting setting){
        // Gets the manager with the application context; this activity is the first argument, so
        // its onResponse logs the write status, while HeartWarningStatusListener receives the
        // result.
        VPOperateManager.getMangerInstance(getApplicationContext()).settingHeartWarning(this, new HeartWarningStatusListener(this),setting);
    }

    /**
     * 读取心率状态
     */
    private void readHeartWarning3() {
        // Only a request is sent here; the read result arrives later in HeartWarningDataUpdater,
        // which holds this activity.
        VPOperateManager.getMangerInstance(getApplicationContext()).readHeartWarning(this, new HeartWarningDataUpdater(this));
    }


    /**
     * 显示心率设置Dialog
     *
     * @param warningValue 当前心率
     */
    private void showRatePicker(int warningValue) {
        // The dialog and its views are built only on the first tap; later taps take the else
        // branch and just reselect the value and show the same dialog again.
        if (rateDialog == null) {
            rateDialog = new CustomDialog(this);
            rateDialogView = LayoutInflater.from(this).inflate(R.layout.view_rate_waring, null);

            //初始化控件
            dialogBody = rateDialogView.findViewById(R.id.view);
            cancelButton = (Button) rateDialogView.findViewById(R.id.btn_cancel);
            sureButton = (Button) rateDialogView.findViewById(R.id.btn_sure);
            ratePicker = (SlidePickerView) rateDialogView.findViewById(R.id.spv_rate);
            cancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            sureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            // Each listener gets this activity, so it can call back into its package-private
            // members such as dismissRatePicker.
            rateDialogView.setOnClickListener(new HeartRateBackClickListener(this));
            cancelButton.setOnClickListener(new HeartRateDismissClickListener(this));
            sureButton.setOnClickListener(new HeartRateSaveClickListener(this));
            ratePicker.setOnSelectListener(new HeartHighPickerListener(this));

            // Entries are the strings 70 to 200 inclusive, 131 in all; a value is selected by its
            // text, so 120 selects the entry "120", and a value outside this range has no matching
            // entry.
            List<String> values = new ArrayList<String>();
            int begin = 70;
            int end = 200;
            for (int i = begin; i <= end; i++) {
                values.add(i + "");
            }
            ratePicker.setData(values);
            ratePicker.setSelected(warningValue + "");
            // The content view is set once here; the else branch reuses it.
            rateDialog.setContentView(rateDialogView);
            rateDialog.show();
        } else {
            ratePicker.setSelected(warningValue + "");
            rateDialog.show();
        }
    }

    /**
     * 隐藏心率设置Dialog
     */
    final void dismissRatePicker() {
        // The null check covers a call before the dialog was ever opened.
        if (rateDialog != null) {
            rateDialog.dismiss();
        }
    }

    @Override
    public void onResponse(int status) {
        // Only logs the status; nothing in this class retries or updates the page on it.
        Logger.log(TAG, "status="+status);
    }

}
