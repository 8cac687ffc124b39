/*
 * Shows a five-second countdown screen before a sport session. It reads sportType from the intent
 * (0 when absent), calls setSwipeBackEnable(false), colours the status bar, sets the countdown
 * font, and starts a SportCountDownTimer given this activity, a 5000 ms total and 1000 ms ticks.
 * onDestroy cancels the timer.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.StatusBarHelper;

public class SportCountDownActivity extends BaseActivity {

    /**
     * Package-private, like sportType, so it is reachable from classes in this package.
     */
    TextView countdownView;

    private CountDownTimer timer;

    int sportType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sport_count_down);
        setSwipeBackEnable(false);

        StatusBarHelper.setStatusBarColor(this,R.color.color_sport_count_down);

        loadIntentExtras();
        bindViews();
        bindCountdownTimer();
    }

    private void loadIntentExtras(){
        Intent intent = getIntent();
        if (intent != null){
            sportType = intent.getIntExtra("sportType",0);
        }
    }

    private void bindViews(){
        countdownView = (TextView)findViewById(R.id.tv_count);
        countdownView.setTypeface(FontManager.getInstance(this).getDinMedium());
    }

    private void bindCountdownTimer(){
        // Runs for 5000 ms with a tick every 1000 ms.
        timer = new SportCountDownTimer(this,5000L,1000L);
        timer.start();
    }

    /**
     * Cancels the timer so its callbacks stop once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null){
            timer.cancel();
        }
    }
}
