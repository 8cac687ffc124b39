/*
 * Logs each blood-pressure setting update received from the band through its toString, under the
 * tag PrivateBpActivity, and changes no state on PrivateBpSettingActivity.
 */
package com.eltavel.fitup.band.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.model.datas.BpSettingData;

class BpSettingDataListener implements IBPSettingDataListener {
    final PrivateBpSettingActivity activity;
    BpSettingDataListener(PrivateBpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(BpSettingData bpSettingData) {
        Logger.info("PrivateBpActivity", bpSettingData.toString());
    }
}
