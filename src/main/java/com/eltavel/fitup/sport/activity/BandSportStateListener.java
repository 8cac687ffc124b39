/*
 * Logs every sport-mode state change from the band and calls startSport on the activity when the
 * device status is DEVICE_FREE.
 */
package com.eltavel.fitup.sport.activity;

import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.model.datas.SportModelStateData;
import com.evmero.protocol.model.enums.ESportModelStateStauts;
import com.eltavel.fitup.utils.Logger;

class BandSportStateListener implements ISportModelStateListener {

    final BandSportActivity activity;

    BandSportStateListener(BandSportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSportModelStateChange(SportModelStateData sportModelStateData) {
        Logger.log("BandSportActivity", sportModelStateData.toString());
        // This checks the device status, not the operate status that the open and close listeners
        // use. Every callback that reports DEVICE_FREE calls startSport again.
        if (sportModelStateData.getDeviceStauts() == ESportModelStateStauts.DEVICE_FREE) {
            activity.startSport();
        }
    }
}
