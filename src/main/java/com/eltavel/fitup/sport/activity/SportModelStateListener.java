package com.eltavel.fitup.sport.activity;

import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.model.datas.SportModelStateData;
import com.evmero.protocol.model.enums.ESportModelStateStauts;

/**
 * Watches the band's sport-mode state through the holder's activity.
 */
class SportModelStateListener implements ISportModelStateListener {
    final BandSportTimerTask holder;

    SportModelStateListener(BandSportTimerTask holder) {
        this.holder = holder;
    }

    @Override
    public void onSportModelStateChange(SportModelStateData sportModelStateData) {
        // Any status other than DEVICE_HAD_START_BEFORE means the band has stopped: the activity
        // then needs no stop on destroy, sets result code 2 and closes.
        if (sportModelStateData.getDeviceStauts() != ESportModelStateStauts.DEVICE_HAD_START_BEFORE) {
            this.holder.activity.stopOnDestroy = false;
            this.holder.activity.setResult(2);
            this.holder.activity.finish();
        }
    }
}
