/*
 * Waits for the band to report OPEN_SUCCESS on a sport-mode state change, then starts the
 * activity's rotate animation and its timer, in that order.
 */
package com.eltavel.fitup.sport.activity;

import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.model.datas.SportModelStateData;
import com.evmero.protocol.model.enums.ECheckWear;

class BandSportOpenListener implements ISportModelStateListener {

    final BandSportActivity activity;

    BandSportOpenListener(BandSportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSportModelStateChange(SportModelStateData sportModelStateData) {
        // Any other status is dropped silently, with no logging, so the timer starts only after
        // the device confirms the mode is open.
        if (sportModelStateData.getOprateStauts() == ECheckWear.OPEN_SUCCESS) {
            activity.startRotateAnimation();
            activity.startTimer();
        }
    }
}
