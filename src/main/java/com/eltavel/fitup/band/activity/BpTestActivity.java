/*
 * Runs a blood pressure measurement on the connected band and shows its progress and result.
 * onCreate binds the views, sets their fonts and starting state, asks the band for its stored
 * readings, and routes every control to one click handler. The test button switches between
 * startTest and cancelTest. startTest checks the connection, animates the circle and asks
 * VPOperateManager to detect in public or private mode. cancelTest sends the matching stop request
 * and restores the idle screen. The testing flag is shared by all click paths, and while it is
 * set, mode changes and sharing are refused.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.database.BloodPressureDao;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.CircleView;
import com.eltavel.fitup.widget.CustomDialog;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Implements IBleWriteResponse so it can be passed as the write callback to each VPOperateManager
 * call; onResponse ignores the code it receives.
 */
public class BpTestActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private final String tag = "BpTestActivity";
    private ImageButton backButton;
    private ImageButton shareButton;
    private TextView titleView;
    /**
     * Fields without private, like this one, can be read and written by other classes in this
     * package, such as the listeners built with this activity.
     */
    Button testButton;
    private RadioGroup modeGroup;
    private RadioButton normalModeButton;
    private RadioButton privateModeButton;
    private ImageButton bpSettingButton;

    CircleView testCircle;

    RelativeLayout percentLayout;
    TextView percentView;
    private TextView percentUnitView;
    RelativeLayout resultLayout;
    TextView bpValueView;
    TextView bpStatusView;
    TextView testStatusView;

    /**
     * Selects the detect model for both startDetectBP and stopDetectBP. It can only change while
     * no test runs, so a stop request always names the mode its test started with.
     */
    private boolean privateMode;
    /**
     * startTest sets it, and cancelTest and onDestroy clear it. It guards the mode buttons and the
     * share button, and decides whether the test button starts or cancels.
     */
    boolean testing;

    /**
     * A null value means there is no reading, and pressing share then asks the user to run a test
     * first.
     */
    BpData bpData;
    /**
     * Together with lowThreshold, handed to the private settings screen as the bpHigh and bpLow
     * extras.
     */
    int highThreshold = 130;
    int lowThreshold = 80;
    Dialog saveDialog;
    private View saveDialogView;
    private TextView saveContentView;
    private Button saveButton;
    private Button dontSaveButton;
    BloodPressureDao detectAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before bindViews, since findViewById finds nothing without a
        // layout. bindViews must come before initViews and setListeners, which use the bound
        // fields.
        setContentView(R.layout.activity_bp_test);
        bindViews();
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Clears the flag and stops a running detection on the band when the screen closes. Unlike
        // cancelTest, it leaves the views alone, because they are being torn down.
        if (testing) {
            testing = false;
            stopTest();
        }
        super.onDestroy();
    }

    private void bindViews() {
        backButton = findViewById(R.id.ib_back);
        shareButton = findViewById(R.id.ib_share);
        titleView = findViewById(R.id.tv_title);
        testButton = findViewById(R.id.btn_test);
        modeGroup = findViewById(R.id.rg_bp_mode);
        normalModeButton = findViewById(R.id.rb_normal_mode);
        privateModeButton = findViewById(R.id.rb_private_mode);
        bpSettingButton = findViewById(R.id.ib_bp_set);
        testCircle = findViewById(R.id.cv_test);
        percentLayout = findViewById(R.id.rl_test_percent);
        percentView = findViewById(R.id.tv_bp_percent);
        percentUnitView = findViewById(R.id.tv_percent_unit);
        resultLayout = findViewById(R.id.rl_test_result);
        bpValueView = findViewById(R.id.tv_bp_value);
        bpStatusView = findViewById(R.id.tv_bp_status);
        testStatusView = findViewById(R.id.tv_test_status);
    }

    private void initViews() {
        applyTypefaces();
        // The reply to this request goes to BpTestSettingDataListener later, so fields it sets may
        // still hold their defaults when the lines below run.
        loadLastBp();

        // The two sizes are diameters converted by ScreenUtil.dp2px and halved into the circle's
        // smallest and largest radius.
        testCircle.setMinRadius(ScreenUtil.dp2px(this, 182.3f) / 2.0f);
        testCircle.setMaxRadius(ScreenUtil.dp2px(this, 250f) / 2.0f);
        // Keeps the radio group and the settings button in step with privateMode; the settings
        // button only shows in private mode.
        if (privateMode) {
            modeGroup.check(R.id.rb_private_mode);
            bpSettingButton.setVisibility(View.VISIBLE);
        } else {
            modeGroup.check(R.id.rb_normal_mode);
            bpSettingButton.setVisibility(View.INVISIBLE);
        }
        // Starts on the percent view with the result area hidden.
        percentLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.INVISIBLE);
        if (testing) {
            testButton.setText(getString(R.string.app_cancel));
        } else {
            testButton.setText(getString(R.string.app_begin));
        }
    }

    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        normalModeButton.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        privateModeButton.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        percentView.setTypeface(FontManager.getInstance(this).getDinMedium());
        percentUnitView.setTypeface(FontManager.getInstance(this).getDinMedium());
        bpValueView.setTypeface(FontManager.getInstance(this).getDinMedium());
        bpStatusView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        testStatusView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        testButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        privateModeButton.setOnClickListener(this);
        normalModeButton.setOnClickListener(this);
        bpSettingButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves every control, picked by view id.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_bp_set:
                Intent intent = new Intent();
                intent.setClass(this, PrivateBpSettingActivity.class);
                intent.putExtra("bpHigh", highThreshold);
                intent.putExtra("bpLow", lowThreshold);
                // The adjust extra is added only when isFlagOne is set and the support data
                // reports getAngioAdjuster as SUPPORT or SUPPORT_OPEN. It is left out in every
                // other case, including null support data.
                if ( DeviceSettings.getInstance().isFlagOne()) {
                    FunctionDeviceSupportData data = DeviceSettings.getInstance().getDeviceSupportData();
                    if (null != data) {
                        EFunctionStatus status = data.getAngioAdjuster();
                        if (status == EFunctionStatus.SUPPORT || status == EFunctionStatus.SUPPORT_OPEN) {
                            intent.putExtra("adjust", true);
                        }
                    }
                }
                startActivity(intent);
                break;
            case R.id.ib_share:
                // Sharing is refused during a test and before any reading exists.
                if (testing) {
                    showInfoToast(getString(R.string.app_ontest));
                } else {
                    if (bpData == null) {
                        showInfoToast(getString(R.string.app_begin_test));
                    } else {
                        int hp = bpData.getHighPressure();
                        int lp = bpData.getLowPressure();
                        intent = new Intent();
                        intent.setClass(this, BpTestShareActivity.class);
                        // Formatted as high/low. For example, 142 and 91 give "142/91", which
                        // counts as high because 142 > 130.
                        String bpValue = hp + "/" + lp;
                        // Uses the same cut-offs as the list rows: above 130/80 is high, at least
                        // 80/60 is normal, anything else is low. Example: 125/65 is normal. The
                        // status shown on screen is handed on to the share screen.
                        if (hp > 130 || lp > 80) {
                            bpStatusView.setText(getResources().getString(R.string.app_bp_high));
                        } else if (hp >= 80 && lp >= 60) {
                            bpStatusView.setText(getResources().getString(R.string.app_bp_normal));
                        } else {
                            bpStatusView.setText(getResources().getString(R.string.app_bp_low));
                        }
                        intent.putExtra("bpValue", bpValue);
                        intent.putExtra("bpStatus", bpStatusView.getText().toString());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.btn_test:
                // Any earlier status text is cleared before either branch runs.
                testStatusView.setText("");
                if (testing) {
                    cancelTest();
                } else {
                    startTest();
                }
                break;
            case R.id.rb_private_mode:
                if (testing) {
                    showInfoToast(getString(R.string.app_cant_change_mode));
                } else {
                    // Acts only on a real change of mode, then checks the radio and shows the
                    // settings button to match.
                    if (!privateMode) {
                        privateMode = true;
                        modeGroup.check(R.id.rb_private_mode);
                        bpSettingButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.rb_normal_mode:
                if (testing) {
                    showInfoToast(getString(R.string.app_cant_change_mode));
                } else {
                    if (privateMode) {
                        privateMode = false;
                        modeGroup.check(R.id.rb_normal_mode);
                        bpSettingButton.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void startTest() {
        // A missing device and a disconnected device both give the same not-connected toast.
        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (device != null) {
            if(device.isConnect()) {
                // A second start while a test is running only shows a toast and sends no request.
                if (testing) {
                    showInfoToast(getResources().getString(R.string.app_ontest));
                } else {
                    // The flag and the views switch to the testing state before the request is
                    // sent. Detection results go to the BpDataListener built here with this
                    // activity.
                    testing = true;
                    testCircle.start();
                    percentLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.INVISIBLE);
                    testButton.setText(getString(R.string.app_cancel));
                    // Chosen from privateMode at call time, the same way stopTest chooses its
                    // model.
                    EBPDetectModel model = privateMode ? EBPDetectModel.DETECT_MODEL_PRIVATE : EBPDetectModel.DETECT_MODEL_PUBLIC;
                    VPOperateManager.getMangerInstance(getApplicationContext()).startDetectBP(this, new BpDataListener(this), model);
                }
            } else {
                showInfoToast(getResources().getString(R.string.app_device_unconnect));
            }
        } else {
            showInfoToast(getResources().getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Sends only the stop request, for the current mode. It does not touch the flag or the views,
     * so each caller resets those itself, as cancelTest and onDestroy do.
     */
    final void stopTest() {
        EBPDetectModel model = privateMode ? EBPDetectModel.DETECT_MODEL_PRIVATE : EBPDetectModel.DETECT_MODEL_PUBLIC;
        VPOperateManager.getMangerInstance(getApplicationContext()).stopDetectBP(this, model);
    }

    private void cancelTest() {
        // Order matters: the flag is cleared first, then the band is told to stop, then the
        // animation and views go back to idle.
        testing = false;
        stopTest();
        testCircle.stop();
        percentLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.INVISIBLE);
        testButton.setText(getString(R.string.app_begin));
    }

    @Override
    public void onResponse(int i) {

    }

    /**
     * The dialog is built on the first call and reused. Later calls refresh the text and hand the
     * save button the new reading.
     */
    final void showSaveDialog(BpData data) {
        String content;
        if (saveDialog == null) {
            saveDialog = new CustomDialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            saveDialogView = inflater.inflate(R.layout.view_is_svae_bp, null);
            saveContentView = saveDialogView.findViewById(R.id.tv_content);
            saveButton = saveDialogView.findViewById(R.id.btn_save);
            dontSaveButton = saveDialogView.findViewById(R.id.btn_dont_save);
            saveContentView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            saveButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            dontSaveButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            // The message is the prompt prefix, then the reading as high/low, then the save
            // question. For example: prefix + "120/80" + question.
            content = getString(R.string.app_test_bp) + data.getHighPressure() + "/" + data.getLowPressure() + getString(R.string.app_is_save);
            saveContentView.setText(content);
            saveButton.setOnClickListener(new BpSaveClickListener(this, data));
            // The dismiss listener carries no reading, so it is set only once, when the dialog is
            // built.
            dontSaveButton.setOnClickListener(new BpDismissClickListener(this));
            saveDialog.setContentView(saveDialogView);
            // Not cancelable, so the back key cannot close it; the user must choose save or don't
            // save.
            saveDialog.setCancelable(false);
            saveDialog.show();
        } else {
            content = getString(R.string.app_test_bp) + data.getHighPressure() + "/" + data.getLowPressure() + getString(R.string.app_is_save);
            saveContentView.setText(content);
            saveButton.setOnClickListener(new BpSaveClickListener(this, data));
            saveDialog.show();
        }
    }

    private void loadLastBp() {
        // Gets the manager with this activity as context, while the detect and stop calls use the
        // application context.
        VPOperateManager.getMangerInstance(this).readDetectBP(this, new BpTestSettingDataListener(this));
    }
}
