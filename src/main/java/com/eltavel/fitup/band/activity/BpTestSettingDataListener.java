/*
 * Receives blood-pressure setting data pushed through the band protocol library and writes nonzero
 * high and low values straight into the activity it was built with.
 */
package com.eltavel.fitup.band.activity;

import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.model.datas.BpSettingData;

/**
 * Copies blood-pressure setting values from the band into BpTestActivity's thresholds.
 */
class BpTestSettingDataListener implements IBPSettingDataListener {
    /**
     * The listener keeps no copy of the thresholds; it writes this activity's highThreshold and
     * lowThreshold fields directly.
     */
    final BpTestActivity activity;

    BpTestSettingDataListener(BpTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(BpSettingData bpSettingData) {
        int getHigh = bpSettingData.getHighPressure();
        int getlow = bpSettingData.getLowPressure();
        // A zero value counts as unset and keeps the current threshold.
        if (getHigh != 0)
            activity.highThreshold = getHigh;
        if (getlow != 0)
            activity.lowThreshold = getlow;
    }
}
