/*
 * Handles the device's replies after an app countdown is started, logging each one. A running
 * report shows the counting frame with the app-side remaining seconds over a blurred snapshot of
 * the settings layout. An end report hides the frame, a failed operation shows a start-failure
 * toast, and other statuses are ignored.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.UnitConverter;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.enums.ECountDownStatus;

class TimerStartResultListener implements ICountDownListener {
    final TimerSettingActivity activity;

    TimerStartResultListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnCountDownDataChange(CountDownData countDownData) {
        Logger.log("TimerSettingActivity", countDownData.toString());
        if (countDownData.isOprateSuccess()) {
            ECountDownStatus status = countDownData.getStatus();
            if (status == ECountDownStatus.COUNT_ING) {
                //APP倒计时
                if (activity.decoratedBitmap == null) {
                    try {
                        activity.countSettingLayout.setDrawingCacheEnabled(true);
                        activity.decoratedBitmap = activity.countSettingLayout.getDrawingCache();
                        // The copy stays usable after the drawing cache is switched off on the
                        // next line.
                        activity.decoratedBitmap = Bitmap.createBitmap(activity.decoratedBitmap);
                        activity.countSettingLayout.setDrawingCacheEnabled(false);
                        if (activity.decoratedBitmap != null) {
                            // The blurred copy is made from the snapshot, with the picker text
                            // size as the third argument, and becomes the content background.
                            activity.expandedBitmap = BitmapUtil.blurBitmap(activity, activity.decoratedBitmap, activity.pickerTextSize);
                            if (activity.expandedBitmap != null) {
                                activity.contentLayout.setBackground(new BitmapDrawable(activity.expandedBitmap));
                            }
                        }
                    } catch (Exception e) {
                        // Errors during capture or blur are only printed; the frame and remaining
                        // time below are still shown.
                        e.printStackTrace();
                    }
                }
                activity.countingFrame.setVisibility(View.VISIBLE);
                int remainValue = countDownData.getCountDownSecondApp();
                activity.timerNumText.setText(UnitConverter.formatDuration(remainValue));

            } else if (status == ECountDownStatus.COUNT_END) {
                activity.countingFrame.setVisibility(View.INVISIBLE);
            }

        } else {
            String msg = activity.getString(R.string.app_start_timer_fail);
            activity.showInfoToast(msg);
        }
    }
}
