/*
 * Shows a registration-success message with a button that closes this screen and opens
 * LoginActivity. On creation it starts a RegSuccessCountDownTimer of 3000 ms with a 1000 ms
 * interval, given this activity. The timer is cancelled in onDestroy, so its callbacks do not
 * reach a destroyed screen.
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

public class RegSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;

    private TextView successText;
    /**
     * Package-private so classes in this package can update its text.
     */
    TextView autoGoText;

    private Button goLoginButton;

    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reg_success);
        bindViews();
        startCountdown();
        bindListeners();
    }

    private void bindViews() {

        backButton = (ImageButton) findViewById(R.id.ib_back);

        successText = (TextView) findViewById(R.id.tv_reg_success);
        goLoginButton = (Button) findViewById(R.id.btn_go_login);

        autoGoText = (TextView) findViewById(R.id.tv_auto_go);
    }

    /**
     * Typefaces are applied before the timer starts, so the views are styled before the first
     * tick. The timer is built with 3000 ms in total and a 1000 ms step.
     */
    private void startCountdown() {

        applyTypefaces();

        countDownTimer = new RegSuccessCountDownTimer(this, 3000, 1000);
        countDownTimer.start();
    }

    private void applyTypefaces() {

        successText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        goLoginButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        autoGoText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        goLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ib_back:
                finish();
                break;
            // finish only schedules closing, so calling startActivity after it still opens the
            // login screen.
            case R.id.btn_go_login:
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                finish();
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
