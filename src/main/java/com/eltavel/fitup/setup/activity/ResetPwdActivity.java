/*
 * Password reset screen, in phone or email mode set by the "flag" intent extra. The send-code
 * button checks whether the account is a phone number or an email address, then posts a
 * SendVerCodeBean through FitupHttpUtil, and ResetPwdSendCodeListener handles the reply. Submit
 * checks the account for the current mode, then the code, then the password. It calls
 * FitupHttpUtil.registerAccount, and ResetPwdResponseListener handles the result. onDestroy
 * cancels countDownTimer if something has set it.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.SendVerCodeBean;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.InputValidator;

/**
 * 重置密码界面
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = ResetPwdActivity.class.getSimpleName();

    private ImageButton backButton;
    private EditText accountInput;
    ImageButton accountClearButton;
    private EditText verCodeInput;
    ImageButton verCodeClearButton;
    Button sendCodeButton;
    private EditText pwdInput;
    ImageButton pwdClearButton;
    private Button submitButton;
    CountDownTimer countDownTimer;

    /**
     * Defaults to phone mode. It sets the account hint, the messages and the validator used on
     * submit. Sending a code accepts either form regardless.
     */
    private boolean usePhone = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        // usePhone must be read before initHints, and bindViews must run before initHints and
        // bindListeners, because they use the view fields.
        readIntentExtras();
        bindViews();
        initHints();
        bindListeners();
    }

    /**
     * 读取传入的数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra leaves phone mode on.
            usePhone = intent.getBooleanExtra("flag", true);
        }
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        accountInput = (EditText) findViewById(R.id.et_account);
        accountClearButton = (ImageButton) findViewById(R.id.ib_account_clear);
        verCodeInput = (EditText) findViewById(R.id.et_ver_code);
        verCodeClearButton = (ImageButton) findViewById(R.id.ib_ver_code_clear);
        sendCodeButton = (Button) findViewById(R.id.btn_send_ver_code);
        pwdInput = (EditText) findViewById(R.id.et_pwd);
        pwdClearButton = (ImageButton) findViewById(R.id.ib_pwd_clear);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    private void initHints() {
        applyTypefaces();

        if (usePhone) {
            accountInput.setHint(getString(R.string.app_account));
        } else {
            accountInput.setHint(getString(R.string.app_email));
        }
    }

    private void applyTypefaces() {
        accountInput.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        verCodeInput.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        pwdInput.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        submitButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    /**
     * 绑定控件点击及其他事件监听器
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        // Each input gets its own ClearButtonWatcher, tied to its clear button.
        accountInput.addTextChangedListener(new ClearButtonWatcher(accountClearButton));
        verCodeInput.addTextChangedListener(new ClearButtonWatcher(verCodeClearButton));
        pwdInput.addTextChangedListener(new ClearButtonWatcher(pwdClearButton));
        accountClearButton.setOnClickListener(this);
        verCodeClearButton.setOnClickListener(this);
        pwdClearButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                ResetPwdActivity.this.finish();
                break;

            case R.id.ib_account_clear:
                accountInput.setText("");
                break;

            case R.id.btn_send_ver_code:
                String account = accountInput.getText().toString().trim();
                if (!account.isEmpty()) {
                    boolean isPhone = InputValidator.isPhoneValid(account);
                    boolean isEmail = InputValidator.isEmailValid(account);
                    if (isPhone || isEmail) {
                        SendVerCodeBean sendVerCodeBean = new SendVerCodeBean();
                        sendVerCodeBean.setUsername(account);

                        if (isPhone) {
                            sendVerCodeBean.setType("PHONE");
                        } else {
                            sendVerCodeBean.setType("EMAIL");
                        }

                        sendVerCode(sendVerCodeBean);
                    } else {
                        // The error text follows the screen mode, not what was typed.
                        if (usePhone) {
                            showInfoToast(getString(R.string.app_please_input_right_phone));
                        } else {
                            showInfoToast(getString(R.string.app_please_input_right_email));
                        }
                    }
                } else {
                    showInfoToast(getString(R.string.app_input_account));
                }
                break;

            case R.id.ib_ver_code_clear:
                verCodeInput.setText("");
                break;

            case R.id.ib_pwd_clear:
                pwdInput.setText("");
                break;

            case R.id.btn_submit:
                // Inputs are trimmed, so spaces at either end of the password are not sent.
                String account_ = accountInput.getText().toString().trim();
                String verCode = verCodeInput.getText().toString().trim();
                String pwd = pwdInput.getText().toString().trim();

                // Only the first failure is reported, in this order: empty account, wrong format
                // for the mode, empty code, empty password. There is no confirmation field on this
                // screen.
                if (account_.isEmpty()) {
                    if (usePhone) {
                        showInfoToast(getString(R.string.app_please_input_phone));
                    } else {
                        showInfoToast(getString(R.string.app_please_input_email));
                    }
                } else {
                    // The early return leaves onClick at once; in email mode a valid phone number
                    // fails here.
                    if (usePhone) {
                        if (!InputValidator.isPhoneValid(account_)) {
                            showInfoToast(getString(R.string.app_please_input_right_phone));
                            return ;
                        }
                    } else {
                        if (!InputValidator.isEmailValid(account_)) {
                            showInfoToast(getString(R.string.app_please_input_right_email));
                            return ;
                        }
                    }

                    if (verCode.isEmpty()) {
                        showInfoToast(getString(R.string.app_please_input_ver_code));
                    } else if (pwd.isEmpty()) {
                        showInfoToast(getResources().getString(R.string.app_please_input_pwd));
                    } else {
                        resetPassword(account_, pwd, verCode);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer, if one was set, so it does not run after the screen is destroyed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerCode(SendVerCodeBean sendVerCodeBean) {
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication)getApplication());
        // Uses the shared FitupHttpUtil instance for the application. The listener is given this
        // activity.
        httpUtil.sendVerificationCode(sendVerCodeBean, new ResetPwdSendCodeListener(this));
    }

    /**
     * 重置密码
     */
    private void resetPassword(String account, String pwd, String verCode) {
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication)getApplication());
        // The arguments go in this order: account, new password, code. They reach registerAccount
        // together with a listener that holds this activity.
        httpUtil.registerAccount(account, pwd, verCode, new ResetPwdResponseListener(this));
    }

}
