/*
 * Drives the auto-redirect message on ResetPwdSuccessActivity and then moves to LoginActivity.
 * Each tick rebuilds the text as the two auto-go strings around the whole seconds left. On finish
 * it shows 0, closes the success screen and starts the login screen.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.CountDownTimer;

import com.eltavel.fitup.R;

class ResetPwdSuccessCountDownTimer extends CountDownTimer {

    final ResetPwdSuccessActivity activity;

    ResetPwdSuccessCountDownTimer(ResetPwdSuccessActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.autoGoView.setText(activity.getString(R.string.app_auto_go1) + millisUntilFinished / 1000 + activity.getString(R.string.app_auto_go2));
    }

    @Override
    public void onFinish() {
        activity.autoGoView.setText(activity.getString(R.string.app_auto_go1) + "0" + activity.getString(R.string.app_auto_go2));
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.finish();
        activity.startActivity(intent);
    }
}
