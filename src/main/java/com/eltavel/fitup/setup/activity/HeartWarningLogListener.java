/*
 * Receives heart-rate warning settings from the device protocol library and only writes each
 * update to the log, leaving the activity's fields and the reminder switch as they are.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.model.datas.HeartWaringData;

class HeartWarningLogListener implements IHeartWaringDataListener {
        final DeviceActivity activity;

        HeartWarningLogListener(DeviceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onHeartWaringDataChange(
                HeartWaringData heartWaringData) {
            Logger.log("DeviceActivity", heartWaringData.toString());
        }
    }
