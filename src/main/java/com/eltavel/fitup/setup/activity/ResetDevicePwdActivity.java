/*
 * Changes the four-character password on a connected device through VPOperateManager. On start,
 * the password stored in PrefsUtils is sent to the device with confirmDevicePwd, and the replies
 * go to several logger callbacks. The confirm button checks the old, new and confirmation inputs
 * in turn, showing the first problem as a toast. It then sends the new password with
 * modifyDevicePwd, and ResetPwdSettingListener receives the result.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.evmero.protocol.VPOperateManager;

/**
 * 重置设备密码
 */
public class ResetDevicePwdActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = ResetDevicePwdActivity.class.getSimpleName();

    private ImageButton backButton;
    private TextView titleView;
    private TextView hintView;
    private TextView hintPwdView;
    private EditText oldPwdInput;
    ImageButton oldPwdClearButton;
    private EditText newPwdInput;
    ImageButton newPwdClearButton;
    private EditText confirmPwdInput;
    ImageButton confirmPwdClearButton;
    private Button sureButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_device_pwd);
        // bindViews must run first, because initView and bindListeners use the fields it fills.
        bindViews();
        initView();
        bindListeners();
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        hintView = (TextView) findViewById(R.id.tv_hint);
        hintPwdView = (TextView) findViewById(R.id.tv_hint_pwd);
        oldPwdInput = (EditText) findViewById(R.id.et_old_pwd);
        oldPwdClearButton = (ImageButton) findViewById(R.id.ib_old_pwd_clear);
        newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
        newPwdClearButton = (ImageButton) findViewById(R.id.ib_new_pwd_clear);
        confirmPwdInput = (EditText) findViewById(R.id.et_confirm_pwd);
        confirmPwdClearButton = (ImageButton) findViewById(R.id.ib_confirm_pwd_clear);
        sureButton = (Button) findViewById(R.id.btn_sure);
    }

    private void initView() {
        applyTypefaces();

        // Confirms the stored password with the device as soon as the screen opens, before the
        // user enters anything.
        confirmOldPwd(PrefsUtils.getDevicePwd(getApplicationContext()));
    }

    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        hintView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        hintPwdView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        oldPwdInput.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        newPwdInput.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        confirmPwdInput.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        sureButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        oldPwdInput.addTextChangedListener(new ClearButtonWatcher(oldPwdClearButton));
        newPwdInput.addTextChangedListener(new ClearButtonWatcher(newPwdClearButton));
        confirmPwdInput.addTextChangedListener(new ClearButtonWatcher(confirmPwdClearButton));
        oldPwdClearButton.setOnClickListener(this);
        newPwdClearButton.setOnClickListener(this);
        confirmPwdClearButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                ResetDevicePwdActivity.this.finish();
                break;

            case R.id.ib_old_pwd_clear:
                oldPwdInput.setText("");
                break;

            case R.id.ib_new_pwd_clear:
                newPwdInput.setText("");
                break;

            case R.id.ib_confirm_pwd_clear:
                confirmPwdInput.setText("");
                break;

            case R.id.btn_sure:
                // Each value is trimmed before its length is checked, so " 1234 " counts as the
                // four-character "1234".
                String oldPwd = oldPwdInput.getText().toString().trim();
                if (oldPwd.isEmpty()) {
                    showInfoToast(getResources().getString(R.string.app_input_old_pwd));
                } else {
                    // Only length is checked here. For example, "123" fails with the
                    // four-character message, while any four characters pass on to the
                    // new-password check.
                    if (oldPwd.length() == 4) {
                        String pwd = newPwdInput.getText().toString().trim();
                        if (pwd.isEmpty()) {
                            showInfoToast(getResources().getString(R.string.app_input_new_pwd));
                        } else {
                            if (pwd.length() == 4) {
                                String confirmPwd = confirmPwdInput.getText().toString().trim();
                                if (confirmPwd.isEmpty()) {
                                    showInfoToast(getResources().getString(R.string.app_input_confirm_pwd));
                                } else {
                                    if (confirmPwd.length() == 4) {
                                        // New and confirmation must match exactly before the old
                                        // password is compared.
                                        if (pwd.equals(confirmPwd)) {
                                            Logger.debug(TAG, "checking old device password");
                                            // The old password is compared with the value in
                                            // PrefsUtils, read again at click time, not with
                                            // anything read from the device.
                                            if (oldPwd.equals(PrefsUtils.getDevicePwd(getApplicationContext()))) {
                                                //修改设备密码
                                                modifyDevicePwd2(pwd);

                                            } else {
                                                showInfoToast(getResources().getString(R.string.app_old_pwd_not_same));
                                            }

                                        } else {
                                            showInfoToast(getResources().getString(R.string.app_confirm_pwd_error));
                                        }
                                    } else {
                                        showInfoToast(getResources().getString(R.string.app_input_4_confirm_pwd));
                                    }
                                }
                            } else {
                                showInfoToast(getResources().getString(R.string.app_input_4_new_pwd));
                            }
                        }
                    } else {
                        showInfoToast(getResources().getString(R.string.app_input_4_old_pwd));
                    }
                }
                break;
            default:
                break;

        }
    }

    private void confirmOldPwd(String pwd) {
        // The four callbacks are each given this activity. The last argument passes the system
        // 12/24-hour setting along with the password.
        VPOperateManager.getMangerInstance(getApplicationContext()).confirmDevicePwd(new ResetPwdWriteResponseLogger(this),
                new PwdDataLogger(this), new FunctionSupportDataLogger(this), new SocialMsgSupportDataLogger(this),
                pwd, SystemUtils.is24HourFormat(getApplicationContext()));
    }

    private void modifyDevicePwd2(String newPwd) {
        // ResetPwdSettingListener also receives newPwd along with the modify result.
        VPOperateManager.getMangerInstance(getApplicationContext()).modifyDevicePwd(new ResetPwdWriteStateLogger(this),
                new ResetPwdSettingListener(this, newPwd), newPwd);
    }
}
