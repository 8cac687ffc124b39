/*
 * A screen for a private blood-pressure value. It shows bpHigh/bpLow from the Intent as "high/low"
 * and lets the user pick new values in a dialog with two SlidePickerViews. It also sends settings
 * to the band through VPOperateManager. The picker, calibration-progress and calibration-failure
 * dialogs are each built on first use and then reused. Their buttons use helper listener classes
 * that receive this activity, which is why the selection fields, stored values and dialog methods
 * are package-visible. BLE write status reaches onResponse, which only logs it.
 */
package com.eltavel.fitup.band.activity;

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
import com.evmero.protocol.model.settings.BpSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义血压的页面
 *
 */

public class PrivateBpSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private final String tag = "PrivateBpActivity";

    //标题
    private ImageButton backButton; private TextView titleText;
    private RelativeLayout bpRow;
    private TextView bpLabelText;
    TextView bpValueText;
    private TextView descriptionText1, descriptionText2;

    //血压设置对话框
    private Button pickerCancelButton, pickerSureButton;
    private View pickerOverlay;
    private Dialog pickerDialog;
    private View pickerDialogView;
    private SlidePickerView highPicker, lowPicker;

    //血压校准对话框
    private TextView adjustHintText, adjustDescriptionText, adjustProgressText;
    private Button adjustCancelButton;
    private Dialog adjustDialog;
    private View adjustDialogView;

    //血压校准失败对话框
    private TextView failTitleText, failHintText;
    private Button failCancelButton, failRetryButton;
    private Dialog failDialog;
    private View failDialogView;

    //选择的血压
    int selectedHigh;
    int selectedLow;

    //血压
    int bpHigh;
    int bpLow;
    //是否是校准血压模式
    boolean adjustMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_bp_setting);
        readIntentExtras();
        findViews();
        showBpValues();
        bindListeners();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if(intent != null) {
            // A missing extra and an explicit 0 both fall back to the same values. For example,
            // bpHigh=0, bpLow=0 shows "130/80".
            bpHigh = intent.getIntExtra("bpHigh", 130);
            if(bpHigh == 0) bpHigh = 130;
            bpLow = intent.getIntExtra("bpLow", 80);
            if(bpLow == 0) bpLow = 80;
            adjustMode = intent.getBooleanExtra("adjust", false);
        }
    }

    private void findViews() {
        backButton = ( ImageButton ) findViewById(R.id.ib_back);
        titleText = ( TextView ) findViewById(R.id.tv_title);
        bpRow = (RelativeLayout) findViewById(R.id.rl_private_bp);
        bpLabelText = ( TextView ) findViewById(R.id.tv_private_bp);
        bpValueText = ( TextView ) findViewById(R.id.tv_private_bp_value);
        descriptionText1 = ( TextView ) findViewById(R.id.tv_des1);
        descriptionText2 = ( TextView ) findViewById(R.id.tv_des2);
    }

    private void showBpValues() {
        applyTypefaces();
        bpValueText.setText(bpHigh + "/" + bpLow);
    }

    private void applyTypefaces() {
        titleText.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        bpLabelText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        bpValueText.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        descriptionText1.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        descriptionText2.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        bpRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_private_bp:
                //打开选择框
                showBpPicker(bpHigh, bpLow);
                break;
        }
    }

    /**
     * The first call builds the dialog with systolic choices 80 to 209 (130 entries) and diastolic
     * choices 46 to 109 (64 entries). Entries are string forms of the numbers, so setSelected is
     * given the same form.
     */
    private void showBpPicker(int high, int low) {
        if(pickerDialog == null) {
            pickerDialog = new CustomDialog(this);
            pickerDialogView = LayoutInflater.from(this).inflate(R.layout.view_bp_dialog, null);

            pickerOverlay = pickerDialogView.findViewById(R.id.view);
            pickerCancelButton = (Button) pickerDialogView.findViewById(R.id.btn_cancel);
            pickerSureButton = (Button) pickerDialogView.findViewById(R.id.btn_sure);
            highPicker = (SlidePickerView) pickerDialogView.findViewById(R.id.spv_high);
            lowPicker = (SlidePickerView) pickerDialogView.findViewById(R.id.spv_low);

            pickerCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            pickerSureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            //设置血压值
            List<String> highContent = new ArrayList<>();
            for(int i = 80; i <= 209; i++) {
                highContent.add("" + i);
            }
            highPicker.setData(highContent);
            highPicker.setSelected("" + high);
            selectedHigh = high;

            List<String> lowContent = new ArrayList<>();
            for(int i = 46; i <= 109; i++) {
                lowContent.add("" + i);
            }
            lowPicker.setData(lowContent);
            lowPicker.setSelected("" + low);
            selectedLow = low;

            pickerOverlay.setOnClickListener(new BpSettingBackClickListener(this));
            pickerCancelButton.setOnClickListener(new PickerCloseListener(this));
            pickerSureButton.setOnClickListener(new SaveBpSettingListener(this));
            highPicker.setOnSelectListener(new SystolicPickerListener(this));

            lowPicker.setOnSelectListener(new DiastolicPickerListener(this));

            pickerDialog.setContentView(pickerDialogView);
            pickerDialog.show();
        } else {
            // Reopening discards any unsaved choice by resetting both the fields and the pickers
            // to the passed values.
            selectedHigh = high;
            selectedLow = low;
            highPicker.setSelected("" + high);
            lowPicker.setSelected("" + low);
            pickerDialog.show();
        }
    }

    final void dismissBpPicker() {
        if(pickerDialog != null) pickerDialog.dismiss();
    }

    /**
     * The dialog is built once and its text is updated on every call. For example, 45 shows "45%".
     * show is called only when the dialog is hidden, so repeated progress calls update the open
     * dialog in place.
     */
    void showAdjustProgress(int progress) {
        if(adjustDialog == null) {
            adjustDialog = new CustomDialog(this);
            adjustDialogView = LayoutInflater.from(this).inflate(R.layout.view_bp_adjust, null);

            adjustHintText = (TextView) adjustDialogView.findViewById(R.id.tv_hint);
            adjustDescriptionText = (TextView) adjustDialogView.findViewById(R.id.tv_adjust_des);
            adjustProgressText = (TextView) adjustDialogView.findViewById(R.id.tv_adjust_progress);
            adjustCancelButton = (Button) adjustDialogView.findViewById(R.id.btn_adjust_cancel);

            adjustHintText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            adjustDescriptionText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            adjustProgressText.setTypeface(FontManager.getInstance(this).getDinMedium());
            adjustCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            adjustCancelButton.setOnClickListener(new ResetPickerListener(this));

            adjustDialog.setContentView(adjustDialogView);
        }

        adjustProgressText.setText(progress + "%");

        if(! adjustDialog.isShowing()) {
            adjustDialog.show();
        }
    }

    /**
     * Built once with cancel and retry handlers. Each call shows it again.
     */
    final void showAdjustFailed() {
        if(failDialog == null) {
            failDialog = new CustomDialog(this);
            failDialogView = LayoutInflater.from(this).inflate(R.layout.view_adjust_fail, null);

            failTitleText = (TextView) failDialogView.findViewById(R.id.tv_title);
            failHintText = (TextView) failDialogView.findViewById(R.id.tv_hint);
            failCancelButton = (Button) failDialogView.findViewById(R.id.btn_cancel);
            failRetryButton = (Button) failDialogView.findViewById(R.id.btn_retry);

            failTitleText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            failHintText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            failCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            failRetryButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            failCancelButton.setOnClickListener(new PickerToggleListener(this));
            failRetryButton.setOnClickListener(new SaveAngioBpSettingListener(this));

            failDialog.setContentView(failDialogView);
        }

        failDialog.show();
    }

    final void dismissFailDialog() {
        if(failDialog != null) {
            failDialog.dismiss();
        }
    }

    final void dismissAdjustDialog() {
        if(adjustDialog != null) adjustDialog.dismiss();
    }

    final void cancelAdjust() {
        // The setting sent is built from the stored bpHigh/bpLow, not the picker selection. Data
        // replies go to BpSettingDataListener, and the write status goes to this activity's
        // onResponse.
        BpSetting bpSetting = new BpSetting(true, bpHigh, bpLow);
        VPOperateManager.getMangerInstance(getApplicationContext()).cancelAngioAdjust(this, new BpSettingDataListener(this), bpSetting);
    }

    void startBpDetection(BpSetting angioBpSetting) {
        // The caller supplies the setting. Replies go to PrivateBpSettingDataListener, and the
        // write status goes to onResponse.
        VPOperateManager.getMangerInstance(getApplicationContext()).settingDetectBP(this, new PrivateBpSettingDataListener(this), angioBpSetting);
    }

    @Override
    public void onResponse(int i) {
        // Only logs the write status code; no other action depends on it.
        Logger.log(tag, "status =" +i);
    }
}
