/*
 * Shows the user's two stored blood-pressure values as "high/low" and lets them pick new ones in a
 * dialog with two slide pickers. It also shows a percentage-progress dialog and a failure dialog,
 * and sends settings to the device through VPOperateManager. The starting values and the isOpen
 * and adjust flags come from the launching intent. Each dialog is built on first use and reused
 * afterwards. The package-private fields and methods can be reached by classes in this package,
 * including the listener objects that are built with this activity.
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
import com.evmero.protocol.model.settings.BpSetting;

import java.util.ArrayList;
import java.util.List;

public class PrivateBpActivity extends BaseActivity implements View.OnClickListener,IBleWriteResponse {

    private final String TAG = "PrivateBpActivity";

    private ImageButton backButton;
    private TextView titleView;

    private RelativeLayout bpLayout;
    private TextView bpLabel;
    /**
     * Shows the current pair as "high/low"; package-private, so code outside this class in the
     * package can update it.
     */
    TextView bpValue;

    private TextView des1View;
    private TextView des2View;

    private Dialog dialog;
    private View dialogView;
    private View overlayView;
    private Button cancelButton;
    private Button sureButton;
    private SlidePickerView highPicker;
    private SlidePickerView lowPicker;

    /**
     * Hold the values picked in the open dialog. They are reset to the passed values each time the
     * dialog opens, so an earlier unconfirmed pick is dropped.
     */
    int selectedHigh;
    int selectedLow;

    private Button cancelAdjustButton;

    /**
     * Current stored pair, defaulting to 130/80. cancelAdjust sends them, together with isOpen, in
     * a BpSetting.
     */
    int bpHigh;
    int bpLow;
    boolean isOpen;
    boolean adjust;

    private Dialog adjustDialog;
    private View adjustView;
    private TextView hintView;
    private TextView adjustDesView;
    private TextView progressView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_private_bp);
        loadIntentExtras();
        bindViews();
        initViewsAndText();
        bindListeners();
    }

    /**
     * If the intent is null, every field keeps its Java default, so bpHigh and bpLow stay 0 and
     * the label reads "0/0".
     */
    private void loadIntentExtras(){

        Intent intent = getIntent();
        if (intent != null){
            isOpen = intent.getBooleanExtra("isOpen",false);

            bpHigh = intent.getIntExtra("bpHigh",130);
            // A value of 0 counts as unset, the same as a missing extra. For example, an extra
            // bpHigh=0 becomes 130.
            if (bpHigh == 0){
                bpHigh = 130;
            }

            bpLow = intent.getIntExtra("bpLow",80);
            if (bpLow == 0){
                bpLow = 80;
            }

            adjust = intent.getBooleanExtra("adjust",false);
        }
    }

    private void bindViews(){

        backButton = (ImageButton)findViewById(R.id.ib_back);
        titleView = (TextView)findViewById(R.id.tv_title);

        bpLayout = (RelativeLayout)findViewById(R.id.rl_private_bp);
        bpLabel = (TextView)findViewById(R.id.tv_private_bp);
        bpValue = (TextView)findViewById(R.id.tv_private_bp_value);

        des1View = (TextView)findViewById(R.id.tv_des1);
        des2View = (TextView)findViewById(R.id.tv_des2);
    }

    private void initViewsAndText(){

        applyTypefaces();

        // Integer concatenation, e.g. 130 and 80 give "130/80".
        bpValue.setText(bpHigh+"/"+bpLow);
    }

    private void applyTypefaces(){

        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        bpLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        bpValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        des1View.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        des2View.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void bindListeners(){
        backButton.setOnClickListener(this);
        bpLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen. The row opens the picker dialog seeded with the
        // current pair.
        int id = v.getId();
        switch (id){
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_private_bp:
                showBpDialog(bpHigh,bpLow);
                break;
        }
    }

    /**
     * The first call inflates the dialog, fills both pickers and wires the listeners. Later calls
     * only restore the selection and show the dialog again. Values are matched as strings against
     * the picker lists, so high=130 selects the entry "130".
     */
    private void showBpDialog(int high,int low){

        if (dialog == null){

            dialog = new CustomDialog(this);
            dialogView = LayoutInflater.from(this).inflate(R.layout.view_bp_dialog,null);

            overlayView = dialogView.findViewById(R.id.view);
            cancelButton =  (Button)dialogView.findViewById(R.id.btn_cancel);
            sureButton = (Button)dialogView.findViewById(R.id.btn_sure);

            highPicker = (SlidePickerView)dialogView.findViewById(R.id.spv_high);
            lowPicker = (SlidePickerView)dialogView.findViewById(R.id.spv_low);

            cancelButton.setTypeface( FontManager.getInstance(this) .getSourceHanMedium());
            sureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            List<String> highData = new ArrayList<String>();
            // Systolic choices run from "80" to "209" inclusive, which is 130 entries.
            for (int i = 80;i<=209;i++){
                highData.add(i+"");
            }
            highPicker.setData(highData);
            highPicker.setSelected(high+"");
            selectedHigh = high;

            List<String> lowData = new ArrayList<String>();
            // Diastolic choices run from "46" to "109" inclusive, which is 64 entries.
            for (int i = 46;i<=109;i++){
                lowData.add(i+"");
            }
            lowPicker.setData(lowData);
            lowPicker.setSelected(low+"");
            selectedLow = low;

            // Each listener gets this activity, so a click can reach the selected values and the
            // dismiss methods.
            overlayView.setOnClickListener(new PrivateBpBackClickListener(PrivateBpActivity.this));
            cancelButton.setOnClickListener(new PrivateBpCloseClickListener(PrivateBpActivity.this));
            sureButton.setOnClickListener(new PrivateBpSaveClickListener(PrivateBpActivity.this));

            highPicker.setOnSelectListener(new PrivateBpSystolicListener(PrivateBpActivity.this));

            lowPicker.setOnSelectListener(new PrivateBpDiastolicListener(PrivateBpActivity.this));

            dialog.setContentView(dialogView);
            dialog.show();
        }else{

            selectedHigh = high;
            selectedLow = low;

            highPicker.setSelected(high+"");
            lowPicker.setSelected(low+"");
            dialog.show();

        }
    }

    /**
     * The dialog exists only after the row has been clicked once, hence the null check.
     */
    final void dismissBpDialog(){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Builds the dialog on the first call. Every call then writes the percentage, e.g. progress 45
     * shows "45%". The isShowing check lets repeated updates change only the text without calling
     * show again.
     */
    void showAdjustProgress(int progress){

        if (adjustDialog == null){

            adjustDialog = new CustomDialog(this);
            adjustView = LayoutInflater.from(this).inflate(R.layout.view_bp_adjust,null);

            hintView = (TextView)adjustView.findViewById(R.id.tv_hint);
            adjustDesView = (TextView)adjustView.findViewById(R.id.tv_adjust_des);
            progressView = (TextView)adjustView.findViewById(R.id.tv_adjust_progress);

            cancelAdjustButton = (Button)adjustView.findViewById(R.id.btn_adjust_cancel);

            hintView.setTypeface(FontManager.getInstance(this) .getSourceHanRegular());
            adjustDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            progressView.setTypeface(FontManager.getInstance(this).getDinMedium());
            cancelAdjustButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            cancelAdjustButton.setOnClickListener(new PrivateBpResetClickListener(PrivateBpActivity.this));

            adjustDialog.setContentView(adjustView);
        }

        progressView.setText(progress+"%");
        if (!adjustDialog.isShowing()){
            adjustDialog.show();
        }
    }

    private Dialog adjustFailDialog;
    private View adjustFailView;
    private TextView adjustFailTitle;
    private TextView adjustFailHint;
    private Button adjustFailCancelButton;
    private Button adjustFailRetryButton;

    /**
     * Built and wired once, then shown on every call; a second call while it is visible just calls
     * show again.
     */
    final void showAdjustFailDialog(){

        if (adjustFailDialog == null){

            adjustFailDialog = new CustomDialog(this);
            adjustFailView = LayoutInflater.from(this).inflate(R.layout.view_adjust_fail,null);

            adjustFailTitle = (TextView)adjustFailView.findViewById(R.id.tv_title);
            adjustFailHint = (TextView)adjustFailView.findViewById(R.id.tv_hint);

            adjustFailCancelButton = (Button)adjustFailView.findViewById(R.id.btn_cancel);
            adjustFailRetryButton = (Button)adjustFailView.findViewById(R.id.btn_retry);

            adjustFailTitle.setTypeface(FontManager.getInstance(this) .getSourceHanRegular());
            adjustFailHint.setTypeface(FontManager.getInstance(this) .getSourceHanRegular());
            adjustFailCancelButton.setTypeface(FontManager.getInstance(this) .getSourceHanMedium());
            adjustFailRetryButton.setTypeface(FontManager.getInstance(this) .getSourceHanMedium());

            adjustFailCancelButton.setOnClickListener(new PrivateBpProgressClickListener(PrivateBpActivity.this));

            adjustFailRetryButton.setOnClickListener(new PrivateBpConfirmClickListener(PrivateBpActivity.this));

            adjustFailDialog.setContentView(adjustFailView);
        }
        adjustFailDialog.show();
    }

    /**
     * Both dismiss methods are no-ops until their dialog has been created.
     */
    final void dismissAdjustFailDialog(){

        if (adjustFailDialog != null){
            adjustFailDialog.dismiss();
        }

    }

    final void dismissAdjustDialog(){
        if (adjustDialog != null){
            adjustDialog.dismiss();
        }
    }

    /**
     * Sends the current isOpen, bpHigh and bpLow in a BpSetting. This activity receives the write
     * status in onResponse, and PrivateBpLogDataListener receives the data callback.
     */
    final void cancelAdjust(){
        BpSetting bpSetting = new BpSetting(isOpen,bpHigh,bpLow);

        VPOperateManager.getMangerInstance(getApplicationContext())
                .cancelAngioAdjust(this, new PrivateBpLogDataListener(PrivateBpActivity.this), bpSetting);
    }

    /**
     * Logs the setting and passes it unchanged to settingDetectBP, with this activity as the
     * write-status receiver.
     */
    void startBpDetect(BpSetting bpSetting){

        Logger.info(TAG,bpSetting.toString());

        VPOperateManager.getMangerInstance(getApplicationContext())
                .settingDetectBP(this, new PrivateBpSettingDataListener(PrivateBpActivity.this),bpSetting);
    }

    /**
     * Write-status callback for both device calls in this class; it only logs the status code.
     */
    @Override
    public void onResponse(int i) {

        Logger.info(TAG,"status ="+i);

    }
}
