/*
 * Drives the fatigue test screen from progress updates sent by the device. Below 100 percent it
 * only updates the progress text; at 100 or more it stops the progress circle, resets the start
 * button and testing flag, shows the outcome and asks the device to stop detecting. A nonzero
 * value is passed through the activity's randomValue, shown, and offered for saving through the
 * save dialog.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.FatigueBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.model.datas.FatigueData;

class FatigueTestResultListener implements IFatigueDataListener {
    final FatigueTestActivity activity;

    FatigueTestResultListener(FatigueTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFatigueDataListener(FatigueData fatigueData) {
        Logger.log("FatigueTestActivity", fatigueData.toString());
        int progress = fatigueData.getProgress();
        if (progress >= 100) {
            activity.circleView.stop();
            activity.testing = false;
            activity.startButton.setText(R.string.app_start);
            int value = fatigueData.getValue();
            // A value of 0 is reported as an invalid test, with no description and no save dialog.
            if (value == 0) {
                activity.fatigueValueView.setText("0");
                activity.testStatusView.setVisibility(View.VISIBLE);
                activity.testStatusView.setText(R.string.app_fatigue_test_invalid);
                activity.testDesView.setVisibility(View.INVISIBLE);
            } else {
                activity.currentValue = activity.randomValue(value);
                activity.fatigueValueView.setText("" + activity.currentValue);
                activity.testStatusView.setVisibility(View.VISIBLE);
                activity.testStatusView.setText(R.string.app_fatigue_test_finish);
                activity.testDesView.setVisibility(View.VISIBLE);
                FatigueBean fatigueBean = new FatigueBean();
                // The date field holds the millis parsed from today's date string, while time
                // holds the current millis.
                fatigueBean.setDate(DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate()));
                fatigueBean.setTime(DateUtil2.getCurrentMillis());
                fatigueBean.setValue(activity.currentValue);
                activity.showSaveDialog(fatigueBean);
            }
            // The stop request is sent after both outcomes; its callback does nothing with the
            // reply.
            VPOperateManager.getMangerInstance(activity.getApplicationContext()).stopDetectFatigue(activity, new FatigueTestStopListener(this));
        } else {
            activity.testStatusView.setText(activity.getString(R.string.app_fatigue_testing) + " " + progress + "%");
        }
    }
}
