/*
 * Runs the countdown before a workout starts. Each tick rewrites countdownView on
 * SportCountDownActivity. When the timer ends it opens PlankActivity or SportActivity, depending
 * on the activity's sportType, and then finishes the countdown screen.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.CountDownTimer;

class SportCountDownTimer extends CountDownTimer {

    final SportCountDownActivity activity;

    SportCountDownTimer(SportCountDownActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (millisUntilFinished >= 1000 * 2) {
            activity.countdownView.setTextSize(221.8f);
            // Shows one second less than the time left: 3500 ms left gives (3500-1000)/1000 = 2,
            // and 2000 ms gives 1. Below 2000 ms the else branch shows GO instead.
            activity.countdownView.setText((millisUntilFinished - 1000) / 1000 + "");
        } else {
            activity.countdownView.setTextSize(204.0f);
            activity.countdownView.setText("GO");
        }
    }

    @Override
    public void onFinish() {
        // A sportType of 3 opens PlankActivity with no extra. Any other value is passed on to
        // SportActivity as the sportType extra.
        if(activity.sportType == 3){
            Intent intent = new Intent();
            intent.setClass(activity, PlankActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }else {
            Intent intent = new Intent();
            intent.setClass(activity, SportActivity.class);
            intent.putExtra("sportType", activity.sportType);
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
