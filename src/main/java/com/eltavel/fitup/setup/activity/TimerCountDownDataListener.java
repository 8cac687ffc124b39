/*
 * Applies countdown reports from the device to the timer screen, and drops failed operations
 * silently. A read report stores the watch-side seconds and UI flag and shows the duration. A
 * running report shows the app-side remaining time over a blurred backdrop, and an end report
 * hides the counting frame.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.UnitConverter;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.enums.ECountDownStatus;

class TimerCountDownDataListener implements ICountDownListener {
    final TimerSettingActivity activity;

    TimerCountDownDataListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnCountDownDataChange(CountDownData countDownData) {
        if (countDownData.isOprateSuccess()) {
            ECountDownStatus status = countDownData.getStatus();
            if (status == ECountDownStatus.COUNT_READ) {
                activity.countdownSeconds = countDownData.getCountDownSecondWatch();
                activity.syncPending = countDownData.isOpenWatchUI();
                activity.deviceTimeValue.setText(UnitConverter.formatDuration(activity.countdownSeconds));
                // Zero stored seconds disables the start button; any other value enables it.
                if (activity.countdownSeconds == 0) {
                    activity.startTimerButton.setEnabled(false);
                } else {
                    activity.startTimerButton.setEnabled(true);
                }
            } else if (status == ECountDownStatus.COUNT_ING) {
                //APP倒计时
                if (activity.decoratedBitmap == null) {
                    // The snapshot and blur run only while decoratedBitmap is null, so later
                    // running reports reuse the background already set.
                    try {
                        activity.countSettingLayout.setDrawingCacheEnabled(true);
                        activity.decoratedBitmap = activity.countSettingLayout.getDrawingCache();
                        // Copying the cache keeps the snapshot valid after the drawing cache is
                        // turned off on the next line.
                        activity.decoratedBitmap = Bitmap.createBitmap(activity.decoratedBitmap);
                        activity.countSettingLayout.setDrawingCacheEnabled(false);
                        if (activity.decoratedBitmap != null) {
                            activity.expandedBitmap = BitmapUtil.blurBitmap(activity, activity.decoratedBitmap, activity.pickerTextSize);
                            if (activity.expandedBitmap != null) {
                                activity.contentLayout.setBackground(new BitmapDrawable(activity.expandedBitmap));
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while capturing or blurring is only printed, and the
                        // counting frame below is still shown.
                        e.printStackTrace();
                    }
                }
                activity.countingFrame.setVisibility(View.VISIBLE);
                int remainValue = countDownData.getCountDownSecondApp();
                activity.timerNumText.setText(UnitConverter.formatDuration(remainValue));

            } else if (status == ECountDownStatus.COUNT_END) {
                // INVISIBLE hides the frame but keeps its layout space.
                activity.countingFrame.setVisibility(View.INVISIBLE);
            }
        }
    }
}
