/*
 * Receives blood-pressure setting updates from the device protocol library and only writes each
 * one to the log, leaving the activity's fields and switch untouched.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.model.datas.BpSettingData;

class BpDataLogListener implements IBPSettingDataListener {
        final DeviceActivity activity;

        BpDataLogListener(DeviceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDataChange(BpSettingData bpSettingData) {

            Logger.log("DeviceActivity", bpSettingData.toString());

        }
    }
