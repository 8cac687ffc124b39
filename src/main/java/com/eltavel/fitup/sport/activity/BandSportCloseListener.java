/*
 * Reacts to the band's sport-mode state callbacks by logging each one and, when the operate status
 * is CLOSE_SUCCESS, ending the owning band sport activity with result code 2.
 */
package com.eltavel.fitup.sport.activity;

import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.model.datas.SportModelStateData;
import com.evmero.protocol.model.enums.ECheckWear;
import com.eltavel.fitup.utils.Logger;

class BandSportCloseListener implements ISportModelStateListener {

    final BandSportActivity activity;

    BandSportCloseListener(BandSportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSportModelStateChange(SportModelStateData sportModelStateData) {
        Logger.log("BandSportActivity", sportModelStateData.toString());
        // Other statuses are only logged. stopOnDestroy is cleared before finish(), so it is
        // already false when the activity is torn down.
        if (sportModelStateData.getOprateStauts() == ECheckWear.CLOSE_SUCCESS) {
            activity.stopOnDestroy = false;
            activity.setResult(2);
            activity.finish();
        }
    }
}
