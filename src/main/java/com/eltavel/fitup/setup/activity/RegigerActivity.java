/*
 * Registration screen, in phone or email mode depending on the "flag" intent extra. The send-code
 * button checks whether the account is a phone number or an email address and posts a
 * SendVerCodeBean through FitupHttpUtil. The register button does not register at once; it opens a
 * privacy dialog. Registration starts only when PrivacyActivity returns result code 3. At that
 * point doRegister checks every field and calls register. onDestroy cancels countDownTimer if
 * something has set it.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.SendVerCodeBean;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.InputValidator;
import com.eltavel.fitup.widget.CustomDialog;

/**
 * 注册
 */
public class RegigerActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = RegigerActivity.class.getSimpleName();

    private ImageButton backButton;
    private EditText accountInput;
    ImageButton accountClearButton;
    Button sendCodeButton;
    private EditText verCodeInput;
    ImageButton verCodeClearButton;
    private EditText pwdInput;
    ImageButton pwdClearButton;
    private EditText checkPwdInput;
    ImageButton checkPwdClearButton;
    private Button regButton;
    CountDownTimer countDownTimer;

    /**
     * Defaults to phone mode. It sets the account hint, the messages shown on bad input and which
     * validator doRegister applies. Sending a code accepts either a phone number or an email
     * address whatever this flag says.
     */
    private boolean usePhone = true;

    /**
     * Built the first time it is needed by showPrivacyDialog and reused after that, together with
     * the view fields below.
     */
    private Dialog privacyDialog;
    private View privacyView;
    private TextView privacyContentView;
    private Button agreeButton;
    private Button refuseButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        // The order matters. usePhone must be read before initHints picks a hint, and bindViews
        // must fill the fields before initHints and bindListeners use them, or they would be null.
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
            // If the extra is missing, the value stays true, so phone mode is the default.
            usePhone = intent.getBooleanExtra("flag", true);
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        accountInput = (EditText) findViewById(R.id.et_account);
        accountClearButton = (ImageButton) findViewById(R.id.ib_account_clear);
        sendCodeButton = (Button) findViewById(R.id.btn_send_ver_code);
        verCodeInput = (EditText) findViewById(R.id.et_ver_code);
        verCodeClearButton = (ImageButton) findViewById(R.id.ib_ver_code_clear);
        pwdInput = (EditText) findViewById(R.id.et_pwd);
        pwdClearButton = (ImageButton) findViewById(R.id.ib_pwd_clear);
        checkPwdInput = (EditText) findViewById(R.id.et_check_pwd);
        checkPwdClearButton = (ImageButton) findViewById(R.id.ib_check_pwd_clear);
        regButton = (Button) findViewById(R.id.btn_reg);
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
        sendCodeButton.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        verCodeInput.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        pwdInput.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        checkPwdInput.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        regButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    /**
     * 绑定控件点击及其他事件监听器
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        // Each input gets its own ClearButtonWatcher, bound to the clear button next to it.
        accountInput.addTextChangedListener(new ClearButtonWatcher(accountClearButton));
        verCodeInput.addTextChangedListener(new ClearButtonWatcher(verCodeClearButton));
        pwdInput.addTextChangedListener(new ClearButtonWatcher(pwdClearButton));
        checkPwdInput.addTextChangedListener(new ClearButtonWatcher(checkPwdClearButton));
        accountClearButton.setOnClickListener(this);
        verCodeClearButton.setOnClickListener(this);
        pwdClearButton.setOnClickListener(this);
        checkPwdClearButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        regButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                RegigerActivity.this.finish();
                break;

            case R.id.ib_account_clear:
                accountInput.setText("");
                break;

            case R.id.btn_send_ver_code:
                String username = accountInput.getText().toString().trim();
                if (!username.isEmpty()) {
                    boolean isPhone = InputValidator.isPhoneValid(username);
                    boolean isEmail = InputValidator.isEmailValid(username);
                    if (isPhone || isEmail) {
                        SendVerCodeBean sendVerCodeBean = new SendVerCodeBean();
                        sendVerCodeBean.setUsername(username);

                        if (isPhone) {
                            sendVerCodeBean.setType("PHONE");
                        } else {
                            sendVerCodeBean.setType("EMAIL");
                        }

                        sendVerCode(sendVerCodeBean);
                    } else {
                        // The message follows the screen mode, not the form of what was typed.
                        if (usePhone) {
                            showInfoToast(getString(R.string.app_please_input_right_phone));
                        } else {
                            showInfoToast(getString(R.string.app_please_input_email));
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

            case R.id.ib_check_pwd_clear:
                checkPwdInput.setText("");
                break;

            case R.id.btn_reg:
                // Only opens the consent dialog. The fields are not checked until doRegister runs
                // after consent.
                showPrivacyDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 进行注册
     */
    final void doRegister() {
        // All four values are trimmed, so spaces at either end of a password are dropped before
        // the compare and the request.
        String username = accountInput.getText().toString().trim();
        String verCode = verCodeInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString().trim();
        String checkPwd = checkPwdInput.getText().toString().trim();

        // Checks run in a fixed order and only the first failure is shown: account empty, account
        // format for the current mode, code, password, confirmation, then a case-sensitive match.
        // For example, "abc1" against "ABC1" fails only at the final match.
        if (username.isEmpty()) {
            if (usePhone) {
                showInfoToast(getResources().getString(R.string.app_please_input_phone));
            } else {
                showInfoToast(getString(R.string.app_please_input_email));
            }
        } else {
            // In phone mode an email address is rejected here, even though the send-code path
            // accepted it.
            if (usePhone) {
                if (!InputValidator.isPhoneValid(username)) {
                    showInfoToast(getString(R.string.app_please_input_right_phone));
                    return ;
                }
            } else {
                if (!InputValidator.isEmailValid(username)) {
                    showInfoToast(getString(R.string.app_please_input_right_email));
                    return ;
                }
            }

            if (verCode.isEmpty()) {
                showInfoToast(getString(R.string.app_please_input_ver_code));
            } else if (pwd.isEmpty()) {
                showInfoToast(getResources().getString(R.string.app_please_input_pwd));
            } else if (checkPwd.isEmpty()) {
                showInfoToast(getResources().getString(R.string.app_please_input_check_pwd));
            } else {
                if (pwd.equals(checkPwd)) {
                    // The username is passed first, then the password, then the code, matching the
                    // parameter order of register.
                    register(username, pwd, verCode);
                } else {
                    showInfoToast(getResources().getString(R.string.app_check_pwd_error));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer, if one was set, so it does not keep ticking after the screen is gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * 注册
     */
    private void register(String username, String pwd, String verCode) {
        // Uses the shared FitupHttpUtil instance for the application. RegisterResponseListener
        // receives the server reply and is given this activity.
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication)getApplication());
        httpUtil.register(username, pwd, verCode, new RegisterResponseListener(this));
    }

    /**
     * 发送验证码
     */
    private void sendVerCode(SendVerCodeBean sendVerCodeBean) {
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication)getApplication());
        // SendCodeResponseListener handles the reply and is given this activity.
        httpUtil.sendVerificationCode(sendVerCodeBean, new SendCodeResponseListener(this));
    }

    /**
     * 显示隐私声明对话框
     */
    private void showPrivacyDialog() {
        // The dialog is built once. Later calls only show it again, with the same text and
        // listeners.
        if (null == privacyDialog) {
            privacyDialog = new CustomDialog(this);

            // Inflated with no parent because the dialog takes the view through setContentView
            // below.
            privacyView = LayoutInflater.from(this).inflate(R.layout.view_visitor_login, null);

            privacyContentView = (TextView)privacyView.findViewById(R.id.tv_content);
            privacyContentView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

            String des1 = getString(R.string.app_privacy_des1);
            String des2 = getString(R.string.app_privacy_des2);
            String des3 = getString(R.string.app_privacy_des3);
            StringBuilder sb = new StringBuilder(des1);
            // The text is des1 + des2 + des3. Only the des2 part is styled and clickable: the span
            // range is [des1.length, des1.length + des2.length). For example, if des1 has 10
            // characters and des2 has 6, characters 10 to 15 are covered.
            sb.append(des2).append(des3);

            SpannableString spannableString = new SpannableString(sb.toString());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3095fd"));
            spannableString.setSpan(foregroundColorSpan, des1.length(),
                    des1.length() + des2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), des1.length(),
                    des1.length() + des2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod, the TextView would not pass touches to the
            // ClickableSpan, and the link would do nothing.
            privacyContentView.setMovementMethod(LinkMovementMethod.getInstance());
            PrivacyLinkSpan linkSpan = new PrivacyLinkSpan();
            spannableString.setSpan(linkSpan, des1.length(), des1.length() + des2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            privacyContentView.setText(spannableString);

            agreeButton = (Button)privacyView.findViewById(R.id.btn_yes);
            agreeButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            agreeButton.setText(getString(R.string.app_argee));
            refuseButton = (Button)privacyView.findViewById(R.id.btn_no);
            refuseButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            // Each button listener is given this activity so it can act on the screen.
            agreeButton.setOnClickListener(new RegisterSubmitClickListener(this));

            refuseButton.setOnClickListener(new RegisterCancelClickListener(this));
            privacyDialog.setContentView(privacyView);
            // Touching outside the dialog does not close it, so the user must use a button or the
            // link.
            privacyDialog.setCanceledOnTouchOutside(false);
        }
        privacyDialog.show();
    }

    /**
     * Does nothing if the dialog was never built.
     */
    final void dismissPrivacyDialog() {
        if (null != privacyDialog) {
            privacyDialog.dismiss();
        }
    }

    /**
     * The privacy link. It closes the dialog and opens PrivacyActivity with request code 1, and
     * onActivityResult reacts to the answer.
     */
    private class PrivacyLinkSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            dismissPrivacyDialog();

            Intent intent = new Intent();
            intent.setClass(RegigerActivity.this, PrivacyActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result 3 leads to doRegister. Any other result does nothing, and the
        // user must tap register again to see the dialog.
        if (1 == requestCode) {
            if (3 == resultCode) { // 同意隐私声明
                doRegister();
            }
        }
    }
}
