/*
 * Countdown that locks RegigerActivity's send-code button while it runs, reaching the activity
 * through the SendCodeResponseListener that created it. Each tick disables the button again and
 * shows the seconds left. Finishing re-enables it with the resend label.
 */
package com.eltavel.fitup.setup.activity;

import android.os.CountDownTimer;

import com.eltavel.fitup.R;

class SendCodeCountDownTimer extends CountDownTimer {

    final SendCodeResponseListener sendCodeListener;

    SendCodeCountDownTimer(SendCodeResponseListener sendCodeListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.sendCodeListener = sendCodeListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        sendCodeListener.activity.sendCodeButton.setEnabled(false);
        // Integer division truncates, so 59400 ms left shows as 59s.
        sendCodeListener.activity.sendCodeButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        sendCodeListener.activity.sendCodeButton.setEnabled(true);
        sendCodeListener.activity.sendCodeButton.setText(sendCodeListener.activity.getString(R.string.app_re_send));
    }
}
