/*
 * Receives long-seat data from the device protocol library and only logs each update, changing
 * none of DeviceActivity's fields and not the long-sit switch.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.model.datas.LongSeatData;

class LongSeatLogListener implements ILongSeatDataListener {
        final DeviceActivity activity;

        LongSeatLogListener(DeviceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLongSeatDataChange(LongSeatData longSeatData) {
            Logger.log("DeviceActivity", longSeatData.toString());

        }
    }
