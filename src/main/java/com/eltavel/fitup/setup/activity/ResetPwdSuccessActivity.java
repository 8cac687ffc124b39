/*
 * Screen shown after a successful password reset. It starts a 3-second countdown, ticking every
 * second, through ResetPwdSuccessCountDownTimer. The back button finishes the screen. The go-login
 * button finishes it and opens LoginActivity. onDestroy cancels the countdown.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.FontManager;

/**
 * 重置密码成功界面
 */
public class ResetPwdSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView successView;
    private Button goLoginButton;
    TextView autoGoView;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_success);
        bindViews();
        // startCountdown also applies the typefaces, so it must run after bindViews has filled the
        // view fields.
        startCountdown();
        bindListeners();
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        successView = (TextView) findViewById(R.id.tv_reg_success);
        goLoginButton = (Button) findViewById(R.id.btn_go_login);
        autoGoView = (TextView) findViewById(R.id.tv_auto_go);
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        applyTypefaces();
        // The timer is given this activity; it runs 3000 ms in total with a tick every 1000 ms.
        countDownTimer = new ResetPwdSuccessCountDownTimer(ResetPwdSuccessActivity.this, 3000L, 1000L);
        countDownTimer.start();
    }

    private void applyTypefaces() {
        successView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        goLoginButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        autoGoView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    /**
     * 绑定控件点击及其他事件监听器
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        goLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                ResetPwdSuccessActivity.this.finish();
                break;

            case R.id.btn_go_login:
                Intent intent = new Intent();
                intent.setClass(ResetPwdSuccessActivity.this, LoginActivity.class);
                // finish is called before startActivity. That still opens LoginActivity, and this
                // screen leaves the back stack, so back from login does not return here.
                finish();
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != countDownTimer) {
            // Cancels the countdown so its callbacks do not run after the activity is destroyed.
            countDownTimer.cancel();
        }
    }
}
