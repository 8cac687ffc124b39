/*
 * Callback passed to the stop-detection request; its body is empty, so replies are ignored, and it
 * only keeps the result listener that created it.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.model.datas.FatigueData;

class FatigueTestStopListener implements IFatigueDataListener {
    final FatigueTestResultListener resultListener;

    FatigueTestStopListener(FatigueTestResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onFatigueDataListener(FatigueData fatigueData) {
    }
}
