/*
 * Only logs each BpSettingData update, using its toString text, under the PrivateBpActivity tag.
 * It changes no dialog or field of the activity.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.model.datas.BpSettingData;

class PrivateBpLogDataListener implements IBPSettingDataListener {
    final PrivateBpActivity activity;

    PrivateBpLogDataListener(PrivateBpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(BpSettingData bpSettingData) {
        Logger.log("PrivateBpActivity",bpSettingData.toString());
    }
}
