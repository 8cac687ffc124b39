/*
 * Counts down the delay before a verification code can be requested again, reaching the activity
 * through the code callback that created it.
 */
package com.eltavel.fitup.setup.activity;

import android.os.CountDownTimer;

import com.eltavel.fitup.R;

class BindAccountCountdownTimer extends CountDownTimer {
    final BindAccountCodeCallback callback;

    BindAccountCountdownTimer(BindAccountCodeCallback callback, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick disables the send button and shows the whole seconds left in brackets. Integer
        // division truncates, so 59500 ms left shows "(59)".
        this.callback.activity.sendVerCode.setEnabled(false);
        this.callback.activity.sendVerCode.setText("(" + millisUntilFinished / 1000L + ")");
    }

    @Override
    public void onFinish() {
        // When the time runs out, the button is enabled again and shows the resend text.
        this.callback.activity.sendVerCode.setEnabled(true);
        this.callback.activity.sendVerCode.setText(this.callback.activity.getString(R.string.app_re_send));
    }
}
