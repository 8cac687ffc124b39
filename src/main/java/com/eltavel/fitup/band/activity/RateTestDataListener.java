/*
 * Applies heart rate updates from the band to RateTestActivity: readings are shown while a test
 * runs, and any other status ends the test with a failure message.
 */
package com.eltavel.fitup.band.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.operate.HeartOperater;

class RateTestDataListener implements IHeartDataListener {
    final RateTestActivity activity;

    RateTestDataListener(RateTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(HeartData heartData) {
        if (heartData != null) {
            Logger.debug("RateTestActivity", "heartData=" + heartData.toString());
            // STATE_HEART_NORMAL and STATE_INIT both count as valid, but the value is shown only
            // while testing is true, so readings that arrive after a test ends are ignored.
            if (heartData.getHeartStatus() == HeartOperater.HeartStatus.STATE_HEART_NORMAL || heartData.getHeartStatus() == HeartOperater.HeartStatus.STATE_INIT) {
                if (activity.testing) {
                    activity.rate = heartData.getData();
                    activity.rateValueText.setText("" + activity.rate);
                }
            } else {
                // This branch runs even if testing was already false: it stops the circle view,
                // resets the shown value to 0 and changes the button text to the retest label.
                activity.testing = false;
                activity.rateCircleView.stop();
                activity.rateValueText.setText("0");
                activity.statusText.setText(activity.getString(R.string.app_test_fail));
                activity.testButton.setText(activity.getResources().getString(R.string.app_re_test));
            }
        }
    }
}
