/*
 * Screen that links a phone number or email address to an existing user. An intent flag picks
 * which kind; the user asks for a verification code, then submits account, code and password.
 * onCreate reads the flag and the user and session IDs from the intent, looks up the views,
 * applies fonts, sets the hint and description for the chosen mode, and only then attaches
 * listeners. onClick checks the input and hands request beans to FitupHttpUtil, whose replies go
 * to callback objects built around this activity. The mode flag and the two IDs are fields that
 * every step reads.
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
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.BindAccountBean;
import com.eltavel.fitup.setup.bean.SendVerCodeBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.InputValidator;

public class BindAccountActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = BindAccountActivity.class.getSimpleName();

    private ImageButton back;
    private TextView bindAccountDes;
    private EditText etAccount;
    ImageButton ibAccountClear;
    private EditText etVerCode;
    ImageButton ibVerClear;
    Button sendVerCode;
    private EditText etPwd;
    ImageButton ibPwdClear;
    private Button bindAccount;
    /**
     * Countdown held for the send-code button; onDestroy cancels it whenever it has been set.
     */
    CountDownTimer timer;
    /**
     * true selects phone mode and false selects email mode; it decides the hints, the validator
     * used and the type string sent with the code request.
     */
    boolean flag = true;
    UserInfoResultDao setupHelper;
    /**
     * Both IDs start empty, but onCreate overwrites them with whatever the intent carries, which
     * is null when an extra is missing, hence the null and empty checks before binding.
     */
    private String userID="";
    private String sessionID="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);

        Intent intent = getIntent();
        if(null!=intent){
            // A missing extra leaves phone mode, because the default passed here is true.
            flag = intent.getBooleanExtra("flag",true);
            userID = intent.getStringExtra("userID");
            sessionID = intent.getStringExtra("sessionID");
        }

        // Views must be looked up before fonts, hints or listeners touch them, or those calls
        // would reach null fields.
        initUI();

        setFontStyle();

        if (flag) {
            etAccount.setHint(getString(R.string.app_account));
            bindAccountDes.setText(R.string.app_bind_phone_des);
        } else {
            etAccount.setHint(getString(R.string.app_email));
            bindAccountDes.setText(R.string.app_bind_email_des);
        }

        // Listeners are attached last, after the mode-specific hint and description are in place.
        setListeners();
    }

    private void initUI() {
        back = (ImageButton) findViewById(R.id.ib_back);
        bindAccountDes = (TextView) findViewById(R.id.tv_bind_account_des);
        etAccount = (EditText) findViewById(R.id.et_account);
        ibAccountClear = (ImageButton) findViewById(R.id.ib_account_clear);
        etVerCode = (EditText) findViewById(R.id.et_ver_code);
        ibVerClear = (ImageButton) findViewById(R.id.ib_ver_code_clear);
        sendVerCode = (Button) findViewById(R.id.btn_send_ver_code);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        ibPwdClear = (ImageButton) findViewById(R.id.ib_pwd_clear);
        bindAccount = (Button) findViewById(R.id.btn_bind_account);
    }

    private void setFontStyle() {
        bindAccountDes.setTypeface(FontManager.getInstance(this).getLabelTypeface());
        etAccount.setTypeface(FontManager.getInstance(this).getInputTypeface());
        etVerCode.setTypeface(FontManager.getInstance(this).getInputTypeface());
        sendVerCode.setTypeface(FontManager.getInstance(this).getLabelTypeface());
        etPwd.setTypeface(FontManager.getInstance(this).getInputTypeface());
        bindAccount.setTypeface(FontManager.getInstance(this).getTitleTypeface());
    }

    private void setListeners() {
        back.setOnClickListener(this);
        // Each watcher is given the clear button for its own field, and the matching clear case in
        // onClick empties that same field.
        etAccount.addTextChangedListener(new ClearButtonWatcher(ibAccountClear));
        etVerCode.addTextChangedListener(new ClearButtonWatcher(ibVerClear));
        etPwd.addTextChangedListener(new ClearButtonWatcher(ibPwdClear));

        ibAccountClear.setOnClickListener(this);
        ibVerClear.setOnClickListener(this);
        ibPwdClear.setOnClickListener(this);

        sendVerCode.setOnClickListener(this);
        bindAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_send_ver_code:
                // The field text is trimmed and checked for emptiness before format, so an input
                // of only spaces trims to "" and gets the empty-input message rather than the
                // format one.
                if (flag) {
                    String phone = etAccount.getText().toString().trim();
                    if (phone.isEmpty()) {
                        showInfoToast(getString(R.string.app_please_input_phone));
                        return;
                    }

                    if (!InputValidator.isPhone(phone)) {
                        showInfoToast(getString(R.string.app_please_input_right_phone));
                        return;
                    }

                    SendVerCodeBean sendVerCodeBean = new SendVerCodeBean();
                    sendVerCodeBean.setUsername(phone);
                    // The type marks the username as a phone number; the email branch below sets
                    // "EMAIL" instead, so one field and one bean class serve both modes.
                    sendVerCodeBean.setType("PHONE");

                    sendVerCode(sendVerCodeBean);

                } else {
                    String email = etAccount.getText().toString().trim();
                    if (email.isEmpty()) {
                        showInfoToast(getString(R.string.app_please_input_email));
                        return;
                    }

                    if (!InputValidator.isEmail(email)) {
                        showInfoToast(getString(R.string.app_please_input_right_email));
                        return;
                    }

                    SendVerCodeBean sendVerCodeBean = new SendVerCodeBean();
                    sendVerCodeBean.setUsername(email);
                    sendVerCodeBean.setType("EMAIL");

                    sendVerCode(sendVerCodeBean);
                }
                break;
            case R.id.btn_bind_account:
                String userName = etAccount.getText().toString().trim(); //账号
                String vCode = etVerCode.getText().toString().trim(); //验证码
                String pwd = etPwd.getText().toString().trim(); //密码

                // Checks run in a fixed order and the first failing one shows a single toast and
                // returns: session IDs, account present, account format, code, then password. With
                // an empty account and an empty code, only the account message appears.
                if(userID==null||userID.isEmpty()||sessionID==null||sessionID.isEmpty()){
                    showInfoToast(getString(R.string.app_bind_error));
                    return;
                }

                if (userName.isEmpty()) {
                    if (flag) {
                        showInfoToast(getResources().getString(R.string.app_please_input_phone));
                    } else {
                        showInfoToast(getString(R.string.app_please_input_email));
                    }
                    return;
                }

                if(flag){
                    if(!InputValidator.isPhone(userName)){
                        showInfoToast(getString(R.string.app_please_input_right_phone));
                        return;
                    }
                }else {
                    if(!InputValidator.isEmail(userName)){
                        showInfoToast(getString(R.string.app_please_input_right_email));
                        return;
                    }
                }

                if (vCode.isEmpty()) {
                    showInfoToast(getString(R.string.app_please_input_ver_code));
                    return;
                }

                if(pwd.isEmpty()){
                    showInfoToast(getResources().getString(R.string.app_please_input_pwd));
                    return;
                }

                // The bean carries the trimmed values, while the session ID travels separately to
                // both the HTTP call and the callback.
                BindAccountBean bindAccountBean = new BindAccountBean();
                bindAccountBean.setUserID(userID);
                bindAccountBean.setUsername(userName);
                bindAccountBean.setPassword(pwd);
                bindAccountBean.setCode(vCode);

                bindAccount(bindAccountBean,sessionID);

                break;
            case R.id.ib_account_clear:
                etAccount.setText("");
                break;
            case R.id.ib_ver_code_clear:
                etVerCode.setText("");
                break;
            case R.id.ib_pwd_clear:
                etPwd.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a running countdown from firing its callbacks after the activity is
        // gone.
        if(timer != null)
            timer.cancel();
    }

    //发送验证码
    private void sendVerCode(SendVerCodeBean sendVerCodeBean) {
        // This method returns nothing; any reply is left to BindAccountCodeCallback, which is
        // given this activity.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).sendVerificationCode(sendVerCodeBean,new BindAccountCodeCallback(this));
    }

    //绑定账号
    private void bindAccount(BindAccountBean bindAccountBean,String sessionID) {
        // BindAccountCallback is given the same bean and session ID that were sent, so it has them
        // when the reply arrives.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).bindAccount(bindAccountBean,new BindAccountCallback(this,bindAccountBean,sessionID));
    }

    //获取用户信息
    void verifyAccount(String userID,String sessionID) {
        // fetchUserInfo takes the session ID before the user ID, the reverse of this method's
        // parameter order; the callback is given both as well.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).fetchUserInfo(sessionID,userID,new UserInfoCallback(this,sessionID,userID));
    }
}
