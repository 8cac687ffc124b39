/*
 * Counts down on the registration success screen. On each tick it writes the remaining whole
 * seconds between two string resources into autoGoText. At the end it shows 0, finishes the
 * activity and opens LoginActivity.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.CountDownTimer;

import com.eltavel.fitup.R;

class RegSuccessCountDownTimer extends CountDownTimer {
    final RegSuccessActivity activity;

    RegSuccessCountDownTimer(RegSuccessActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, e.g. 2999 ms left shows 2.
        activity.autoGoText.setText(activity.getString(R.string.app_auto_go1) + millisUntilFinished / 1000l + activity.getString(R.string.app_auto_go2));
    }

    @Override
    public void onFinish() {
        activity.autoGoText.setText(activity.getString(R.string.app_auto_go1) + "0" + activity.getString(R.string.app_auto_go2));
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.finish();
        activity.startActivity(intent);
    }
}
