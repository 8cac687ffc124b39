/*
 * Turns blood-pressure detection updates into screen changes on BpTestActivity, writing its views
 * and testing flag directly. A reading with normal status shows its progress as a percentage. At
 * progress 100 the pressures are range-checked: an in-range result is stored on the activity,
 * shown as high/low with a high, low or normal label, and passed to showSaveDialog. An
 * out-of-range final reading, or any other status, stops the test and resets the screen to the
 * failed, ready-to-retest state. Null updates are ignored.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.operate.BPOperater;

class BpDataListener implements IBPDetectDataListener {
    final BpTestActivity testActivity;
    BpDataListener(BpTestActivity testActivity) {
        this.testActivity = testActivity;
    }

    @Override
    public void onDataChange(BpData bpData) {
        if (bpData != null) {
            Logger.info("BpTestActivity", "bpData=" + bpData.toString());
            if (bpData.getStatus() == BPOperater.BPDetectStatus.STATE_BP_NORMAL) {//测试过程中返回的测试值
                int rate = bpData.getProgress();
                testActivity.percentView.setText(rate + "");
                if (rate == 100) {//测试过程结束
                    // Bounds are inclusive, so 60/20 and 300/200 pass, while 310/90 or 120/15 take
                    // the failure path below.
                    int high = bpData.getHighPressure();
                    int low = bpData.getLowPressure();
                    if (high < 60 || high > 300 || low < 20 || low > 200) { //测试值不在可用范围内，过滤此数据
                        // This failure reset stops the test, clears testing, puts the percentage
                        // back to 0 and shows the progress layout instead of the result, the same
                        // sequence as the non-normal branch.
                        testActivity.stopTest();
                        testActivity.testing = false;
                        testActivity.testCircle.stop();
                        testActivity.percentView.setText("0");
                        testActivity.percentLayout.setVisibility(View.VISIBLE);
                        testActivity.resultLayout.setVisibility(View.INVISIBLE);
                        testActivity.testStatusView.setText(testActivity.getResources().getString(R.string.app_test_fail));
                        testActivity.testButton.setText(testActivity.getString(R.string.app_re_test));
                        return;
                    }
                    // Stored before stopTest so that showSaveDialog below receives this reading
                    // through the activity field.
                    testActivity.bpData = bpData;
                    testActivity.stopTest();
                    testActivity.testing = false;
                    testActivity.testCircle.stop();
                    testActivity.percentLayout.setVisibility(View.INVISIBLE);
                    testActivity.resultLayout.setVisibility(View.VISIBLE);
                    String bp = high + "/" + low;
                    testActivity.bpValueView.setText(bp);

                    // The high check runs first, so it wins: 135/75, 120/85 and 140/55 are high,
                    // 120/55 and 78/70 are low, and 120/70 is normal.
                    if ((high > 130) || (low > 80)) {
                        testActivity.bpStatusView.setText(testActivity.getResources().getString(R.string.app_bp_high));
                    } else {
                        if ((high < 80) || (low < 60)) {
                            testActivity.bpStatusView.setText(testActivity.getResources().getString(R.string.app_bp_low));
                        } else {
                            testActivity.bpStatusView.setText(testActivity.getResources().getString(R.string.app_bp_normal));
                        }
                    }
                    testActivity.testStatusView.setText(testActivity.getResources().getString(R.string.app_test_complite));
                    testActivity.testButton.setText(testActivity.getString(R.string.app_re_test));
                    testActivity.showSaveDialog(testActivity.bpData);
                }
            } else {
                // Any status other than STATE_BP_NORMAL ends the test as a failure, whatever the
                // progress was.
                testActivity.stopTest();
                testActivity.testing = false;
                testActivity.testCircle.stop();
                testActivity.percentView.setText("0");
                testActivity.percentLayout.setVisibility(View.VISIBLE);
                testActivity.resultLayout.setVisibility(View.INVISIBLE);
                testActivity.testStatusView.setText(testActivity.getResources().getString(R.string.app_test_fail));
                testActivity.testButton.setText(testActivity.getString(R.string.app_re_test));
            }
        }
    }
}
